package com.sydato.android.util;

import android.content.Context;
import android.text.format.DateUtils;

import com.sydato.android.R;

import java.util.Date;

public class DateUtil {

    /** "just now" under a minute ago, else a span like "5 minutes ago" for the epoch ms time. */
    public static String getRelativeTimeSpanString(Context context, long time) {
        long now = System.currentTimeMillis();
        if (Math.abs(now - time) < DateUtils.MINUTE_IN_MILLIS) {
            return context.getString(R.string.JUST_NOW);
        }
        return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    public static boolean isToday(Date date) {
        return DateUtils.isToday(date.getTime());
    }
}
