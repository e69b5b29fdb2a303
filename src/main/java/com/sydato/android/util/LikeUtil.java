package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.cache.LikeCache;
import com.sydato.android.cache.WhoLikedCache;
import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Posting;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.LikeApi;
import com.sydato.android.rest.model.AlbumPhoto;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.payload.LikePayload;
import com.sydato.android.rest.util.ModelUtil;

import de.greenrobot.event.EventBus;

import retrofit2.Response;

/**
 * Likes and unlikes posts and photos on the server and keeps the current user's like cache, the
 * object's like count and the given heart views in step.
 */
public class LikeUtil {

    private static final int LOGIN_REQUEST_CODE_LIKE = 11;

    /**
     * False when nobody is signed in.
     */
    public static boolean isLiked(Context context, Object object) {
        LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
        return likeCache != null && likeCache.isLiked(object);
    }

    /**
     * Toggles the like of a card, a photo or an album photo (by its natural content type).
     * heartView and likeCountView may be null; an album photo is liked like any photo.
     */
    public static void like(View view, Object object, ImageView heartView, TextView likeCountView, boolean isAlbumPhoto) {
        toggle(view, object, NaturalKey.getContentTypeForObject(object), heartView, likeCountView, object);
    }

    /**
     * Toggles the like of a photos card's photo; the event names the card.
     */
    public static void like(View view, Photo photo, NaturalKey.ContentType contentType, ImageView heartView,
                            TextView likeCountView, Photos photos, boolean isAlbumPhoto) {
        toggle(view, photo, contentType, heartView, likeCountView, photos != null ? photos : photo);
    }

    /**
     * Selected and tinted when the current user likes the object.
     */
    public static void updateHeartDrawable(ImageView heartView, Object object) {
        boolean liked = isLiked(heartView.getContext(), object);
        heartView.setSelected(liked);
        heartView.setColorFilter(heartView.getContext().getResources()
                .getColor(liked ? R.color.heart_liked : R.color.card_icon_secondary));
    }

    public static void setLikeCount(TextView likeCountView, Object object, int likeCount) {
        likeCountView.setText(String.valueOf(likeCount));
    }

    private static void toggle(View view, final Object object, NaturalKey.ContentType contentType,
                               final ImageView heartView, final TextView likeCountView, final Object eventItem) {
        final Context context = view.getContext();
        final boolean wasLiked = isLiked(context, object);
        final String productId = GlobalsUtil.GUIDE.getProductIdentifier();
        final int objectId = ModelUtil.getIdForObject(object);
        final RestClient client = new RestClient(LikeApi.class);
        LikePayload payload = new LikePayload(productId, NaturalKey.sContentTypeMap.get(contentType), objectId);

        client.requestAsync(LikeApi.class, wasLiked ? "unlike" : "like", new RestClient.RestCallback() {
            @Override
            public void onSuccess(Response<Object> response) {
                LikeCache likeCache = LikeCache.getLikeCacheForCurrentUser(context);
                if (likeCache != null) {
                    likeCache.write(response.body());
                }

                int likeCount = changeLikeCount(object, wasLiked ? -1 : 1);
                if (heartView != null) {
                    updateHeartDrawable(heartView, object);
                }
                if (likeCountView != null) {
                    setLikeCount(likeCountView, object, likeCount);
                }

                // The likers row refetches on its next look.
                new WhoLikedCache(context, productId).resetLastTimeUpdated(objectId);
                EventBus.getDefault().post(new FeedEvent(eventItem, wasLiked ? FeedEvent.EventType.UNLIKED : FeedEvent.EventType.LIKED));
            }

            @Override
            public void onFailure(Response<Object> response) {
                if (!SessionState.getInstance(context).isUserLoggedIn() && context instanceof Activity) {
                    SSOUtil.getInstance().checkAndInitiateSSOLogin(response.code(), (Activity) context, context, LOGIN_REQUEST_CODE_LIKE);
                } else {
                    client.onApiCallFailure(context, response.message());
                }
            }

            @Override
            public void onFailure(Throwable t) {
                client.onApiCallFailure(context, t.getLocalizedMessage());
            }
        }, SessionState.getInstance(context).getData(), payload);
    }

    /**
     * Adds change to the object's like count and returns the new count.
     */
    private static int changeLikeCount(Object object, int change) {
        int likeCount;
        if (object instanceof Posting) {
            likeCount = ((Posting) object).getLikeCount() + change;
            ((Posting) object).setLikeCount(likeCount);
        } else if (object instanceof Photo) {
            likeCount = ((Photo) object).getLikeCount() + change;
            ((Photo) object).setLikeCount(likeCount);
        } else {
            likeCount = ((AlbumPhoto) object).getLikeCount() + change;
            ((AlbumPhoto) object).setLikeCount(likeCount);
        }
        return likeCount;
    }
}
