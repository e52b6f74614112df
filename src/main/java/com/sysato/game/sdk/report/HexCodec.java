/*
 * Converts a hex string to bytes, two characters per byte, with the high nibble first.
 */
package com.sysato.game.sdk.report;

import java.util.Locale;

public class HexCodec {

    public static byte[] decodeHex(String hex) {

        String str = hex.toLowerCase(Locale.US);
        byte[] result = new byte[str.length() / 2];
        // Lowercasing lets one branch handle both cases. For example, "4F" becomes "4f", giving (4
        // << 4) | 15 = 79. An odd final character is dropped by the length / 2 sizing, and the
        // input is not checked here.
        for (int i = 0, index = 0; i < result.length; i++) {
            char highDigit = str.charAt(index++);
            char lowDigit = str.charAt(index++);
            if (highDigit >= 'a') {
                highDigit += (10 - 'a');
            } else {
                highDigit -= '0';
            }
            if (lowDigit >= 'a') {
                lowDigit += (10 - 'a');
            } else {
                lowDigit -= '0';
            }
            result[i] = (byte) ((highDigit << 4) | lowDigit);
        }

        return result;
    }
}
