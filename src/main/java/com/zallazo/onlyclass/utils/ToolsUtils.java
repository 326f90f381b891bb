package com.zallazo.onlyclass.utils;

import android.net.Uri;

/**
 * Input checks for the login and record screens, and the token form used in report URLs.
 */
public class ToolsUtils {

    /**
     * A mainland mobile number: 11 digits, starting with 1 and then 3 to 9, e.g. 13812345678.
     */
    public static boolean accountFormatAccept(String phoneNumber) {
        return phoneNumber != null && phoneNumber.matches("1[3-9]\\d{9}");
    }

    /**
     * The report pages read the token from the query string, so the stored "Bearer xxx" is
     * percent-encoded there: "Bearer xxx" gives "Bearer%20xxx".
     */
    public static String tokenSuitForReport(String token) {
        return Uri.encode(token);
    }

    /**
     * True when the text is not empty and every character is a Chinese character
     * (U+4E00 to U+9FA5). The length limits are left to the caller.
     */
    public static boolean isChinese(String text) {
        return text != null && text.matches("[\\u4e00-\\u9fa5]+");
    }
}
