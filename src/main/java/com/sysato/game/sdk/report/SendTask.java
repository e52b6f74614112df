/*
 * Sends one UDP datagram with the payload to the uri's host and port. It runs on its own thread,
 * creates the sender's shared socket if needed, and enables broadcast on it. Lookup and send
 * failures are printed and otherwise dropped.
 */
package com.sysato.game.sdk.report;

import android.net.Uri;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

class SendTask implements Runnable {

    final UdpSender sender;

    final Uri uri;

    final byte[] payload;

    SendTask(UdpSender sender, Uri uri, byte[] payload) {
        this.sender = sender;
        this.uri = uri;
        this.payload = payload;
    }

    @Override
    public void run() {
        try {
            // The host lookup happens here on the send thread; Android forbids network calls on
            // the main thread.
            InetAddress address = InetAddress.getByName(uri.getHost());

            if (sender.socket == null) {
                sender.socket = new DatagramSocket();
            }

            // The broadcast flag is set once per socket and stays set while the socket is reused
            // by later sends.
            if (!sender.socket.getBroadcast()) {
                sender.socket.setBroadcast(true);
            }

            // The payload is sent whole as one datagram, so it must fit in a single UDP packet.
            final DatagramPacket packet = new DatagramPacket(payload, payload.length, address, uri.getPort());
            sender.socket.send(packet);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
