/*
 * Compresses a string's bytes in zlib format with DeflaterOutputStream. Null or empty input, or an
 * IOException, yields null, so callers must handle a null result.
 */
package com.sysato.game.sdk.report;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

public class DeflateCodec {

    public static byte[] compress(String src) {
        if (src == null || src.length() <= 0) {
            return null;
        }

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DeflaterOutputStream dos = new DeflaterOutputStream(baos);
            // getBytes uses the platform default charset.
            dos.write(src.getBytes());
            // close finishes the deflate stream; reading baos before this would miss the trailing
            // compressed data.
            dos.close();
            return baos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }
}
