/*
 * Tests ScheduleRecyclerCursorAdapter inside a Robolectric activity. Each test appends
 * ScheduleRowData objects to mRows through row(), builds an adapter over that list and a
 * MatrixCursor with show(), and forces a measure and layout so that every row gets bound. It then
 * reads the bound views by adapter position. The item count follows mRows rather than the cursor:
 * one cursor row still yields three items, and tests with an empty cursor still bind rows. Checked
 * state, add and remove counts, the now position, insertion and click callbacks are all checked
 * against that same list.
 */
package com.sydato.android.feed.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.MatrixCursor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.model.MyScheduleDataImpl;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.rest.model.User;

import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

@RunWith(RobolectricTestRunner.class)
public class ScheduleRecyclerCursorAdapterTest {

    /**
     * HOUR is in milliseconds. NOW is read once when the class loads, so every time offset in a
     * test is relative to the same instant.
     */
    private static final long HOUR = 3600000L, NOW = System.currentTimeMillis();

    private Activity mActivity;
    private RecyclerView mList;
    private MatrixCursor mCursor;
    private List<ScheduleRowData> mRows = new ArrayList<>();
    private ScheduleRecyclerCursorAdapter mAdapter;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new RecyclerView(mActivity);
        mList.setLayoutManager(new LinearLayoutManager(mActivity));
        // Without an item animator, adapter changes land directly at the next layout, so the
        // holders found afterwards show the latest binding.
        mList.setItemAnimator(null);
        mActivity.setContentView(mList);
        mCursor = new MatrixCursor(new String[] {"_id", MyScheduleDataImpl.COLUMN_START_TIME});
    }

    /**
     * Rows are appended in call order, so the order of row() calls fixes adapter positions. When
     * limited is null a default EventLimitedData is used, and allowAdd starts true, so a test only
     * sets what it checks.
     */
    private ScheduleRowData row(String title, long headerId, EventLimitedData limited) {
        ScheduleRowData data = new ScheduleRowData();
        data.eventTitleString = title;
        data.headerId = headerId;
        data.allowAdd = true;
        data.eventLimitedData = limited != null ? limited : new EventLimitedData(true, false, false, 0, 0);
        mRows.add(data);
        return data;
    }

    /**
     * Each call builds a fresh adapter over the same mRows and cursor, so checked state from an
     * earlier adapter does not carry over.
     */
    private void show(boolean headers) {
        mAdapter = new ScheduleRecyclerCursorAdapter(mActivity, mCursor, DateTimeZone.UTC, mRows, headers);
        mList.setAdapter(mAdapter);
        layout();
    }

    private void layout() {
        // The list is 480 by 4000 pixels, so every row of these small tests is laid out; a row
        // left unlaid would have no holder and view() would fail.
        mList.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 4000);
    }

    private View view(int position, int id) {
        // This throws a NullPointerException when no bound holder exists for the position, so
        // callers must lay out after any change.
        return mList.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String text(int position, int... ids) {
        // Texts are joined with single spaces; for example, the ids of the title and end time of
        // the first row give "Keynote 10:00".
        return Arrays.stream(ids).mapToObj(id -> ((TextView) view(position, id)).getText()).collect(Collectors.joining(" "));
    }

    private boolean shown(int position, int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both give false.
        return view(position, id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void rowsBindWithHeadersAndDividers() {
        ScheduleRowData first = row("Keynote", 1, new EventLimitedData(true, true, false, 10, 4));
        first.eventEndTimeString = "10:00";
        first.trackColorsList = Arrays.asList(0xFFFF0000, 0xFF0000FF);
        first.locationText = "Hall A";
        first.connectionsCount = 2;
        row("Talk", 1, null).trackColorsList = Collections.emptyList();
        row("Party", 2, null);
        mCursor.addRow(new Object[] {1, NOW - 72 * HOUR});
        show(true);

        // "2 connections attending" comes from connectionsCount 2. "6 seats left" is the text the
        // adapter is expected to make from the values 10 and 4.
        assertEquals("Keynote 10:00 Hall A 2 connections attending Limited: 6 seats left", text(0, R.id.eventTitle,
                R.id.eventEndTime, R.id.scheduleDetailsLocation, R.id.scheduleDetailsConnections, R.id.scheduleDetailsLimited));
        // This calls the one-argument shown(), whose list prints like "[true, false, false]". Only
        // the first row has track colours and an end time string, so only it shows them.
        assertEquals("[true, false, false][true, false, false]", shown(R.id.tracks_view) + "" + shown(R.id.eventEndTime));
        assertTrue(shown(0, R.id.scheduleDetailsAddButton));
        // Headers are expected on rows 0 and 2, where headerId changes from 1 to 2. Divider lists
        // in this class match a divider on each row that is followed by a row with the same
        // headerId.
        assertEquals("[true, false, true][true, false, false]", shown(R.id.sectionHeader) + "" + shown(R.id.divider));

        // no headers: only row 0 has one, as it does not start today
        show(false);
        assertEquals("[true, false, false][true, false, false]", shown(R.id.sectionHeader) + "" + shown(R.id.divider));
    }

    private List<Boolean> shown(int id) {
        // There is one entry per adapter position, so every item must have been laid out by
        // layout().
        return IntStream.range(0, mAdapter.getItemCount()).mapToObj(i -> shown(i, id)).collect(Collectors.toList());
    }

    @Test
    public void checkingCountsAddsAndRemovesAndShowsOnTheRow() {
        row("Open", 1, null);
        row("Alarmed", 1, null).alarmString = "5 min";
        show(true);

        // "Open" has no alarmString and "Alarmed" has one. Checking both is expected to give 2
        // checked, with one counted as to add and one as to remove.
        mAdapter.check(0);
        mAdapter.check(1);
        int[] counts = {mAdapter.numChecked(), mAdapter.mScheduleToAdd, mAdapter.mScheduleToRemove};
        assertArrayEquals(new int[] {2, 1, 1}, counts);
        // The checked flag reaches the row view only after a rebind and a new layout.
        mAdapter.notifyDataSetChanged();
        layout();
        assertTrue(isCheckedRow(0));

        mAdapter.uncheck(1);
        // Unchecking the alarmed row is expected to clear both its checked flag and the remove
        // count.
        assertFalse(mAdapter.isChecked(1) || mAdapter.mScheduleToRemove != 0);
        mAdapter.clearChecked();
        assertEquals(0, mAdapter.numChecked() + mAdapter.mScheduleToAdd);
    }

    private boolean isCheckedRow(int position) {
        // The checked look is read from the drawable state of the row rather than from the
        // adapter, so this shows what was bound.
        int[] state = view(position, R.id.schedule_item_row).getDrawableState();
        return Arrays.stream(state).anyMatch(s -> s == android.R.attr.state_checked);
    }

    @Test
    public void checkAllowedAndToastFollowAllowAddLoginAndFullness() {
        row("Closed", 1, null).allowAdd = false;
        row("Limited", 1, new EventLimitedData(true, true, false, 10, 4));
        row("Login", 1, new EventLimitedData(true, false, true, 0, 0));
        row("Added", 1, new EventLimitedData(true, true, false, 10, 10)).isAdded = true;
        row("Full", 1, new EventLimitedData(true, true, false, 10, 10));
        show(true);
        // The sign-in text is read before the session is cleared. The same adapter answers
        // differently after save(), so the session is consulted at call time.
        String signIn = mActivity.getString(R.string.SIGN_IN_TO_ADD_SESSION);
        SessionState.getInstance(mActivity).clear();
        // Row 0 has allowAdd false, so it is refused with an empty message even before sign-in
        // matters.
        assertFalse(mAdapter.isCheckItemAllowed(0));
        assertEquals("", mAdapter.getItemClickToastMessage(0));
        assertFalse(mAdapter.isCheckItemAllowed(1));
        assertEquals(signIn, mAdapter.getItemClickToastMessage(1));
        assertFalse(mAdapter.isCheckItemAllowed(2));
        assertEquals(signIn, mAdapter.getItemClickToastMessage(2));

        SessionState.getInstance(mActivity).save("token", new User());
        assertTrue(mAdapter.isCheckItemAllowed(1));
        assertTrue(mAdapter.isCheckItemAllowed(2));
        assertEquals("", mAdapter.getItemClickToastMessage(2));
        // Row 3 is as full as row 4 but already added, so checking it is still allowed.
        assertTrue(mAdapter.isCheckItemAllowed(3));
        assertFalse(mAdapter.isCheckItemAllowed(4));
        assertEquals("Event full", mAdapter.getItemClickToastMessage(4));
    }

    @Test
    public void addItemsNowPositionAndClicks() {
        // inserted goes through row() and so lands in mRows; the clear() removes it from the list
        // but keeps the object for addItems.
        List<ScheduleRowData> inserted = Collections.singletonList(row("Inserted", 1, null));
        mRows.clear();
        // "Past" ended an hour ago and "Current" ends in an hour, so the now position is expected
        // at 1, the first row not yet over.
        row("Past", 1, null).endTime = NOW - HOUR;
        row("Current", 1, null).endTime = NOW + HOUR;
        show(true);
        assertEquals(1, mAdapter.getNowPosition());
        // subList is a view of mRows, so a copy is passed; with only "Current" left, the now
        // position becomes 0.
        mAdapter.refresh(mCursor, DateTimeZone.UTC, new ArrayList<>(mRows.subList(1, 2)));
        assertEquals(0, mAdapter.getNowPosition());
        mAdapter.refresh(mCursor, DateTimeZone.UTC, mRows);
        layout();
        mAdapter.check(1);

        mAdapter.addItems(inserted, 1);
        // The clicks are recorded in an array because the lambdas can only capture effectively
        // final locals.
        int[] clicked = {-1, -1};
        mAdapter.setOnRowSelectionListener((context, position) -> clicked[0] = position);
        mAdapter.setOnAddToMyScheduleListener((context, position) -> clicked[1] = position);
        // "Current", moved to 2, tapped before the next layout
        mList.getChildAt(1).findViewById(R.id.schedule_item_row).performClick();
        // The count goes from 3 to 4 over these two calls, so only one of them adds a row.
        mAdapter.addItems(inserted, 9);
        mAdapter.addItems(inserted);
        layout();
        assertEquals(4, mAdapter.getItemCount());
        assertEquals("Inserted", text(1, R.id.eventTitle));
        assertEquals("Current", text(2, R.id.eventTitle));
        assertEquals("Inserted", text(3, R.id.eventTitle));
        // The check set on "Current" at position 1 is expected to move with it to position 2.
        assertTrue(isCheckedRow(2) && !mAdapter.isChecked(1));
        assertEquals("[true, true, true, false]", shown(R.id.divider).toString());

        view(3, R.id.myAlertImageClickRegion).performClick();
        // The row tap reached the row selection listener with 2, and the alert region reached the
        // add-to-schedule listener with 3.
        assertArrayEquals(new int[] {2, 3}, clicked);
    }
}
