package com.sydato.android.feed.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydato.android.R;
import com.sydato.android.app.activity.guide.details.session.EventLimitedData;
import com.sydato.android.app.activity.guide.details.session.EventStatusViewModel;
import com.sydato.android.model.MyScheduleData;
import com.sydato.android.model.MyScheduleDataImpl;
import com.sydato.android.model.ScheduleRowData;
import com.sydato.android.persistence.SessionState;
import com.sydato.android.ui.view.RelativeLayoutWithCheckedState;
import com.sydato.android.ui.view.ScheduleDetailsView;
import com.sydato.android.ui.view.TrackColorCircles;
import com.sydato.android.util.ApiLevel;
import com.sydato.android.util.DateUtil;
import com.sydato.android.util.NowPositionCalculator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.joda.time.DateTimeZone;

/*
ScheduleRecyclerCursorAdapter acts as a go-between for the RecyclerView and the schedule row data
built from the associated Cursor.
*/

public class ScheduleRecyclerCursorAdapter extends CheckableRecyclerAdapter<ScheduleRecyclerCursorAdapter.ViewHolder> {

    private Cursor mCursor;
    private LayoutInflater mInflater;
    private onRowSelectionListener mRowSelectionListener;
    private onAddToMyScheduleListener mListener;
    /**
     * Holds adapter positions, not event ids.
     */
    private Set<Integer> mCheckedScheduleItemPosition;
    private NowPositionCalculator mNowPositionCalculator;
    private DateTimeZone mDateTimeZone;
    private List<ScheduleRowData> mRowData;
    private boolean mDisplayAddSessionButton;

    /**
     * Count how many checked rows would be removed from (alarm set) or added to the schedule. Only
     * clearChecked resets them.
     */
    public int mScheduleToAdd = 0;
    public int mScheduleToRemove = 0;

    private boolean mShowHeaders;

    public ScheduleRecyclerCursorAdapter(Context context, Cursor cursor,
                                         DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, boolean showHeaders) {

        mRowData = new ArrayList<>();
        // This constructor always shows the add-session button.
        initialize(context, cursor, dateTimeZone, rowData, showHeaders, true);

    }

    public ScheduleRecyclerCursorAdapter(Context context, Cursor cursor, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, boolean showHeaders, boolean displayAddSessionButton) {
        mRowData = new ArrayList<>();
        initialize(context, cursor, dateTimeZone, rowData, showHeaders, displayAddSessionButton);
    }

    private void initialize(Context context, Cursor cursor, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData, boolean showHeaders, boolean displayAddSessionButton) {
        mInflater = LayoutInflater.from(context);
        mCursor = cursor;
        mCheckedScheduleItemPosition = new HashSet<>();

        mRowData = rowData;
        mNowPositionCalculator = new NowPositionCalculator(cursor, rowData, dateTimeZone);

        mDateTimeZone = dateTimeZone;
        mShowHeaders = showHeaders;
        mDisplayAddSessionButton = displayAddSessionButton;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View row = mInflater.inflate(R.layout.item_session_card, viewGroup, false);
        setClipping(row);

        return new ViewHolder(row);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Listeners are rebound on every bind, and an insert rebinds the rows it moves, so each
        // click reports the row's current position.
        ScheduleRowData data = mRowData.get(position);

        viewHolder.eventTitle.setText(data.eventTitleString);
        viewHolder.eventStartTime.setText(data.eventStartTimeString);

        viewHolder.detailsView.setDetails(
                data.locationText,
                data.alarmString,
                data.connectionsCount,
                data.eventLimitedData,
                data.eventId,
                data.allowAdd,
                mDisplayAddSessionButton,
                data.isPresetSchedule
        );

        if (!TextUtils.isEmpty(data.eventEndTimeString)) {
            viewHolder.eventEndTime.setVisibility(View.VISIBLE);
            viewHolder.eventEndTime.setText(data.eventEndTimeString);
        } else {
            viewHolder.eventEndTime.setVisibility(View.GONE);
        }

        if (data.trackColorsList == null || data.trackColorsList.size() == 0) {
            viewHolder.tracks.setVisibility(View.GONE);
        } else {
            viewHolder.tracks.setVisibility(View.VISIBLE);
            viewHolder.tracks.setColors(data.trackColorsList);
        }

        setSelectionIndicatorClickListener(viewHolder);
        setCheckedAttribute(position, viewHolder);
        setCheckVisibility(position, viewHolder);
        setRowSelectionListener(viewHolder);

        boolean isFirstTimeSlot = (position == 0);
        boolean isLastTimeSlot = (position == getItemCount() - 1);

        MyScheduleData item = getMyScheduleDataFrom(position);
        int numberOfSessions = item.getPositions().size();
        boolean showHeader;

        if (mShowHeaders) {
            // && binds tighter than ||. Because isFirstTimeSlot is checked first,
            // getHeaderId(position - 1) is never read for row 0.
            showHeader = isFirstTimeSlot || ((numberOfSessions > 0) && (getHeaderId(position) != getHeaderId(position - 1)));

        } else {
            // Without section headers, row 0 gets a header only when its start date is not today.
            // Later rows get one when the header id changes and more than one session is listed.
            showHeader = (isFirstTimeSlot && !DateUtil.isToday(item.getStartDate(position))) || (numberOfSessions > 1) && (getHeaderId(position) != getHeaderId(position - 1));
        }
        viewHolder.header.setVisibility(showHeader ? View.VISIBLE : View.GONE);
        viewHolder.header.setText(data.headerTextString);

        // A divider separates rows that share a header id. The last row never has one, and
        // position + 1 is only read when a next row exists.
        boolean showDivider = !isLastTimeSlot && getHeaderId(position) == getHeaderId(position + 1);
        viewHolder.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

    }

