package com.sydato.android.feed.model;

/**
 * A tag of a post, keyed in the post by its text as written there (e.g. "#expo").
 */
public class Tag {
    private String url;

    public String getUrl() {
        return url;
    }
}
