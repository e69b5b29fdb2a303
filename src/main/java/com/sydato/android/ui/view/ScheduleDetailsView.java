package com.sydato.android.ui.view;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;

/**
 * The details part of a schedule row: location, alarm, connections attending, limited seats and
 * the add button. Wraps views found in the given row.
 */
public class ScheduleDetailsView {

    private final TextView mLocation;
    private final TextView mAlarm;
    private final TextView mConnections;
    private final TextView mLimited;
    private final View mAddButton;

    public ScheduleDetailsView(View row) {
        mLocation = (TextView) row.findViewById(R.id.scheduleDetailsLocation);
        mAlarm = (TextView) row.findViewById(R.id.scheduleDetailsAlarm);
        mConnections = (TextView) row.findViewById(R.id.scheduleDetailsConnections);
        mLimited = (TextView) row.findViewById(R.id.scheduleDetailsLimited);
        mAddButton = row.findViewById(R.id.scheduleDetailsAddButton);
    }

    /**
     * Empty texts and a zero count hide their views. The limited text shows for limited sessions
     * only. The add button shows when adding is allowed and displayed, and the schedule is not
     * preset; it carries the event id as its tag.
     */
    public void setDetails(String location, String alarm, int connectionsCount, EventLimitedData limitedData,
                           long eventId, boolean allowAdd, boolean displayAddButton, boolean isPreset) {
        Resources res = mLocation.getResources();

        setText(mLocation, location);
        setText(mAlarm, alarm);
        setText(mConnections, connectionsCount > 0
                ? res.getQuantityString(R.plurals.SCHEDULE_CONNECTIONS, connectionsCount, connectionsCount) : null);

        String limitedText = null;
        if (limitedData != null && limitedData.getIsLimited()) {
            if (new EventStatusViewModel(limitedData).isEventFull()) {
                limitedText = res.getString(R.string.EVENT_FULL);
            } else {
                int left = limitedData.getCapacity() - limitedData.getRegistrations();
                limitedText = res.getQuantityString(R.plurals.SCHEDULE_SEATS_LEFT, left, left);
            }
        }
        setText(mLimited, limitedText);

        mAddButton.setVisibility(allowAdd && displayAddButton && !isPreset ? View.VISIBLE : View.GONE);
        mAddButton.setTag(eventId);
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
