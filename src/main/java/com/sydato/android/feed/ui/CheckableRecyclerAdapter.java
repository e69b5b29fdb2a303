package com.sydato.android.feed.ui;

import android.support.v7.widget.RecyclerView;

/**
 * RecyclerView adapter whose rows can be checked by adapter position.
 */
public abstract class CheckableRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract boolean isChecked(int position);

    public abstract int numChecked();

    public abstract void check(int position);

    public abstract void uncheck(int position);

    public abstract void clearChecked();
}
