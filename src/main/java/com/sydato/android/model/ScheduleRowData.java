package com.sydato.android.model;

import android.text.TextUtils;

import com.sydato.android.app.activity.guide.details.session.EventLimitedData;

import java.util.List;

/**
 * One session row of the schedule list, as the schedule adapter shows it.
 */
public class ScheduleRowData {

    public long eventId;
    public String eventTitleString;
    public String eventStartTimeString;
    public String eventEndTimeString;
    public String locationText;
    /** Non-empty when the session is in the user's schedule with an alarm. */
    public String alarmString;
    public int connectionsCount;
    public EventLimitedData eventLimitedData;
    public boolean allowAdd;
    public boolean isPresetSchedule;
    public boolean isAdded;
    public List<Integer> trackColorsList;
    public String headerTextString;
    public long headerId;
    /** Start and end of the session, epoch ms. */
    public long startTime;
    public long endTime;

    public boolean hasAlarm() {
        return !TextUtils.isEmpty(alarmString);
    }
}
