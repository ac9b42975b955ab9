/*
 * Whole-string regex checks for phone and password input; a null argument throws.
 */
package com.zalrezo.elfin.util;

public class AppDeviceUtils {

    /**
     * 手机号:1开头,第二位3-9,共11位数字
     */
    public static boolean isMobileNO(String mobiles) {
        // For example, 13800000001 matches, while 12800000001 fails on the second digit.
        return mobiles.matches("1[3-9]\\d{9}");
    }

    /**
     * 密码只能由字母和数字组成
     */
    public static boolean isPasswordNO(String password) {
        return password.matches("[A-Za-z0-9]+");
    }
}
