/*
 * Computes MD5 digests as 32-character lowercase hex strings, either over a file's bytes read in 1
 * KB chunks or over a string's UTF-8 bytes. Both methods return null on error instead of throwing,
 * so callers must check the result.
 */
package com.quanorio.icaifu.phone.common.update;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Util {
    private static final char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String fileMd5(String path) {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        try {
            InputStream in = new FileInputStream(path);
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            int n;
            while ((n = in.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, n);
            }
            in.close();
            return toHex(messagedigest.digest());
        } catch (Exception e) {
            System.out.println("error");
        }
        return null;
    }

    /**
     * MD5 of the string's UTF-8 bytes as 32 lowercase hex digits; null when the input is null.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            return toHex(messagedigest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHex(byte[] in) {
        StringBuilder out = new StringBuilder(in.length * 2);
        for (int a = 0; a < in.length; a++) {
            // Each byte yields two digits, high nibble first; masking turns negative bytes into 0
            // to 255, e.g. byte 0xA5 (-91) gives 'a' then '5'.
            out.append(hexDigits[(in[a] & 0xF0) >>> 4]);
            out.append(hexDigits[in[a] & 0x0F]);
        }
        return out.toString();
    }
}
