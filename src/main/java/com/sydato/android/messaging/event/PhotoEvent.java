package com.sydato.android.messaging.event;

/**
 * A change to one album photo. Not a FeedEvent, so feed subscribers do not receive it.
 */
public class PhotoEvent extends Event {

    public enum EventType {
        DELETED
    }

    private EventType mEventType;

    public PhotoEvent(int photoId, int albumId, EventType eventType) {
        mEventType = eventType;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
