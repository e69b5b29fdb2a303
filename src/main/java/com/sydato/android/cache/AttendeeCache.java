/*
 * Reads Attendee records cached per guide, either one by user id or all at once, with guide
 * scoping and storage handled by GuideSpecificCache; each stored entry is keyed by its user id
 * through generateKey.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.Attendee;
import com.sydato.android.rest.model.User;

import java.util.List;

/**
 * A cache of Attendees, stored for a specific guide.
 */
public class AttendeeCache extends GuideSpecificCache {
    private static final String DB_NAME = "attendees";

    public AttendeeCache(Context context, String guideId) {
        super(context, DB_NAME, guideId, null);
    }

    public Attendee getAttendee(int userId) {
        // The lookup key joins the database name and the user id, and any result that is not an
        // Attendee yields null.
        Object cached = read(String.format("%s:%s", mDbName, userId), Attendee.class);
        return (cached != null && cached instanceof Attendee) ? (Attendee)cached : null;
    }

    public List<Attendee> getAttendees() {
        return readAll(Attendee.class);
    }

    @Override
    protected String generateKey(Object object) {
        User user = (User)object;
        return String.format("%s", user.getId());
    }
}
