package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.sydato.android.R;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.messaging.event.PhotoEvent;
import com.sydato.android.rest.model.AlbumPhoto;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Set;


/**
 * Photo actions on the server, the animated load of an uploaded post photo and the ids of photo
 * posts whose upload has started. A photo is given as a photo post card or an AlbumPhoto.
 */
public class PhotoUtil {

    private static final Set<Integer> sPhotoPostUploadProgressSet = new HashSet<>();

    public static boolean isIdInPhotoPostUploadProgressSet(int postId) {
        return sPhotoPostUploadProgressSet.contains(postId);
    }

    public static void setIdToPhotoPostUploadProgressSet(int postId) {
        sPhotoPostUploadProgressSet.add(postId);
    }

    public static int getDarkImageBackgroundColor(Context context) {
        return context.getResources().getColor(R.color.image_bgd_dark);
    }

    public static void reportPhoto(final Activity activity, Object photo) {
        FeedUtil.request(activity, "reportPhoto", getPhotoId(photo), new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastBottom(activity, R.string.PHOTO_REPORTED);
            }
        });
    }

    /**
     * Once deleted, a photo post card is handed on as a FeedEvent DELETED, on which its screen
     * posts the PhotoEvent and closes; an album photo gets its PhotoEvent DELETED here and its
     * screen is closed. The flag is not used.
     */
    public static void deletePhoto(final Activity activity, final Object photo, boolean unused) {
        FeedUtil.request(activity, "deletePhoto", getPhotoId(photo), new Runnable() {
            @Override
            public void run() {
                if (photo instanceof Post) {
                    EventBus.getDefault().post(new FeedEvent(photo, FeedEvent.EventType.DELETED));
                } else {
                    EventBus.getDefault().post(new PhotoEvent(getPhotoId(photo), ((AlbumPhoto) photo).getAlbumId(), PhotoEvent.EventType.DELETED));
                    activity.finish();
                }
            }
        });
    }

    /**
     * Loads url into imageView over bgColor. Once loaded (or failed) the view fades in and a
     * FeedEvent UPDATED_POST hands the server's post, tempPostId and oldPost to the feed.
     */
    public static void loadPhotoWithAnimation(Context context, String url, int bgColor, final ImageView imageView,
                                              final Post post, final Integer tempPostId, final Post oldPost) {
        imageView.setBackgroundColor(bgColor);
        Picasso.with(context).load(url).into(imageView, new Callback() {
            @Override
            public void onSuccess() {
                show();
            }

            @Override
            public void onError() {
                show();
            }

            private void show() {
                imageView.setVisibility(View.VISIBLE);
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(imageView.getResources().getInteger(android.R.integer.config_shortAnimTime));
                imageView.startAnimation(fadeIn);
                EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.UPDATED_POST, tempPostId, oldPost));
            }
        });
    }

    private static int getPhotoId(Object photo) {
        return photo instanceof Post ? ((Post) photo).getPhoto().getId() : ((AlbumPhoto) photo).getId();
    }
}
