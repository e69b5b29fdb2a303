package com.sydato.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.rest.model.User;

/**
 * The signed-in account: avatars, the SSO setting and the current user.
 */
public class AccountUtil {

    /**
     * Loads the avatar as a circle, or without one draws a placeholder with the first name's
     * initial. The flag is passed as false by every caller and changes nothing.
     */
    public static void setAvatarThumbnail(Context context, ImageView view, String url, String firstName, boolean flag) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(context).load(url).transform(new CircleTransformation()).into(view);
        } else {
            // A load still running for a recycled view would cover the placeholder.
            Picasso.with(context).cancelRequest(view);
            view.setImageDrawable(AvatarPlaceholderDrawer.createAvatar(context,
                    TextUtils.isEmpty(firstName) ? "" : firstName.substring(0, 1).toUpperCase(),
                    context.getResources().getDimensionPixelSize(R.dimen.post_detail_like_avatar),
                    context.getResources().getColor(R.color.button_primary_text),
                    context.getResources().getColor(R.color.button_primary_bgd)));
        }
    }

    public static boolean isSSOClient(Context context) {
        return context.getResources().getBoolean(R.bool.sso_client);
    }

    public static boolean isCurrentUser(Context context, User user) {
        return user != null && user.equals(GlobalsUtil.CURRENT_USER);
    }
}
