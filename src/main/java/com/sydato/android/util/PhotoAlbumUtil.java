package com.sydato.android.util;

import android.content.Context;

import com.sydato.android.model.Album;

import java.util.List;

public class PhotoAlbumUtil {

    /**
     * The current guide's albums, as the guide lists them.
     */
    public static List<Album> getGuideAlbums(Context context) {
        return GlobalsUtil.GUIDE.getAlbums();
    }
}
