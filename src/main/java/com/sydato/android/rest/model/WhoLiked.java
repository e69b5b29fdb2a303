package com.sydato.android.rest.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Who liked one object.
 */
public class WhoLiked {
    private int count;
    private List<User> users;
    private String contentType;
    private int objectId;

    public int getCount() {
        return count;
    }

    /**
     * The mutable list of users; an empty list is created when the server sent none.
     */
    public List<User> getUserList() {
        if (users == null) {
            users = new ArrayList<>();
        }
        return users;
    }

    public String getContentTypeString() {
        return contentType;
    }

    public void setContentType(NaturalKey.ContentType contentType) {
        this.contentType = NaturalKey.sContentTypeMap.get(contentType);
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }
}
