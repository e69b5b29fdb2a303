/*
 * Sets a toolbar's navigation or overflow icon to a drawable resource tinted with a colour
 * resource through DrawableUtil.tint.
 */
package com.sydato.android.util;

import android.support.v7.widget.Toolbar;

/**
 * Tinted toolbar icons.
 */
public class ActionBarUtil {

    public static void setBackButtonIcon(Toolbar toolbar, int drawableRes, int colorRes) {
        // Both resources resolve through the toolbar's own context.
        toolbar.setNavigationIcon(DrawableUtil.tint(toolbar.getContext(), drawableRes, colorRes));
    }

    public static void setOverflowIcon(Toolbar toolbar, int drawableRes, int colorRes) {
        toolbar.setOverflowIcon(DrawableUtil.tint(toolbar.getContext(), drawableRes, colorRes));
    }
}
