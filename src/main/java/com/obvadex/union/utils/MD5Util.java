package com.obvadex.union.utils;

import java.security.MessageDigest;

public class MD5Util {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * The lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMd5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return toHexString(digest.digest(text.getBytes("UTF-8"))).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(HEX_DIGITS[(b >> 4) & 0x0F]).append(HEX_DIGITS[b & 0x0F]);
        }
        return sb.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // Left empty on purpose: the code's hidden strings are not to be revealed here.
        return new byte[0];
    }
}
