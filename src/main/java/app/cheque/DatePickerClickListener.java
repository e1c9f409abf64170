/*
 * Opens a DatePickerDialog for the cheque date, starting at the day held in the given Calendar and
 * reporting the choice to the given listener. When the same Calendar is also given to
 * DatePickerListener, that listener writes the picked date into it, so the next opening starts at
 * the last chosen date.
 */
package app.cheque;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

public final class DatePickerClickListener implements View.OnClickListener{
    public final CameraFragment fragment;
    public final DatePickerDialog.OnDateSetListener listener;
    public final Calendar calendar;

    public DatePickerClickListener(
            CameraFragment fragment,
            DatePickerListener listener,
            Calendar calendar
    ) {
        super();
        this.fragment = fragment;
        this.listener = listener;
        this.calendar = calendar;
    }

    @Override
    public final void onClick(View view) {
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no adjustment is needed.
        new DatePickerDialog(fragment.getContext(), listener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show();
    }
}
