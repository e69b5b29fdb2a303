/*
 * Shows users as a single row of avatars that must fit a given width. set fills the row only as
 * far as the width allows and swaps the last slot for a placeholder User whose legacy id carries
 * the hidden count. Every item uses view type 5, and the holders come from ViewHolderUserAvatar.
 */
package com.sydato.android.feed.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sydato.android.R;
import com.sydato.android.app.activity.user_profile.UserRecyclerViewAdapter;
import com.sydato.android.rest.model.User;

import java.util.ArrayList;
import java.util.List;

public class UserAvatarRecyclerViewAdapter extends UserRecyclerViewAdapter<User> {

    private List<User> mAllUsersList;
    private int mWidthPerChild;

    public UserAvatarRecyclerViewAdapter(Context context, View.OnClickListener onClickListener) {
        super(context, onClickListener, false);

        // The slot width is the avatar size plus horizontal padding plus a shadow radius on each
        // side plus the shadow's x offset.
        mWidthPerChild = context.getResources().getDimensionPixelSize(R.dimen.post_detail_like_avatar) +
                         context.getResources().getDimensionPixelSize(R.dimen.base_h_item_padding) +
                         (context.getResources().getDimensionPixelSize(R.dimen.base_shadow_radius) * 2) +
                         context.getResources().getDimensionPixelSize(R.dimen.base_shadow_offset_x);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 5, the value getAttendeeAdapterItemViewType returns, gets a holder. Any other
        // type yields null.
        switch (viewType) {
            case 5:
                return ViewHolderUserAvatar.create(parent);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 5: {
                ViewHolderUserAvatar.configure(
                    viewHolder,
                    mOnClickListener,
                    mItemList.get(position).getObject());
                break;
            }
        }
        // The enter animation runs for every bound position, whatever its view type.
        runAnimationEnter(viewHolder.itemView, position);
    }

    @Override
    protected int getAttendeeAdapterItemViewType() {
        return 5;
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    @Override
    protected int getEmptyViewLayoutResource() {
        return 0;
    }

    public void set(List<User> usersList, int availableWidth) {
        mAllUsersList = usersList;
        // Integer division drops partial slots. For example, a width of 500 with 60 per slot gives
        // 8.
        int maxNumberRows = availableWidth / mWidthPerChild;

        if (usersList != null && usersList.size() > maxNumberRows) {

            // Display a smaller list with one extra item displaying the count of
            // remaining number (within the original list "mAllUsersList")
            usersList = new ArrayList<>(usersList.subList(0, maxNumberRows - 1));

            User item = new User();
            // The id is "-" followed by the hidden count, 20 - 7 = 13 in the example, giving
            // "-13". mAllUsersList still holds the full list.
            item.setIdLegacy("-" + Integer.valueOf(mAllUsersList.size() - usersList.size()).toString());
            usersList.add(item);
        }

        super.setAllItems(usersList);
    }
}
