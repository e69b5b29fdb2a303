package com.sydato.android.feed.model;

/**
 * A tag of a post, keyed in the post by its text as written there (e.g. "#expo").
 */
public class Tag {
    private int id;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
