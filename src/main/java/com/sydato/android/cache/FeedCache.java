package com.sydato.android.cache;

import android.content.Context;

import com.sydato.android.rest.util.ModelUtil;

/**
 * The feed cards of one guide, each under "<card class>:<id>".
 */
public class FeedCache extends GuideSpecificCache {
    private static final String DB_NAME = "feed";

    public FeedCache(Context context, String productId) {
        super(context, DB_NAME, productId, null);
    }

    public void updateLastTimeChecked() {
        writeMetadata("last_update_check_ms", System.currentTimeMillis());
    }

    @Override
    protected String generateKey(Object object) {
        return String.format("%s:%s", object.getClass().getSimpleName(), ModelUtil.getIdForObject(object));
    }
}
