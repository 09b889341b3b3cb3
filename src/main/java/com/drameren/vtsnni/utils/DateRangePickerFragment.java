/*
 * A dialog with two DatePickers, set side by side or stacked as chosen at creation, and one
 * button. The button closes the dialog and reports both dates to the listener. The dates are
 * passed exactly as picked, with no order between start and end enforced.
 */
package com.drameren.vtsnni.utils;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.drameren.vtsnni.R;

/**
 * Lets the user pick a start and an end date, and hands both to its listener.
 */
public class DateRangePickerFragment extends DialogFragment {

    private OnDateRangeSelectedListener onDateRangeSelectedListener;
    private boolean isVertical;

    public interface OnDateRangeSelectedListener {
        /**
         * Months count from 0, as DatePicker gives them.
         */
        void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear);
    }

    /**
     * @param isVertical true to stack the two calendars, false to set them side by side
     */
    public static DateRangePickerFragment newInstance(OnDateRangeSelectedListener callback, boolean isVertical) {
        // The listener and orientation go into fields rather than the arguments Bundle, so they
        // exist only on this instance.
        DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
        dateRangePickerFragment.onDateRangeSelectedListener = callback;
        dateRangePickerFragment.isVertical = isVertical;
        return dateRangePickerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.date_range_picker, container, false);
        final DatePicker startDatePicker = root.findViewById(R.id.startDatePicker);
        final DatePicker endDatePicker = root.findViewById(R.id.endDatePicker);
        LinearLayout linDatePickers = root.findViewById(R.id.linDatePickers);
        // Read when the view is built, so isVertical must be set before the dialog is shown, as
        // newInstance does.
        linDatePickers.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        Button btnSetDateRange = root.findViewById(R.id.btnSetDateRange);
        btnSetDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first closes the dialog before the listener runs. The picker views
                // are local, so they can still be read afterwards.
                dismiss();
                // Months come from the pickers as 0 to 11, so March arrives as 2 and December as
                // 11. Days and years are as shown.
                onDateRangeSelectedListener.onDateRangeSelected(startDatePicker.getDayOfMonth(), startDatePicker.getMonth(),
                        startDatePicker.getYear(), endDatePicker.getDayOfMonth(), endDatePicker.getMonth(), endDatePicker.getYear());
            }
        });
        return root;
    }
}
