package com.sydato.android.util;

import android.graphics.Color;

public class ColorUtil {

    /** The colour made fully opaque. */
    public static int stripAlpha(int color) {
        return color | 0xFF000000;
    }

    /** The colour with its alpha multiplied by factor (0..1). */
    public static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The colour with red, green and blue lowered by amount (0..1), keeping its alpha. */
    public static int darken(int color, float amount) {
        float f = 1f - amount;
        return Color.argb(Color.alpha(color), Math.round(Color.red(color) * f),
                Math.round(Color.green(color) * f), Math.round(Color.blue(color) * f));
    }
}
