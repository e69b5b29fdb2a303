/*
 * Holds a server user with names, avatar and profile fields, and supplies the display name and
 * identity used across the app. equals and hashCode use only the numeric id. Two instances with
 * the same id therefore count as one in sets and maps, even if their names differ.
 */
package com.sydato.android.rest.model;

import android.content.Context;
import android.text.TextUtils;

import com.sydato.android.R;

/**
 * A user as the server sends it. Two users are equal when their ids are.
 */
public class User {
    private int id;
    private String idLegacy;
    private String firstName;
    private String lastName;
    private String avatar;
    private String appProfile;

    public int getId() {
        return id;
    }

    public String getIdLegacy() {
        return idLegacy;
    }

    public void setIdLegacy(String idLegacy) {
        this.idLegacy = idLegacy;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAppProfile() {
        return appProfile;
    }

    /**
     * "first last", trimmed; UNKNOWN_USER when both are empty.
     */
    public String getName(Context context) {
        // Missing names become empty strings. A firstName "Ann" with a null lastName gives "Ann "
        // and trims to "Ann". With both missing it gives " ", which trims to empty.
        String name = String.format("%s %s", firstName != null ? firstName : "", lastName != null ? lastName : "").trim();
        return TextUtils.isEmpty(name) ? context.getString(R.string.UNKNOWN_USER) : name;
    }

    @Override
    public boolean equals(Object o) {
        // Because the check is instanceof, an Attendee equals a plain User with the same id.
        return o instanceof User && ((User) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
