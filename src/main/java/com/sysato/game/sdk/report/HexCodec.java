package com.sysato.game.sdk.report;

import java.util.Locale;

/**
 * Turns a hex string into bytes, two characters per byte.
 */
public class HexCodec {

    /**
     * Input must hold only hex digits; with an odd length the last character is ignored.
     */
    public static byte[] decodeHex(String hex) {

        // Lowercasing with a fixed locale lets one branch handle both 'A'-'F' and 'a'-'f'.
        String str = hex.toLowerCase(Locale.US);
        byte[] result = new byte[str.length() / 2];
        for (int i = 0, index = 0; i < result.length; i++) {
            char c1 = str.charAt(index++);
            char c2 = str.charAt(index++);
            if (c1 >= 'a') {
                // Maps 'a'..'f' to 10..15, e.g. 'c' becomes 12.
                c1 += (10 - 'a');
            } else {
                c1 -= '0';
            }
            if (c2 >= 'a') {
                c2 += (10 - 'a');
            } else {
                c2 -= '0';
            }
            // The first character is the high nibble: "3f" gives 0x3F, which is 63.
            result[i] = (byte) ((c1 << 4) | c2);
        }

        return result;
    }
}
