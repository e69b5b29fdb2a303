/*
 * Caches, per guide, who liked a content object, read back by that object's content type and id,
 * together with a per-object time of when that list was last checked. The times are kept in the
 * metadata store under one key per object id, apart from the cached entries.
 */
package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.model.NaturalKey;
import com.sydato.android.rest.model.WhoLiked;
import com.sydato.android.rest.util.ModelUtil;

public class WhoLikedCache extends GuideSpecificCache {
    private static final String DB_NAME = "who_has_liked";

    public WhoLikedCache(Context context, String guideId) {
        super(context, DB_NAME, guideId, null);
    }

    public WhoLiked getWhoHasLiked(Object object) {
        if (object != null) {
            String key = constructKey(object);
            Object cached = read(key, WhoLiked.class);
            // A non-null object with no entry, or with a stored value that is not a WhoLiked,
            // yields null.
            return (cached != null && cached instanceof WhoLiked) ? (WhoLiked)cached : null;
        }
        return null;
    }

    public void resetLastTimeUpdated(long objectId){
        // Writing 0 makes the object look never checked, since getLastTimeChecked also returns 0
        // when no value is stored.
        writeMetadata(String.format("%s:%s", "last_update_check_ms", objectId), 0);
    }

    public void updateLastTimeChecked(long objectId){
    	// Stored per object under "last_update_check_ms:<objectId>", in milliseconds since the
    	// epoch.
    	writeMetadata(String.format("%s:%s", "last_update_check_ms", objectId), System.currentTimeMillis());
    	
    }
    
    public long getLastTimeChecked(long objectId){
    	Object cached = this.readMetadata(String.format("%s:%s", "last_update_check_ms", objectId));
    	// Only a Long is accepted, so a value stored as any other type, such as an Integer, also
    	// reads as 0.
    	return (cached != null && cached instanceof Long) ? (Long)cached : 0;
    }
    
    @Override
    protected String generateKey(Object object) {
        WhoLiked whoLiked = (WhoLiked)object;
        // Stored entries are keyed by content type and object id, the same pair that constructKey
        // appends after the database name.
        return String.format("%s:%s", whoLiked.getContentTypeString(), whoLiked.getObjectId());
    }

    private String constructKey(NaturalKey.ContentType contentType) {
        return String.format("%s:%s", mDbName, NaturalKey.sContentTypeMap.get(contentType));
    }

    private String constructKey(Object object) {
        return String.format("%s:%s", constructKey(NaturalKey.getContentTypeForObject(object)), ModelUtil.getIdForObject(object));
    }
}
