/*
 * Receives the date picked in the dialog, stores it in the shared Calendar and writes it into the
 * date field as day-month-year.
 */
package app.cheque;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {
    public final Calendar calendar;
    public final EditText dateField;

    public DatePickerListener(Calendar calendar, EditText dateField) {
        super();
        this.calendar = calendar;
        this.dateField = dateField;
    }

    @Override
    public final void onDateSet(
            DatePicker view,
            int year,
            int month,
            int dayOfMonth
    ) {
        this.calendar.set(Calendar.YEAR, year);
        // The picker reports month zero-based and Calendar.MONTH is also zero-based, so the value
        // is stored unchanged.
        this.calendar.set(Calendar.MONTH, month);
        this.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The pattern zero-pads day and month to two digits, and the fixed UK locale keeps the
        // output independent of the device language.
        dateField.setText(new SimpleDateFormat("dd-MM-yyyy", Locale.UK)
                .format(this.calendar.getTime()));
    }
}
