package com.calnetix.cashflowguide.utils;

import java.util.regex.Pattern;

public class ExampleUtil {

    /**
     * Letters, digits, Chinese characters and _ ! @ # $ & * + = . |
     */
    private static final Pattern TAG_ALIAS = Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9_!@#$&*+=.|]+$");

    private ExampleUtil() {
    }

    /**
     * Whether s may be used as a push tag or alias.
     */
    public static boolean isValidTagAndAlias(String s) {
        return s != null && TAG_ALIAS.matcher(s).matches();
    }
}
