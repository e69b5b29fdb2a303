package com.sydato.android.model;

import android.database.Cursor;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class MyScheduleDataImpl implements MyScheduleData {

    /** Cursor column holding a session's start, epoch ms. */
    public static final String COLUMN_START_TIME = "start_time";

    private List<Integer> mPositions;
    private Cursor mCursor;
    private List<ScheduleRowData> mRowData;
    private TimeZone mTimeZone;

    public MyScheduleDataImpl(List<Integer> positions, Cursor cursor, List<ScheduleRowData> rowData, TimeZone timeZone) {
        mPositions = positions;
        mCursor = cursor;
        mRowData = rowData;
        mTimeZone = timeZone;
    }

    @Override
    public List<Integer> getPositions() {
        return mPositions;
    }

    /**
     * Reads the start from the cursor when it has a row at this position, else from the row data.
     */
    @Override
    public Date getStartDate(int position) {
        long startTime;
        if (mCursor != null && mCursor.moveToPosition(position)) {
            startTime = mCursor.getLong(mCursor.getColumnIndexOrThrow(COLUMN_START_TIME));
        } else {
            startTime = mRowData.get(position).startTime;
        }

        Calendar calendar = Calendar.getInstance(mTimeZone);
        calendar.setTimeInMillis(startTime);
        return calendar.getTime();
    }
}
