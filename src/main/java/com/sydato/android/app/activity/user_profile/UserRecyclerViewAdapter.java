package com.sydato.android.app.activity.user_profile;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for lists of users (or user-like items) of one view type. Items are wrapped in
 * {@link Item}; subclasses create and bind the rows.
 */
public abstract class UserRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final long ENTER_ANIMATION_DURATION_MS = 250L;

    protected final View.OnClickListener mOnClickListener;
    protected final List<Item<T>> mItemList = new ArrayList<>();

    private final boolean mAnimateFirstBindOnly;
    private int mLastAnimatedPosition = -1;

    /**
     * @param context              not used
     * @param animateFirstBindOnly true runs the enter animation only the first time a position is
     *                             bound, false on every bind.
     */
    public UserRecyclerViewAdapter(Context context, View.OnClickListener onClickListener, boolean animateFirstBindOnly) {
        mOnClickListener = onClickListener;
        mAnimateFirstBindOnly = animateFirstBindOnly;
    }

    /**
     * Replaces the items; null clears them.
     */
    public void setAllItems(List<T> items) {
        mItemList.clear();
        mLastAnimatedPosition = -1;

        if (items != null) {
            for (T item : items) {
                mItemList.add(new Item<>(item));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The item at the position, or null outside the list (e.g. RecyclerView.NO_POSITION).
     */
    public T getItem(int position) {
        return position >= 0 && position < mItemList.size() ? mItemList.get(position).getObject() : null;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getAttendeeAdapterItemViewType();
    }

    /**
     * Fades the row in.
     */
    protected void runAnimationEnter(View view, int position) {
        if (!mAnimateFirstBindOnly || position > mLastAnimatedPosition) {
            mLastAnimatedPosition = Math.max(mLastAnimatedPosition, position);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(ENTER_ANIMATION_DURATION_MS).start();
        }
    }

    /**
     * Whether a subclass shows a placeholder row (of getEmptyViewLayoutResource()) for an empty list.
     */
    protected abstract boolean shouldShowEmptyView();

    protected abstract int getEmptyViewLayoutResource();

    protected abstract int getAttendeeAdapterItemViewType();

    public static class Item<T> {
        private final T mObject;

        public Item(T object) {
            mObject = object;
        }

        public T getObject() {
            return mObject;
        }
    }
}
