package com.sydato.android.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

public class RippleUtil {

    /**
     * Sets a ripple of rippleColor over a rounded background of the given colour, border and alpha
     * (0..1) as the view's background.
     */
    public static void setBackgroundCompat(View view, int color, int borderColor, int rippleColor,
                                           float radius, int borderWidth, float alpha) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setStroke(borderWidth, borderColor);
        shape.setCornerRadius(radius);
        shape.setAlpha(Math.round(alpha * 255));
        view.setBackground(new RippleDrawable(ColorStateList.valueOf(rippleColor), shape, null));
    }
}
