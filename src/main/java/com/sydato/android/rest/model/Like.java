/*
 * Holds the server's reply to a like or unlike: the object, by content type string and id, and its
 * liked flag.
 */
package com.sydato.android.rest.model;

public class Like {
    private String contentType;
    private int objectId;
    private boolean liked;

    public String getContentTypeString() {
        return contentType;
    }

    public int getObjectId() {
        return objectId;
    }

    public boolean getLiked() {
        return liked;
    }
}
