/*
 * A single static conversion; the result is always twice as long as the input.
 */
package com.calnolix.oopass.core.util;

/**
 * Bytes as lower-case hex, two digits each.
 */
public final class HexEncoder {
    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The 0x0f masks drop the sign bits, so byte -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0x0f, 16)).append(Character.forDigit(b & 0x0f, 16));
        }
        return sb.toString();
    }
}
