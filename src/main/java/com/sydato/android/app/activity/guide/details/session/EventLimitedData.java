package com.sydato.android.app.activity.guide.details.session;

/**
 * Registration limits of a session: whether the user can register, whether seats are limited or
 * sign-in is required, and the seat counts.
 */
public class EventLimitedData {

    private boolean mCanRegister;
    private boolean mIsLimited;
    private boolean mIsRequireLogin;
    private int mCapacity;
    private int mRegistrations;

    public EventLimitedData(boolean canRegister, boolean isLimited, boolean isRequireLogin, int capacity, int registrations) {
        mCanRegister = canRegister;
        mIsLimited = isLimited;
        mIsRequireLogin = isRequireLogin;
        mCapacity = capacity;
        mRegistrations = registrations;
    }

    public boolean getCanRegister() {
        return mCanRegister;
    }

    public boolean getIsLimited() {
        return mIsLimited;
    }

    public boolean getIsRequireLogin() {
        return mIsRequireLogin;
    }

    public int getCapacity() {
        return mCapacity;
    }

    public int getRegistrations() {
        return mRegistrations;
    }
}
