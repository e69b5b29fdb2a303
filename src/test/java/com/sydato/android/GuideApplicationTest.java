/*
 * Checks that the application's start loads the guide, with its product identifier and first album
 * URL, and leaves CURRENT_USER null when no session is saved. It then saves a session and starts
 * again to show the user being restored.
 */
package com.sydato.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;
import com.sydato.android.util.GlobalsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideApplicationTest {

    @Test
    public void startLoadsTheGuideAndRestoresTheSignedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(GuideApplication.class, app.getClass());
        assertEquals("demo-guide", GlobalsUtil.GUIDE.getProductIdentifier());
        assertEquals("http://localhost:8089/albums/1/photos", GlobalsUtil.GUIDE.getAlbums().get(0).getUrl());
        assertNull(GlobalsUtil.CURRENT_USER);

        User user = new Gson().fromJson("{id:7,firstName:'Ann'}", User.class);
        SessionState.getInstance(app).save("token", user);
        // Calling onCreate again reruns the start on the same application object, now with a saved
        // session.
        app.onCreate();
        assertEquals(user, GlobalsUtil.CURRENT_USER);
    }
}
