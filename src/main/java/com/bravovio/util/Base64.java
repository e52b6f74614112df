/*
 * Static Base64 encode and decode functions that size the output buffer and then hand the work to
 * Base64Encoder or Base64Decoder objects configured by flag bits. Flags can be ORed together, for
 * example NO_WRAP | URL_SAFE = 10. Decoding allocates an upper bound and trims the result, while
 * encoding works out the exact length first.
 */
package com.bravovio.util;

import java.io.UnsupportedEncodingException;

public class Base64
{
    /** The flags of android.util.Base64. */
    public static final int DEFAULT = 0;
    public static final int NO_PADDING = 1;
    public static final int NO_WRAP = 2;
    public static final int CRLF = 4;
    public static final int URL_SAFE = 8;

    /**
     * No instances; only the static methods are used.
     */
    private Base64() {}
    public static byte[] decodeString(String str, int flags)
    {
        // getBytes uses the platform charset, which gives the same bytes as ASCII for Base64 text.
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags)
    {
        return decodeRange(input, 0, input.length, flags);
    }

    public static byte[] decodeRange(byte[] input, int offset, int len, int flags)
    {
        // len*3/4 is an upper bound, since 4 characters yield at most 3 bytes. For example, len 8
        // gives 6, and padding or skipped characters make the real output shorter.
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);
        if (!decoder.process(input, offset, len, true))
            throw new IllegalArgumentException("bad base-64");

        byte[] result;
        // When the buffer is exactly full it is returned as is, which avoids a copy.
        if (decoder.length == decoder.buffer.length) {
            result = decoder.buffer;
        } else {
            result = new byte[decoder.length];
            System.arraycopy(decoder.buffer, 0, result, 0, decoder.length);
        }
        return result;
    }

    public static String encodeToString(byte[] input, int flags)
    {
        try {
            // US-ASCII is a charset every Java platform must support, so the AssertionError branch
            // is not expected to run.
            return new String(encode(input, flags), "US-ASCII");
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static byte[] encodeRange(byte[] input, int offset, int len, int flags)
    {
        // The buffer is left null because the size depends on the padding and line-break settings
        // the encoder derives from flags.
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Full 3-byte groups give 4 characters each. For example, len 5 gives 4, then either +4
        // with padding (8 in total) or +3 without it (7).
        int output_len = len / 3 * 4;
        if (encoder.padding) {
            if (len % 3 > 0)
                output_len += 4;
        } else {
            switch (len % 3) {
                case 1:
                    output_len += 2;
                    break;
                case 2:
                    output_len += 3;
                    break;
            }
        }
        if (encoder.lineBreaks && len > 0) {
            // one line break per 57 input bytes (76 output characters)
            int lines = (len-1) / 57 + 1;
            // For example, len 58 gives 2 lines and adds 2 bytes, or 4 bytes with CRLF.
            output_len += lines * (encoder.useCrlf ? 2 : 1);
        }
        encoder.buffer = new byte[output_len];
        encoder.process(input, offset, len, true);
        // This check runs only when assertions are enabled.
        assert encoder.length == output_len;
        return encoder.buffer;
    }

    public static byte[] encode(byte[] input, int flags)
    {
        return encodeRange(input, 0, input.length, flags);
    }
}
