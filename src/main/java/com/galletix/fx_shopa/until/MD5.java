/*
 * Hashes UTF-8 text with MD5 and returns the 16-byte digest as 32 hex characters in the chosen
 * case.
 */
package com.galletix.fx_shopa.until;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 签名
 */
public class MD5 {
    /**
     * @param upperCase true 返回大写十六进制，false 返回小写
     */
    public static String encrypt(String text, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff.
                // The 02 pads a value like 10 to 0a.
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
