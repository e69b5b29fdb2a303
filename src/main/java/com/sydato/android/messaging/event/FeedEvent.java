package com.sydato.android.messaging.event;

import com.sydato.android.feed.model.card.Post;

/**
 * A change to a feed item (card, photo or comment).
 */
public class FeedEvent extends Event {

    public enum EventType {
        LIKED, UNLIKED, DELETED, UPDATED_POST
    }

    private Object mFeedItem;
    private EventType mEventType;
    private Integer mTempPostId;

    public FeedEvent(Object feedItem, EventType eventType) {
        mFeedItem = feedItem;
        mEventType = eventType;
    }

    /**
     * A post uploaded from this device that replaces the local post with the temporary id.
     */
    public FeedEvent(Post post, EventType eventType, Integer tempPostId, Post oldPost) {
        this(post, eventType);
        mTempPostId = tempPostId;
    }

    public Object getFeedItem() {
        return mFeedItem;
    }

    public EventType getEventType() {
        return mEventType;
    }

    public Integer getTempPostId() {
        return mTempPostId;
    }
}
