/*
 * Shows a short toast for a string resource at the bottom centre of the screen, keeping the
 * toast's own vertical offset.
 */
package com.sydato.android.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void showToastBottom(Context context, int stringRes) {
        Toast toast = Toast.makeText(context, stringRes, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, toast.getYOffset());
        toast.show();
    }
}