    public ScheduleRowData getItem(int position) {
        return mRowData.get(position);
    }


    @Override
    public long getItemId(int position) {
        return mRowData.get(position).eventId;
    }

    @Override
    public int getItemCount() {
        return mRowData.size();
    }

    /**
     * Swaps in the new list by reference and rebinds everything, and the now position follows the
     * new rows. Checked positions and the add/remove counters are kept.
     */
    public void refresh(Cursor cursor, DateTimeZone dateTimeZone, List<ScheduleRowData> rowData) {
        mCursor = cursor;
        mRowData = rowData;
        mDateTimeZone = dateTimeZone;
        mNowPositionCalculator = new NowPositionCalculator(cursor, rowData, dateTimeZone);

        notifyDataSetChanged();
    }

    private void setClipping(View row) {
        // The inflated row must be a ViewGroup for this cast.
        if (ApiLevel.above(10)) {
            ViewGroup v = (ViewGroup) row;
            v.setClipChildren(false);
        }
    }

    public long getHeaderId(int position) {
        return mRowData.get(position).headerId;
    }


    public int getNowPosition() {
        return mNowPositionCalculator.calculate();
    }

    @Override
    public boolean isChecked(int position) {
        return mCheckedScheduleItemPosition.contains(position);
    }

    @Override
    public int numChecked() {
        return mCheckedScheduleItemPosition.size();
    }

    /**
     * The counters assume a position is checked once between clears. A repeat still bumps a
     * counter while the set stays unchanged.
     */
    @Override
    public void check(int position) {
        mCheckedScheduleItemPosition.add(position);
        // counts whether the checked item would be removed from or added to the schedule

        if (mRowData.get(position).hasAlarm()) {
            mScheduleToRemove++;
        } else {
            mScheduleToAdd++;
        }
    }

    @Override
    public void uncheck(int position) {
        // position is boxed here, because a Set has no index-based remove.
        mCheckedScheduleItemPosition.remove(position);
        if (mRowData.get(position).hasAlarm()) {
            mScheduleToRemove--;
        } else {
            mScheduleToAdd--;
        }
    }

    @Override
    public void clearChecked() {
        mCheckedScheduleItemPosition.clear();
        mScheduleToAdd = 0;
        mScheduleToRemove = 0;
    }

    public void addItem(ScheduleRowData data, int position) {
        mRowData.add(position, data);
        onRowsInserted(position, 1);
    }

    public void addItems(List<ScheduleRowData> items) {
        addItems(items, getItemCount());
    }

    /**
     * No-op for a null or empty list, or a start index past the end. A start index equal to
     * getItemCount() appends. A negative index throws from List.add.
     */
    public void addItems(List<ScheduleRowData> items, int startingIndex) {
        if (items == null || items.isEmpty()) {
            return;
        }

        if (startingIndex > getItemCount()) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            mRowData.add(startingIndex + i, items.get(i));
        }

