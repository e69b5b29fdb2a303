package com.sydato.android.rest.payload;

import com.sydato.android.rest.model.NaturalKey;

/**
 * Body of a new comment on an object; parentId is null for a top-level comment.
 */
public class PostingPayload {
    private final String productId;
    private final String contentType;
    private final int objectId;
    private final String text;
    private final int userId;
    private final Integer parentId;

    public PostingPayload(String productId, NaturalKey.ContentType type, int id, String text, int userId, Integer parentId) {
        this.productId = productId;
        this.contentType = NaturalKey.sContentTypeMap.get(type);
        this.objectId = id;
        this.text = text;
        this.userId = userId;
        this.parentId = parentId;
    }
}
