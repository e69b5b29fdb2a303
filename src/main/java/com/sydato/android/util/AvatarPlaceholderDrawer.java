package com.sydato.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws text avatars: a filled circle with the text centred on it.
 */
public class AvatarPlaceholderDrawer {

    /**
     * Text size as a share of the avatar size.
     */
    private static final float TEXT_SIZE_RATIO = 0.4f;

    public static Drawable createAvatar(Context context, String text, int size, int textColor, int bgColor) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float radius = size / 2f;

        Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(bgColor);
        canvas.drawCircle(radius, radius, radius, circlePaint);

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(size * TEXT_SIZE_RATIO);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline sits so that the text's ascent-to-descent box is centred vertically.
        float baseline = radius - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, radius, baseline, textPaint);

        return new BitmapDrawable(context.getResources(), bitmap);
    }
}