        onRowsInserted(startingIndex, items.size());
    }

    /**
     * Checked positions at or after start move with their rows. The moved rows and the row above
     * them are rebound, so their positions, headers and dividers follow.
     */
    private void onRowsInserted(int start, int count) {
        Set<Integer> checked = new HashSet<>();
        for (int position : mCheckedScheduleItemPosition) {
            checked.add(position >= start ? position + count : position);
        }
        mCheckedScheduleItemPosition = checked;
        notifyItemRangeInserted(start, count);
        int above = Math.max(start - 1, 0);
        notifyItemRangeChanged(above, getItemCount() - above);
    }

    /**
     * The tick target follows getCanRegister only, whatever allowAdd is.
     */
    public void setCheckVisibility(int position, ViewHolder vh) {

        EventLimitedData data = mRowData.get(position).eventLimitedData;

        int visibility;
        if (data.getCanRegister()) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.GONE;
        }
        vh.selectionIndicator.setVisibility(visibility);
    }

    /**
     * The checks run in this order: allowAdd, then login for limited or login-only events, then
     * fullness. A full limited event still allows the tick when the row is already added, so it
     * can be removed.
     */
    public boolean isCheckItemAllowed(int position) {

        // if the allowAdd attribute has been set to false, the schedule details don't need to check
        // anything else, the MySchedule tickboxes should not be shown at all.
        if (!mRowData.get(position).allowAdd) {
            return false;
        }

        EventLimitedData data = mRowData.get(position).eventLimitedData;

        // check to see if the user is logged in.
        boolean isLoggedIn = SessionState.getInstance(mInflater.getContext()).isUserLoggedIn();

        // if the event is limited or require_login is true and the user is not logged-in, don't allow
        // the itemPressed to go through
        if ((data.getIsLimited() || data.getIsRequireLogin()) && !isLoggedIn) {
            return false;
        }

        // if the event is limited, 
        if (data.getIsLimited()) {

            // check to see if is full, using model + view model
            EventStatusViewModel viewModel = new EventStatusViewModel(data);
            boolean isEventFull = viewModel.isEventFull();

            // if it is full, check to see if the user has already added this event,
            // in which case, let the click go through.
            if (isEventFull && mRowData.get(position).isAdded) {
                return true;

            } else if (isEventFull) {
                // and if neither case matches (aka the event isn't registered), keep the click from going through.
                return false;
            }
        }

        // if the event isn't limited, and the user is logged-in or the event doesn't require login, 
        // let the click go through
        return true;
    }

    /**
     * An empty string means no message. Any limited row with a logged-in user gets EVENT_FULL
     * here. Fullness is not evaluated.
     */
    public String getItemClickToastMessage(int position) {

        String clickToastMessage = "";

        if (!mRowData.get(position).allowAdd) {
            return clickToastMessage;
        }

        EventLimitedData data = mRowData.get(position).eventLimitedData;

        // check to see if the user is logged in.
        boolean isLoggedIn = SessionState.getInstance(mInflater.getContext()).isUserLoggedIn();

        // if the event is limited or require_login is true and the user is not logged-in, set the toast
        // message to "sign in to add session"
        if ((data.getIsLimited() || data.getIsRequireLogin()) && !isLoggedIn) {
            clickToastMessage = mInflater.getContext().getString(R.string.SIGN_IN_TO_ADD_SESSION);
            return clickToastMessage;
        }

        // if the event is limited and the user is logged in, set the toast message to "event full"
        if (data.getIsLimited()) {
            clickToastMessage = mInflater.getContext().getString(R.string.EVENT_FULL);
        }

        return clickToastMessage;
    }

    public boolean getIsItemLimited(int position) {
        return mRowData.get(position).eventLimitedData.getIsLimited();
    }


    /* ========================================
     *  Methods to help with ViewHolder Set-Up
     * ======================================== */

    private void setCheckedAttribute(int position, ViewHolder vh) {
        // sets the correct "checked" state to the RelativeLayoutWithCheckedState in the viewholder
        if (mCheckedScheduleItemPosition.contains(position)) {
            vh.row.setStateChecked(true);

        } else {

            vh.row.setStateChecked(false);
        }

    }

    private void setSelectionIndicatorClickListener(final ViewHolder vh) {
        vh.selectionIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The listener sits on the myAlertImageClickRegion view itself, so this id
                    // matches for clicks it receives.
                    if (view.getId() == R.id.myAlertImageClickRegion) {
                        mListener.onAddToMySchedule(view.getContext(), vh.getAdapterPosition());
                    }
                }
            }
        });
    }

    private void setRowSelectionListener(final ViewHolder vh) {
        vh.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mRowSelectionListener != null) {
                    mRowSelectionListener.onItemClicked(view.getContext(), vh.getAdapterPosition());
                }
            }

        });
    }

    public MyScheduleData getMyScheduleDataFrom(int position) {
        // Builds a new object on every call, covering just this one position. mDateTimeZone must
        // be non-null.
        return new MyScheduleDataImpl((Arrays.asList(position)), mCursor, mRowData, mDateTimeZone.toTimeZone());
    }

    public void setOnAddToMyScheduleListener(onAddToMyScheduleListener listener) {
        mListener = listener;
    }

    public void setOnRowSelectionListener(onRowSelectionListener listener) {
        mRowSelectionListener = listener;
    }

    public interface onAddToMyScheduleListener {
        public void onAddToMySchedule(Context context, int position);
    }


    public interface onRowSelectionListener {
        public void onItemClicked(Context context, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView eventTitle;
        private final TextView eventStartTime;
        private final TextView eventEndTime;
        private final TrackColorCircles tracks;
        private final RelativeLayoutWithCheckedState row;
        private final View selectionIndicator;
        private final ScheduleDetailsView detailsView;
        private final View divider;
        private final TextView header;

        /**
         * Views are looked up once per inflated row. detailsView wraps the whole row view.
         */
        public ViewHolder(final View v) {
            super(v);

            eventTitle = (TextView) v.findViewById(R.id.eventTitle);
            eventStartTime = (TextView) v.findViewById(R.id.eventStartTime);
            eventEndTime = (TextView) v.findViewById(R.id.eventEndTime);
            detailsView = new ScheduleDetailsView(v);
            tracks = (TrackColorCircles) v.findViewById(R.id.tracks_view);
            row = (RelativeLayoutWithCheckedState) v.findViewById(R.id.schedule_item_row);
            selectionIndicator = v.findViewById(R.id.myAlertImageClickRegion);
            divider = v.findViewById(R.id.divider);
            header = (TextView) v.findViewById(R.id.sectionHeader);

        }
    }
}
