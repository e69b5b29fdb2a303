package com.sydato.android.app.activity.guide.details.session;

public class EventStatusViewModel {

    private EventLimitedData mData;

    public EventStatusViewModel(EventLimitedData data) {
        mData = data;
    }

    /** A limited session is full once its registrations reach its capacity. */
    public boolean isEventFull() {
        return mData.getIsLimited() && mData.getRegistrations() >= mData.getCapacity();
    }
}
