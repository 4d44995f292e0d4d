package com.im.doc.sharedentist.app;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA (corrected block TEA) over UTF-8 text, carried as Base64.
 * The plain bytes get their length appended as a last 32-bit word before encryption; the key is
 * the UTF-8 bytes of the key string, cut or zero-padded to 16 bytes. Words are little-endian.
 */
public class XXTEA {

    private static final int DELTA = 0x9E3779B9;

    /**
     * Null stays null, and empty text stays empty without encryption.
     */
    public static String encode(String data, String key) {
        if (data == null) {
            return null;
        }
        byte[] plain = data.getBytes(StandardCharsets.UTF_8);
        if (plain.length == 0) {
            return "";
        }
        // The length word is added, e.g. 5 bytes become 2 data words plus 1 length word.
        int[] v = toIntArray(plain, true);
        int[] k = toIntArray(fixKey(key), false);
        // Base64.DEFAULT breaks lines with \n; decode reads that form back.
        return Base64.encodeToString(toByteArray(encrypt(v, k), false), Base64.DEFAULT);
    }

    /**
     * Returns null when the text is not valid Base64 or not an XXTEA block of this key.
     */
    public static String decode(String data, String key) {
        if (data == null) {
            return null;
        }
        if (data.length() == 0) {
            return "";
        }
        byte[] cipher;
        try {
            cipher = Base64.decode(data, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
        // Cipher text is whole 32-bit words; any other length cannot be a block.
        if (cipher.length == 0 || cipher.length % 4 != 0) {
            return null;
        }
        int[] v = toIntArray(cipher, false);
        int[] k = toIntArray(fixKey(key), false);
        byte[] plain = toByteArray(decrypt(v, k), true);
        return plain == null ? null : new String(plain, StandardCharsets.UTF_8);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // A single word is left as it is; encode always passes at least two, because of the length
        // word.
        if (n < 1) {
            return v;
        }
        int z = v[n];
        int y;
        int sum = 0;
        int e;
        int p;
        // The round count falls as blocks grow: 3 words give 6 + 52/3 = 6 + 17 = 23 rounds.
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum = sum + DELTA;
            e = (sum >>> 2) & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // p equals n here, after the loop, as the last word's step needs.
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int[] decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z;
        int y = v[0];
        int q = 6 + 52 / (n + 1);
        // sum starts at rounds times DELTA, wrapping in int, and counts down to 0, so decrypt runs
        // as many rounds as encrypt.
        int sum = q * DELTA;
        int e;
        int p;
        while (sum != 0) {
            e = (sum >>> 2) & 3;
            // Words are undone in the reverse of encrypt's order.
            for (p = n; p > 0; p--) {
                z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            z = v[n];
            // p is 0 here, after the loop, matching encrypt's first word.
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum = sum - DELTA;
        }
        return v;
    }

    private static byte[] fixKey(String key) {
        byte[] raw = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        byte[] fixed = new byte[16];
        // Keys are cut after 16 bytes, so two keys that share their first 16 bytes encrypt alike.
        System.arraycopy(raw, 0, fixed, 0, Math.min(raw.length, 16));
        return fixed;
    }

    private static int[] toIntArray(byte[] data, boolean includeLength) {
        // Rounds up to whole words, e.g. 5 bytes give 2 words; the missing bytes stay 0.
        int n = (data.length & 3) == 0 ? (data.length >>> 2) : ((data.length >>> 2) + 1);
        int[] result;
        if (includeLength) {
            result = new int[n + 1];
            result[n] = data.length;
        } else {
            result = new int[n];
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i goes to word i/4 at bit 8*(i%4), which makes the words little-endian.
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toByteArray(int[] data, boolean includeLength) {
        int n = data.length << 2;
        if (includeLength) {
            int m = data[data.length - 1];
            n -= 4;
            // The stored length must fall within the last data word: with 2 data words (8 bytes),
            // 5 to 8. A wrong key or damaged text usually fails here and gives null.
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
