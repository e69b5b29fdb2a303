package com.sydato.android.util;

/**
 * Kinds of feed card interaction handed to the analytics stand-in (FeedUtil.trackCardInteraction,
 * which only logs).
 */
public class AnalyticsTrackerUtil {

    public enum FEED_INTERACTION_TYPE {
        VIEW_PHOTOS_DETAIL,
        VIEW_PHOTOS_ALBUM
    }
}
