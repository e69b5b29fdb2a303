package com.sydato.android.feed.model.card;

import android.graphics.Bitmap;

import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.Tag;
import com.sydato.android.rest.model.User;

import java.util.Map;

/**
 * A user's post, with an optional photo. A post made on this device keeps its bitmap and album id
 * until the upload is done (neither is stored nor parcelled).
 */
public class Post extends Posting {
    private User author;
    private String text;
    private Photo photo;
    private long createdAt;
    private Map<String, Tag> tags;

    private transient int localAlbumId = -1;
    private transient Bitmap localBitmap;

    @Override
    public int getCardType() {
        return 1;
    }

    public User getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public Photo getPhoto() {
        return photo;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Map<String, Tag> getTags() {
        return tags;
    }

    /**
     * The album a local photo is uploaded to, -1 when there is none.
     */
    public int getLocalAlbumId() {
        return localAlbumId;
    }

    public void setLocalAlbumId(int localAlbumId) {
        this.localAlbumId = localAlbumId;
    }

    public Bitmap getLocalBitmap() {
        return localBitmap;
    }

    public void setLocalBitmap(Bitmap localBitmap) {
        this.localBitmap = localBitmap;
    }
}
