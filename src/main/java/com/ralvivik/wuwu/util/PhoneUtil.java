package com.ralvivik.wuwu.util;

import java.util.regex.Pattern;

/**
 * Checks mainland mobile numbers: 11 digits starting with 13 to 19.
 */
public class PhoneUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PhoneUtil() {
    }

    public static boolean isPhoneNumber(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
