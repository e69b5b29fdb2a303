package com.sydato.android.util;

import android.os.Build;

public class ApiLevel {

    /** True when the device runs an API level higher than level. */
    public static boolean above(int level) {
        return Build.VERSION.SDK_INT > level;
    }
}
