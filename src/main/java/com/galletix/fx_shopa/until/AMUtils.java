/*
 * Tests for an 11-digit string starting with 1; null gives false.
 */
package com.galletix.fx_shopa.until;

public class AMUtils {
    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }
}
