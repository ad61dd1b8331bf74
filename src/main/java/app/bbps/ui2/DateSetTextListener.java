/*
 * Writes a picked date into the EditText as day/month/year, padding day and month to two digits.
 */
package app.bbps.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class DateSetTextListener implements DatePickerDialog.OnDateSetListener {

    public final EditText editText;

    public void onDateSet(DatePicker view, int year, int month, int day) {
        String date = String.valueOf(day);
        if (date.length() < 2) {
            date = "0" + date;
        }

        // The picker's month is zero-based, so +1 is needed; day 5 and month index 0 give 05/01
        // followed by the year.
        String mth = String.valueOf(month + 1);
        if (mth.length() < 2) {
            mth = "0" + mth;
        }
        ((EditText) this.editText).setText(date + "/" + mth + "/" + year);
    }

    public DateSetTextListener(EditText editText) {
        super();
        this.editText = editText;
    }
}
