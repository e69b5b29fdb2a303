package com.sydato.android.cache;

import android.content.Context;


/**
 * The discussion cards of one session of a guide, with the time each post's comments were
 * fetched.
 */
public class FeedSessionDiscussionCache extends FeedCache {
    private static final String DB_NAME = "feed_session_discussion";

    public FeedSessionDiscussionCache(Context context, String productId, long sessionId) {
        super(context, DB_NAME, String.format("%s:%s", productId, sessionId));
    }

    /**
     * 0 when the post's comments were never fetched.
     */
    public long getLastTimeCommentsUpdated(int postId) {
        Long time = readMetadata(String.format("%s:%s", "last_comments_update_ms", postId));
        return time != null ? time : 0;
    }

    public void updateLastTimeCommentsUpdated(int postId) {
        writeMetadata(String.format("%s:%s", "last_comments_update_ms", postId), System.currentTimeMillis());
    }
}
