/*
 * Drives LoginActivity through two clicks of its login button. A blank name shows the
 * name-required toast and leaves the screen open with no session. A full name then signs in
 * against the backend stub, finishes with RESULT_OK and stores the same user in SessionState and
 * CURRENT_USER, with the name's first word as first name.
 */
package com.sydato.android.app.activity.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.sydato.android.R;
import com.sydato.android.TestSupport;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.util.GlobalsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @Test
    public void signsInByNameAndRefusesAnEmptyName() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = activity.findViewById(R.id.loginName);
        SessionState session = SessionState.getInstance(activity);

        // A name of only spaces must be refused like an empty one.
        name.setText("  ");
        activity.findViewById(R.id.loginButton).performClick();
        // Idling lets the click's toast be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.LOGIN_NAME_REQUIRED), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(session.isUserLoggedIn());

        name.setText("Ada Lovelace");
        activity.findViewById(R.id.loginButton).performClick();
        // Sign-in replies asynchronously, so the test waits until the activity finishes rather
        // than idling once.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(session.isUserLoggedIn());
        assertEquals("Ada", GlobalsUtil.CURRENT_USER.getFirstName());
        assertEquals(GlobalsUtil.CURRENT_USER, session.getUser());
    }
}
