package com.sydato.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;

import com.sydato.android.R;
import com.sydato.android.cache.FeedCache;
import com.sydato.android.feed.model.card.FeedCard;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.messaging.event.FeedEvent;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.rest.api.FeedApi;
import com.sydato.android.rest.model.User;
import com.sydato.android.rest.model.WhoLiked;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Response;

/**
 * Feed card actions and checks shared by the feed screens.
 */
public class FeedUtil {

    private static final String TAG = "FeedUtil";

    public static void updateFeedCache(Context context, FeedCard card) {
        new FeedCache(context, GlobalsUtil.GUIDE.getProductIdentifier()).write(card);
    }

    /**
     * Analytics stand-in: the event is logged.
     */
    public static void trackCreatedComment(int objectId, int commentId) {
        Log.i(TAG, "comment created: object " + objectId + ", comment " + commentId);
    }

    /**
     * Analytics stand-in: the event is logged.
     */
    public static void trackCardInteraction(int cardType, AnalyticsTrackerUtil.FEED_INTERACTION_TYPE type, int id) {
        Log.i(TAG, "card interaction: card type " + cardType + ", " + type + ", id " + id);
    }

    public static void displayBlockedUserMessage(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.BLOCKED_USER_MESSAGE)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * Puts a post's text on the clipboard.
     */
    public static void copy(Context context, FeedCard card) {
        if (card instanceof Post) {
            String text = ((Post) card).getText();
            ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }

    public static boolean isPhotoPost(FeedCard card) {
        return card instanceof Post && ((Post) card).getPhoto() != null;
    }

    /**
     * Reports the post on the server and confirms it with a toast.
     */
    public static void reportPost(final Context context, Post post) {
        request(context, "reportPost", post.getId(), new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToastBottom(context, R.string.POST_REPORTED);
            }
        });
    }

    /**
     * Deletes the post on the server, then posts a FeedEvent DELETED of it.
     */
    public static void deletePost(Activity activity, final Post post) {
        request(activity.getApplicationContext(), "deletePost", post.getId(), new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new FeedEvent(post, FeedEvent.EventType.DELETED));
            }
        });
    }

    /**
     * Calls the FeedApi method (session, post or photo id); a failure is shown to the user.
     */
    static void request(final Context context, String method, int id, final Runnable onSuccess) {
        final RestClient client = new RestClient(FeedApi.class);

        client.requestAsync(FeedApi.class, method, new RestClient.RestCallback() {
            @Override
            public void onSuccess(Response<Object> response) {
                onSuccess.run();
            }

            @Override
            public void onFailure(Response<Object> response) {
                client.onApiCallFailure(context, response.message());
            }

            @Override
            public void onFailure(Throwable throwable) {
                client.onApiCallFailure(context, throwable.getLocalizedMessage());
            }
        }, SessionState.getInstance(context).getData(), id);
    }

    public static boolean isUserPostingDisabled() {
        return GlobalsUtil.GUIDE.isUserPostingDisabled();
    }

    /**
     * True for text with anything besides whitespace.
     */
    public static boolean isValidInputText(Editable editable) {
        return editable != null && TextUtils.getTrimmedLength(editable) > 0;
    }

    /**
     * A new list of the likers sorted by name; users without a legacy id (placeholders for likers
     * the server did not list) go last. Empty for null.
     */
    public static List<User> getSortedWhoLikedList(final Context context, WhoLiked whoLiked) {
        List<User> users = new ArrayList<>();

        if (whoLiked != null && whoLiked.getUserList() != null) {
            users.addAll(whoLiked.getUserList());
        }

        Collections.sort(users, new Comparator<User>() {
            @Override
            public int compare(User first, User second) {
                return TextUtils.isEmpty(first.getIdLegacy()) != TextUtils.isEmpty(second.getIdLegacy())
                        ? (TextUtils.isEmpty(first.getIdLegacy()) ? 1 : -1)
                        : String.CASE_INSENSITIVE_ORDER.compare(first.getName(context), second.getName(context));
            }
        });

        return users;
    }
}
