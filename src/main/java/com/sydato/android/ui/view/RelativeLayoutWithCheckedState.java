/*
 * Adds a settable checked flag to a RelativeLayout and feeds it into the drawable state, so
 * state-list backgrounds respond to it. setStateChecked stores the flag and calls
 * refreshDrawableState. The framework then calls onCreateDrawableState, which merges state_checked
 * in while the flag is set.
 */
package com.sydato.android.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose drawable state carries state_checked, so checked backgrounds can show.
 */
public class RelativeLayoutWithCheckedState extends RelativeLayout {

    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private boolean mStateChecked;

    public RelativeLayoutWithCheckedState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateChecked(boolean checked) {
        mStateChecked = checked;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Reserving one extra slot gives mergeDrawableStates room for the single checked state.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mStateChecked) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }
}
