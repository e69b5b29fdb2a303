package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.util.ModelUtil;

/**
 * The feed cards of one guide, each under "<card class>:<id>".
 */
public class FeedCache extends GuideSpecificCache {
    private static final String DB_NAME = "feed";

    public FeedCache(Context context, String productId) {
        this(context, DB_NAME, productId);
    }

    /**
     * A cache of cards under another name, keyed as the feed's.
     */
    protected FeedCache(Context context, String dbName, String guideId) {
        super(context, dbName, guideId, null);
    }

    public void updateLastTimeChecked() {
        writeMetadata("last_update_check_ms", System.currentTimeMillis());
    }

    @Override
    protected String generateKey(Object object) {
        return String.format("%s:%s", object.getClass().getSimpleName(), ModelUtil.getIdForObject(object));
    }
}
