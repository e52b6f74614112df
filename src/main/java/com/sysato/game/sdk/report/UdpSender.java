/*
 * Owns the datagram socket shared with SendTask and turns a string into a payload before sending
 * it on a new thread. The default payload is deflate-compressed; a leading escaped or plain 0x
 * prefix instead sends raw text or hex-decoded bytes.
 */
package com.sysato.game.sdk.report;

import android.net.Uri;

import java.net.DatagramSocket;

class UdpSender {

    DatagramSocket socket;

    public void close() {
        if (socket != null) {
            socket.close();
            // Resetting to null lets the next SendTask create a fresh socket.
            socket = null;
        }
    }

    public void send(Uri uri, String sentence) {

        if (uri == null || sentence == null) {
            return;
        }

        // Deflated bytes are the default payload; the prefix branches below replace them.
        byte[] data = DeflateCodec.compress(sentence);
        // For example, "\0x41" is sent as the text "0x41", "0x4f" is decoded to the single byte
        // 79, and "0xzz" is dropped without sending.
        if (sentence.startsWith("\\0x")) {
            // 以"\0x"开头时去掉转义，按原文发送
            sentence = sentence.replace("\\0x", "0x");
            data = sentence.getBytes();
        } else if (sentence.startsWith("0x")) {
            sentence = sentence.replace("0x", "");
            if (!sentence.matches("[a-fA-F0-9]+")) {
                // 不是合法的16进制数据， 取消发送
                return;
            }

            data = HexCodec.decodeHex(sentence);
        }

        Thread sendThread = new Thread(new SendTask(this, uri, data));
        sendThread.start();
    }
}
