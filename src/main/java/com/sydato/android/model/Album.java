package com.sydato.android.model;

/**
 * A photo album of the guide.
 */
public class Album {
    private String url;

    public Album(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
