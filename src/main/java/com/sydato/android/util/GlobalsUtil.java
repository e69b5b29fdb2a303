package com.sydato.android.util;

import com.sydato.android.model.Guide;
import com.sydato.android.rest.model.User;

/**
 * App-wide state: set at start by GuideApplication, and by the screens while they are in front.
 */
public class GlobalsUtil {
    public static User CURRENT_USER;
    public static Guide GUIDE;
    /**
     * The session whose discussion is shown, -1 for none.
     */
    public static long CURRENT_SESSION_ID = -1L;
    public static long GUIDE_ID;
}
