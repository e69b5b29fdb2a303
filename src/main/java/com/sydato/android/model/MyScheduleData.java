package com.sydato.android.model;

import java.util.Date;
import java.util.List;

/**
 * Schedule rows, by adapter position, and their start dates.
 */
public interface MyScheduleData {

    List<Integer> getPositions();

    Date getStartDate(int position);
}
