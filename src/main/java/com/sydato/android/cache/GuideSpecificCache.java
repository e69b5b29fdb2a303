package com.sydato.android.cache;

import android.content.Context;

/**
 * A cache of one guide: its name is "<dbName>:<guideId>", so other guides' entries stay apart.
 */
public abstract class GuideSpecificCache extends Cache {

    public GuideSpecificCache(Context context, String dbName, String guideId, Object unused) {
        super(context, String.format("%s:%s", dbName, guideId));
    }
}
