package com.bravovio.util;

import java.nio.charset.StandardCharsets;

/**
 * Text-safe encodings of the data the SDK sends. encrypt mixes the text with the request's
 * timestamp, which travels beside it, so the server can reverse it.
 */
public class SecurityUtils
{
    private SecurityUtils() {}

    /** Base64 of the UTF-8 text; null stays null. */
    public static String encode(String plain)
    {
        if (plain == null)
            return null;
        return Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * XORs the UTF-8 text with the decimal digits of the timestamp, then encodes it as Base64;
     * null stays null. Applying the XOR again with the same timestamp gives the text back.
     */
    public static String encrypt(String plain, long seconds)
    {
        if (plain == null)
            return null;
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        // Never empty, as a long always has a digit; seconds 123 give the key "123", so the fourth
        // byte is XORed with '1' again.
        byte[] key = Long.toString(seconds).getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i < data.length; i++)
            data[i] ^= key[i % key.length];
        // NO_WRAP keeps the result on one line with no trailing break.
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
