package com.sydato.android.util;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;

import com.sydato.android.model.ScheduleRowData;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.List;

/**
 * Finds the schedule row to scroll to now: the first row that has not yet ended.
 */
public class NowPositionCalculator {

    private List<ScheduleRowData> mRowData;
    private DateTimeZone mDateTimeZone;

    /** The times come from the row data; the cursor is not read. */
    public NowPositionCalculator(Cursor cursor, List<ScheduleRowData> rowData, DateTimeZone dateTimeZone) {
        mRowData = rowData;
        mDateTimeZone = dateTimeZone;
    }

    /**
     * A row without an end time ends at its start. Returns RecyclerView.NO_POSITION when every row
     * has ended.
     */
    public int calculate() {
        long now = DateTime.now(mDateTimeZone).getMillis();
        for (int i = 0; i < mRowData.size(); i++) {
            ScheduleRowData row = mRowData.get(i);
            long end = row.endTime > 0 ? row.endTime : row.startTime;
            if (end > now) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
