/*
 * Maps the app's feed objects to content types, and content types to the strings the server uses.
 * getContentTypeForObject picks a type through instanceof checks, and
 * getContentTypeStringForObject chains that result through sContentTypeMap. For example, a Post
 * gives POST and then "post".
 */
package com.sydato.android.rest.model;

import com.sydato.android.feed.model.Photo;
import com.sydato.android.feed.model.card.AdminPost;
import com.sydato.android.feed.model.card.Comment;
import com.sydato.android.feed.model.card.Photos;
import com.sydato.android.feed.model.card.Post;
import com.sydato.android.feed.model.card.Sponsor;

import java.util.EnumMap;
import java.util.Map;

/**
 * Content types of the objects that can be liked or commented on, and their server names.
 */
public class NaturalKey {

    public enum ContentType {
        POST, ADMIN_POST, SPONSOR, PHOTO, ALBUM_PHOTO, PHOTOS, COMMENT
    }

    /**
     * The static block fills one string for each of the seven constants, so a lookup by any
     * ContentType finds a name.
     */
    public static final Map<ContentType, String> sContentTypeMap = new EnumMap<>(ContentType.class);

    static {
        sContentTypeMap.put(ContentType.POST, "post");
        sContentTypeMap.put(ContentType.ADMIN_POST, "admin_post");
        sContentTypeMap.put(ContentType.SPONSOR, "sponsor");
        sContentTypeMap.put(ContentType.PHOTO, "photo");
        sContentTypeMap.put(ContentType.ALBUM_PHOTO, "album_photo");
        sContentTypeMap.put(ContentType.PHOTOS, "photos");
        sContentTypeMap.put(ContentType.COMMENT, "comment");
    }

    /**
     * Album photos are PHOTO here: likes address every photo by that one type. Null for other
     * objects.
     */
    public static ContentType getContentTypeForObject(Object object) {
        // The checks run in order, so an object that matches several of these types takes the
        // first match.
        if (object instanceof Post) {
            return ContentType.POST;
        } else if (object instanceof AdminPost) {
            return ContentType.ADMIN_POST;
        } else if (object instanceof Sponsor) {
            return ContentType.SPONSOR;
        } else if (object instanceof Photo || object instanceof AlbumPhoto) {
            return ContentType.PHOTO;
        } else if (object instanceof Photos) {
            return ContentType.PHOTOS;
        } else if (object instanceof Comment) {
            return ContentType.COMMENT;
        }
        // Null input also lands here, because instanceof is false for null.
        return null;
    }

    public static String getContentTypeStringForObject(Object object) {
        ContentType contentType = getContentTypeForObject(object);
        // An unknown object gives a null type, and that yields null without a map lookup.
        return contentType != null ? sContentTypeMap.get(contentType) : null;
    }
}
