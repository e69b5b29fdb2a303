/*
 * A text-view button that draws itself in one of two styles, normal or selected, covering fill,
 * border, ripple, text and compound drawable colors plus a shared border width, corner radius and
 * alpha. The attribute constructor reads these from XML, falling back to resource defaults, and
 * applies them. Selection changes repaint through refresh, which rebuilds the background, retints
 * the drawables and sets the text color. The setters only store values, so a change shows only
 * after refresh or setSelected runs.
 */
package com.sydato.android.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.sydato.android.R;
import com.sydato.android.util.DrawableUtil;
import com.sydato.android.util.RippleUtil;

public class ComponentButton extends AppCompatTextView {

    /**
     * Each color below has a selected twin, and refresh picks one of each pair from isSelected().
     */
    private int mColor;
    private int mColorSelected;
    private int mTextColor;
    private int mTextColorSelected;
    private int mDrawableColor;
    private int mDrawableColorSelected;
    private int mBorderColor;
    private int mBorderColorSelected;
    private int mRippleColor;
    private int mRippleColorSelected;

    private int mBorderWidth;
    private float mCornerRadius;
    /**
     * Handed with the colors to RippleUtil when the background is built, separate from the view's
     * own alpha.
     */
    private float mAlpha;

    public ComponentButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ComponentButton);
        try {
            mColor = a.getColor(R.styleable.ComponentButton_color, getContext().getResources().getColor(R.color.button_primary_bgd));
            mColorSelected = a.getColor(R.styleable.ComponentButton_colorSelected, getContext().getResources().getColor(R.color.button_secondary_bgd));

            mTextColor = a.getColor(R.styleable.ComponentButton_textColor, getContext().getResources().getColor(R.color.button_primary_text));
            mTextColorSelected = a.getColor(R.styleable.ComponentButton_textColorSelected, getContext().getResources().getColor(R.color.button_secondary_text));

            mDrawableColor = a.getColor(R.styleable.ComponentButton_drawableColor, getContext().getResources().getColor(R.color.button_primary_text));
            mDrawableColorSelected = a.getColor(R.styleable.ComponentButton_drawableColorSelected, getContext().getResources().getColor(R.color.button_secondary_text));

            mBorderColor = a.getColor(R.styleable.ComponentButton_borderColor, getContext().getResources().getColor(R.color.button_primary_border));
            mBorderColorSelected = a.getColor(R.styleable.ComponentButton_borderColorSelected, getContext().getResources().getColor(R.color.button_secondary_border));

            mRippleColor = a.getColor(R.styleable.ComponentButton_rippleColor, Color.WHITE);
            mRippleColorSelected = a.getColor(R.styleable.ComponentButton_rippleColorSelected, Color.WHITE);

            mBorderWidth = a.getDimensionPixelSize(R.styleable.ComponentButton_borderWidth, 0);
            // Read rounded to whole pixels and then widened to float, so a fractional dimension
            // loses its fraction.
            mCornerRadius = a.getDimensionPixelSize(R.styleable.ComponentButton_cornerRadius, 0);
            mAlpha = a.getFloat(R.styleable.ComponentButton_buttonAlpha, 1.0f);

        } finally {
            a.recycle();
        }

        // Gravity is read in a second pass from the platform attribute, and text is centered when
        // the layout sets none.
        a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.gravity });
        setGravity(a.getInt(0, Gravity.CENTER));
        a.recycle();

        // Runs last so the first paint uses the attributes just read.
        refresh();

    }

    /**
     * Reads no attributes and does not call refresh, so every color, size and the alpha stays 0
     * until set, and the button needs refresh before it shows them.
     */
    public ComponentButton(Context context) {
        super(context);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // The state is set first so that refresh reads the new isSelected() value.
        super.setSelected(isSelected);
        refresh();
    }

    public void refreshBackground(){
        RippleUtil.setBackgroundCompat(this, isSelected() ? mColorSelected : mColor,
                isSelected() ? mBorderColorSelected: mBorderColor,
                isSelected() ? mRippleColorSelected : mRippleColor,
                mCornerRadius, mBorderWidth, mAlpha);
    }

    public void refreshDrawableColor(){
        // Every side gets the same tint; the slots are left, top, right and bottom, and setting
        // them again applies intrinsic bounds.
        if(getCompoundDrawables() != null && getCompoundDrawables().length >= 4){
            setCompoundDrawablesWithIntrinsicBounds(
                    DrawableUtil.tint(getCompoundDrawables()[0], isSelected() ? mDrawableColorSelected : mDrawableColor),
                    DrawableUtil.tint(getCompoundDrawables()[1], isSelected() ? mDrawableColorSelected : mDrawableColor),
                    DrawableUtil.tint(getCompoundDrawables()[2], isSelected() ? mDrawableColorSelected : mDrawableColor),
                    DrawableUtil.tint(getCompoundDrawables()[3], isSelected() ? mDrawableColorSelected : mDrawableColor));
        }
    }

    public void refresh(){
        refreshBackground();
        refreshDrawableColor();
        setTextColor(isSelected() ? mTextColorSelected : mTextColor);
    }

    /**
     * Like the other setters here, this only stores the value; call refresh to repaint.
     */
    public void setColor(int color){
        mColor = color;
    }

    public void setColorSelected(int colorSelected){
        mColorSelected = colorSelected;
    }

    public void setBorderColor(int borderColor){
        mBorderColor = borderColor;
    }

    public void setBorderColorSelected(int borderColorSelected){
        mBorderColorSelected = borderColorSelected;
    }

    public void setRippleColor(int rippleColor){
        mRippleColor = rippleColor;
    }

    public void setRippleColorSelected(int rippleColorSelected){
        mRippleColorSelected = rippleColorSelected;
    }

    public void setDrawableColor(int drawableColor){
        mDrawableColor = drawableColor;
    }

    public void setDrawableColorSelected(int drawableColorSelected){
        mDrawableColorSelected = drawableColorSelected;
    }

    public void setBorderWidth(int borderWidth){
        mBorderWidth = borderWidth;
    }

    public void setCornerRadius(float cornerRadius){
        mCornerRadius = cornerRadius;
    }

    public void setButtonAlpha(float alpha) { mAlpha = alpha; }
}
