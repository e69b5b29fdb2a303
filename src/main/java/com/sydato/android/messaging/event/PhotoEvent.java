package com.sydato.android.messaging.event;

/**
 * A change to one album photo. Not a FeedEvent, so feed subscribers do not receive it.
 */
public class PhotoEvent extends Event {

    public enum EventType {
        DELETED
    }

    private int mPhotoId;
    private int mAlbumId;
    private EventType mEventType;

    public PhotoEvent(int photoId, int albumId, EventType eventType) {
        mPhotoId = photoId;
        mAlbumId = albumId;
        mEventType = eventType;
    }

    public int getPhotoId() {
        return mPhotoId;
    }

    public int getAlbumId() {
        return mAlbumId;
    }

    public EventType getEventType() {
        return mEventType;
    }
}
