package com.belvotec.gspromotion.util;

import java.util.regex.Pattern;

/**
 * Login field rules: a user name is 6 to 20 letters, digits or underscores starting with a letter;
 * a mobile is a mainland number of 11 digits; a password is 6 to 20 letters or digits.
 */
public class AccountValidatorUtils {
    private static final String REGEX_USERNAME = "^[a-zA-Z]\\w{5,19}$";
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    private static final String REGEX_EMAIL = "^[\\w.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+$";
    private static final String REGEX_PASSWORD = "^[a-zA-Z0-9]{6,20}$";

    public static boolean isUsername(String username) {
        return Pattern.matches(REGEX_USERNAME, username);
    }

    public static boolean isMobile(String mobile) {
        return Pattern.matches(REGEX_MOBILE, mobile);
    }

    public static boolean isEmail(String email) {
        return Pattern.matches(REGEX_EMAIL, email);
    }

    public static boolean isPassword(String password) {
        return Pattern.matches(REGEX_PASSWORD, password);
    }
}
