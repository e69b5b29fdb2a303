package com.sydato.android.rest.payload;

/**
 * Body of a like or unlike: the object by its content type string and id.
 */
public class LikePayload {
    private final String productId;
    private final String contentType;
    private final int objectId;

    public LikePayload(String productId, String contentType, int objectId) {
        this.productId = productId;
        this.contentType = contentType;
        this.objectId = objectId;
    }
}
