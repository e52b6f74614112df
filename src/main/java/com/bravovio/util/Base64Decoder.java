package com.bravovio.util;

/**
 * Turns Base64 text back into bytes. Line breaks and spaces are skipped; text after the padding
 * is ignored. Both alphabets are read, whatever the flags say.
 */
class Base64Decoder extends Base64Coder
{
    public Base64Decoder(int flags, byte[] output)
    {
        // flags are ignored; output must hold three bytes per four input characters.
        buffer = output;
    }

    private static int valueOf(byte c)
    {
        if (c >= 'A' && c <= 'Z')
            return c - 'A';
        if (c >= 'a' && c <= 'z')
            return c - 'a' + 26;
        if (c >= '0' && c <= '9')
            return c - '0' + 52;
        if (c == '+' || c == '-')
            return 62;
        if (c == '/' || c == '_')
            return 63;
        return -1;
    }

    /**
     * Returns false for a character outside the alphabet or a lone character left at the end.
     */
    public boolean process(byte[] input, int offset, int len, boolean finish)
    {
        // op restarts at 0, so each call writes from the buffer's start.
        int op = 0;
        int bits = 0;
        int count = 0;
        for (int p = offset; p < offset + len; p++) {
            byte c = input[p];
            if (c == '=')
                break;
            if (c == '\n' || c == '\r' || c == ' ' || c == '\t')
                continue;
            int v = valueOf(c);
            if (v < 0)
                return false;
            bits = (bits << 6) | v;
            // Four characters hold 24 bits, exactly three bytes.
            if (++count == 4) {
                buffer[op++] = (byte) (bits >> 16);
                buffer[op++] = (byte) (bits >> 8);
                buffer[op++] = (byte) bits;
                bits = 0;
                count = 0;
            }
        }
        // One character holds only 6 bits, not a whole byte.
        if (count == 1)
            return false;
        // Two characters leave 12 bits, one byte plus 4 spare: "QQ" gives 1040, and 1040 >> 4 =
        // 65.
        if (count == 2) {
            buffer[op++] = (byte) (bits >> 4);
        } else if (count == 3) {
            // Three characters leave 18 bits, two bytes plus 2 spare.
            buffer[op++] = (byte) (bits >> 10);
            buffer[op++] = (byte) (bits >> 2);
        }
        length = op;
        return true;
    }
}
