/*
 * Encodes the whole input in one call into the buffer passed in, which must be large enough, and
 * sets length to the number of bytes written. Flags read at construction pick the alphabet,
 * padding and line-break style.
 */
package com.bravovio.util;

/**
 * Turns bytes into Base64 text. Without NO_WRAP a line break follows every 76 characters and
 * the last line.
 */
class Base64Encoder extends Base64Coder
{
    private static final byte[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
    private static final byte[] URL_SAFE_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
    /** Input bytes on one line: 57 bytes give 76 characters. */
    private static final int LINE_INPUT = 57;

    public final boolean padding;
    public final boolean lineBreaks;
    public final boolean useCrlf;
    private final byte[] alphabet;

    public Base64Encoder(int flags, byte[] output)
    {
        buffer = output;
        padding = (flags & Base64.NO_PADDING) == 0;
        lineBreaks = (flags & Base64.NO_WRAP) == 0;
        useCrlf = (flags & Base64.CRLF) != 0;
        alphabet = (flags & Base64.URL_SAFE) == 0 ? ALPHABET : URL_SAFE_ALPHABET;
    }

    public boolean process(byte[] input, int offset, int len, boolean finish)
    {
        int op = 0;
        int end = offset + len;
        // Input is cut into 57-byte lines, and 57 is a multiple of 3, so only the last group of
        // the final line can be short.
        for (int line = offset; line < end; line += LINE_INPUT) {
            int lineEnd = Math.min(end, line + LINE_INPUT);
            for (int p = line; p < lineEnd; p += 3) {
                // Example: 4 bytes give one full group of 4 characters, then a group of 1 that
                // yields two characters plus == when padding is on.
                int count = Math.min(3, lineEnd - p);
                // Bytes are masked to 0..255 before they are packed into 24 bits, so negative
                // bytes do not spread sign bits.
                int v = (input[p] & 0xff) << 16;
                if (count > 1)
                    v |= (input[p + 1] & 0xff) << 8;
                if (count > 2)
                    v |= input[p + 2] & 0xff;
                buffer[op++] = alphabet[(v >> 18) & 0x3f];
                buffer[op++] = alphabet[(v >> 12) & 0x3f];
                if (count > 1)
                    buffer[op++] = alphabet[(v >> 6) & 0x3f];
                else if (padding)
                    buffer[op++] = '=';
                if (count > 2)
                    buffer[op++] = alphabet[v & 0x3f];
                else if (padding)
                    buffer[op++] = '=';
            }
            // With CRLF set, each break takes two bytes instead of one, and the buffer size must
            // allow for that.
            if (lineBreaks) {
                if (useCrlf)
                    buffer[op++] = '\r';
                buffer[op++] = '\n';
            }
        }
        length = op;
        return true;
    }
}
