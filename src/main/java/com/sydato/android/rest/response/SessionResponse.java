package com.sydato.android.rest.response;

import com.sydato.android.rest.model.User;

/**
 * Reply of a sign-in: the session token and the signed-in user.
 */
public class SessionResponse {
    private String session;
    private User user;

    public String getSession() {
        return session;
    }

    public User getUser() {
        return user;
    }
}
