/*
 * Runs once when the process starts, before any activity. It first sets up the REST client, then
 * fills the process-wide globals that other screens read: the guide id, a guide built from
 * resource values with one photo album and a local files folder, and the user restored from the
 * saved session.
 */
package com.sydato.android;

import android.app.Application;
import android.content.res.Resources;

import com.sydato.android.model.Album;
import com.sydato.android.model.Guide;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.RestClient;
import com.sydato.android.util.GlobalsUtil;

import java.io.File;
import java.util.Collections;

/**
 * The app start: loads the guide named in the settings and restores the signed-in user.
 */
public class GuideApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RestClient.init(this);

        Resources res = getResources();
        int albumId = res.getInteger(R.integer.guide_album_id);
        // With a base URL ending in a slash and album id 7, the album URL becomes
        // "<base>albums/7/photos".
        Album album = new Album(res.getString(R.string.server_base_url) + "albums/" + albumId + "/photos");
        GlobalsUtil.GUIDE_ID = res.getInteger(R.integer.guide_id);
        GlobalsUtil.GUIDE = new Guide(res.getString(R.string.guide_product_identifier), res.getString(R.string.guide_icon_path),
                new File(getFilesDir(), "guide"), Collections.singletonList(album), res.getBoolean(R.bool.user_posting_disabled));
        GlobalsUtil.CURRENT_USER = SessionState.getInstance(this).getUser();
    }
}
