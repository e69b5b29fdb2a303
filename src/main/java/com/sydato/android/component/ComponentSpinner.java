package com.sydato.android.component;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.List;

/**
 * A spinner over a list of strings, used as a chooser: performClick() opens the list (a dialog in
 * DIALOG mode), also for a spinner that is not in the view hierarchy. A plain Spinner, as
 * AppCompatSpinner does not pass the mode on to the platform spinner and opens no dialog.
 */
public class ComponentSpinner extends Spinner {

    public enum SpinnerMode {
        DIALOG,
        DROPDOWN
    }

    private AdapterView.OnItemSelectedListener mOnItemSelectedListener;
    private boolean mNotifyReselection;

    public ComponentSpinner(Context context, SpinnerMode mode, List<String> items) {
        super(context, mode == SpinnerMode.DIALOG ? MODE_DIALOG : MODE_DROPDOWN);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, items));
    }

    /**
     * With notifyReselection the listener also hears a choice of the item already selected; a
     * spinner with one entry only ever reports that.
     */
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener, boolean notifyReselection) {
        mOnItemSelectedListener = listener;
        mNotifyReselection = notifyReselection;
        super.setOnItemSelectedListener(listener);
    }

    /**
     * A change of position reaches the listener through the spinner's own layout pass; the same
     * position never does, so it is reported here.
     */
    @Override
    public void setSelection(int position) {
        boolean reselected = position == getSelectedItemPosition();
        super.setSelection(position);

        if (reselected && mNotifyReselection && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, getSelectedView(), position, getItemIdAtPosition(position));
        }
    }
}
