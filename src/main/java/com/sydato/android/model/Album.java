package com.sydato.android.model;

/**
 * A photo album of the guide.
 */
public class Album {
    private int id;
    private String name;
    private String url;

    public Album(int id, String name, String url) {
        this.id = id;
        this.name = name;
        this.url = url;
    }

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
