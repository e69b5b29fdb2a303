/*
 * One comment with its author, text and creation time; CommentsAdapter shows these and finds a
 * comment for removal by its id alone.
 */
package com.sydato.android.feed.model.card;

import com.sydato.android.rest.model.User;

public class Comment {
    private int id;
    private int objectId;
    private String contentType;
    private String text;
    private User author;
    private long createdAt;

    public int getId() {
        return id;
    }

    public int getObjectId() {
        return objectId;
    }

    public String getText() {
        return text;
    }

    public User getAuthor() {
        return author;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
