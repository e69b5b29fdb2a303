/*
 * Caches Like records for one user, in a store whose name joins the database name and that user
 * id, and answers whether a given model object is liked. Lookups build a key from the object's
 * content type and id, matching the content-type and object-id pair that generateKey gives each
 * stored Like.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.Like;
import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.util.ModelUtil;
import com.sydato.android.util.GlobalsUtil;

public class LikeCache extends Cache {
    private static final String DB_NAME = "likes";

    public LikeCache(Context context, int userId) {
        super(context, String.format("%s:%s", DB_NAME, userId));
    }

    /**
     * Returns null when no user is logged in or the global current user is unset, so callers must
     * check the result.
     */
    public static LikeCache getLikeCacheForCurrentUser(Context context) {
        SessionState sessionState = SessionState.getInstance(context);
        if (sessionState.isUserLoggedIn() && GlobalsUtil.CURRENT_USER != null) {
            return new LikeCache(context, GlobalsUtil.CURRENT_USER.getId());
        }
        return null;
    }

    public Like getLike(Object object) {
        if (object != null) {
            String key = constructKey(object);
            Object cached = read(key, Like.class);
            return (cached != null && cached instanceof Like) ? (Like)cached : null;
        }
        return null;
    }

    public boolean isLiked(Object object) {
        // With no database there is nothing to read, so this returns false; otherwise the store is
        // opened for this one read and then closed again.
        if (mDb == null) {
            return false;
        } else {
            open();
            Like like = getLike(object);
            close();
            return like != null && like.getLiked();
        }
    }

    @Override
    protected String generateKey(Object object) {
        Like like = (Like)object;
        return String.format("%s:%s", like.getContentTypeString(), like.getObjectId());
    }

    private String constructKey(NaturalKey.ContentType contentType) {
        return String.format("%s:%s", mDbName, NaturalKey.sContentTypeMap.get(contentType));
    }

    private String constructKey(Object object) {
        return String.format("%s:%s", constructKey(NaturalKey.getContentTypeForObject(object)), ModelUtil.getIdForObject(object));
    }
}
