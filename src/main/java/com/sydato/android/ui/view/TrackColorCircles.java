/*
 * Draws a row of filled circles, one per colour, each as tall as the view. setColors replaces the
 * list and asks for a new measure and draw. onMeasure derives the width from the count and the
 * height. onDraw places each circle one diameter plus a quarter diameter after the previous one.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one filled circle per track colour in a row. The circles are as tall as the view, a
 * quarter diameter apart.
 */
public class TrackColorCircles extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Integer> mColors = new ArrayList<>();

    public TrackColorCircles(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(List<Integer> colors) {
        // The given list is stored itself, not copied, so later changes to it show on the next
        // draw.
        mColors = colors;
        // A new count changes the measured width, so a layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int count = mColors.size();
        // Example: three colours at height 40 give 3*40 + 2*10 = 140. The gap uses integer
        // division, so it rounds down.
        int width = count == 0 ? 0 : count * height + (count - 1) * (height / 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float diameter = getHeight();
        float radius = diameter / 2;
        for (int i = 0; i < mColors.size(); i++) {
            mPaint.setColor(mColors.get(i));
            // Centres step by 1.25 diameters; at height 40, radius 20, they fall at 20, 70 and
            // 120.
            canvas.drawCircle(radius + i * diameter * 1.25f, radius, radius, mPaint);
        }
    }
}
