/*
 * Holds one album photo as the server sends it, with a like count that can change afterwards. It
 * parcels itself by writing its whole state as one Gson JSON string and rebuilding from that
 * string. Every field, including the nested User, travels without per-field parcel code.
 */
package com.sydato.android.rest.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A photo of a guide album. Parcelable as its JSON.
 */
public class AlbumPhoto implements Parcelable {
    private int id;
    private int albumId;
    private int likeCount;
    private User author;
    private String userAvatar;
    private String username;
    private long uploaded;
    private String large;
    private String url;

    public int getId() {
        return id;
    }

    public int getAlbumId() {
        return albumId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The only setter, so the like count is the one field that changes after parsing.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public User getAuthor() {
        return author;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUsername() {
        return username;
    }

    public long getUploaded() {
        return uploaded;
    }

    public String getLarge() {
        return large;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object goes into a single string, so a field added later is carried with no
        // change here.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<AlbumPhoto> CREATOR = new Creator<AlbumPhoto>() {
        @Override
        public AlbumPhoto createFromParcel(Parcel in) {
            // Reads back the one string that writeToParcel wrote and lets Gson rebuild every field
            // from it.
            return new Gson().fromJson(in.readString(), AlbumPhoto.class);
        }

        @Override
        public AlbumPhoto[] newArray(int size) {
            return new AlbumPhoto[size];
        }
    };
}
