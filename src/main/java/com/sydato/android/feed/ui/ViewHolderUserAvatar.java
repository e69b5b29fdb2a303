/*
 * Holds one avatar image for a list of users. create inflates the item layout, and the static
 * configure fills the avatar either with a generated badge showing a number or with the user's
 * thumbnail, then attaches an optional click listener.
 */
package com.sydato.android.feed.ui;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydato.android.R;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.AccountUtil;
import com.sydato.android.util.AvatarPlaceholderDrawer;
import com.sydato.android.util.StringUtil;

public class ViewHolderUserAvatar extends RecyclerView.ViewHolder {

    private ImageView mAvatar;

    public ViewHolderUserAvatar(View itemView) {
        super(itemView);
        mAvatar = (ImageView) itemView.findViewById(R.id.avatar);
    }

    public static ViewHolderUserAvatar create(ViewGroup parent) {
        return new ViewHolderUserAvatar(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_user_avatar_item, parent, false));
    }

    /**
     * The holder must be a ViewHolderUserAvatar, since it is cast without a check. A null user
     * leaves the view untouched, and a null listener leaves any listener already set on the item
     * view.
     */
    public static void configure(RecyclerView.ViewHolder viewHolder, View.OnClickListener onAvatarClicked, User item) {
        if (item != null) {
            if (isNumberedAvatar(item.getIdLegacy())) {
                // Drops the leading minus and adds a plus, so an idLegacy of "-3" draws "+3" in
                // primary button colours at the like-avatar size.
                Drawable avatarDrawable = AvatarPlaceholderDrawer.createAvatar(viewHolder.itemView.getContext(), "+" + item.getIdLegacy().substring(1),
                        viewHolder.itemView.getContext().getResources().getDimensionPixelSize(R.dimen.post_detail_like_avatar),
                        viewHolder.itemView.getContext().getResources().getColor(R.color.button_primary_text),
                        viewHolder.itemView.getContext().getResources().getColor(R.color.button_primary_bgd));
                ((ViewHolderUserAvatar) viewHolder).getAvatar().setImageDrawable(avatarDrawable);
            } else {
                AccountUtil.setAvatarThumbnail(viewHolder.itemView.getContext(), ((ViewHolderUserAvatar) viewHolder).getAvatar(), (item != null) ? item.getAvatar() : null, (item != null) ? item.getFirstName() : null, false);
            }

            if (onAvatarClicked != null) {
                viewHolder.itemView.setOnClickListener(onAvatarClicked);
            }
        }
    }

    /**
     * True only for a non-empty numeric string whose integer value is below zero, such as "-5";
     * "0" and "12" are false.
     */
    public static boolean isNumberedAvatar(String idLegacy) {
        return !TextUtils.isEmpty(idLegacy) && StringUtil.isNumeric(idLegacy) && Integer.valueOf(idLegacy) < 0;
    }

    public ImageView getAvatar() {
        return mAvatar;
    }
}
