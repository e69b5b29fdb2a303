package com.sydato.android.util;

public class StringUtil {

    /** True for an integer in decimal digits, optionally negative, e.g. "12" or "-8". */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+");
    }
}
