/*
 * Holds one photo's ids, like count, URL, creation time and its image in two sizes. The like count
 * is the only field with a setter; the feed card reads it when a photo post's like is shown.
 */
package com.sydato.android.feed.model;

public class Photo {
    private int id;
    private int albumId;
    private int likeCount;
    private String url;
    private Image image;
    private long createdAt;

    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getUrl() {
        return url;
    }

    public Image getImage() {
        return image;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * The photo's image URLs in two sizes; the feed card loads the medium one.
     */
    public static class Image {
        private String mediumUrl;
        private String largeUrl;

        public String getMediumUrl() {
            return mediumUrl;
        }

        public String getLargeUrl() {
            return largeUrl;
        }
    }
}
