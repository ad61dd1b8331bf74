/*
 * Writes a date chosen in a DatePickerDialog into the given EditText as dd/MM/yyyy with
 * zero-padded day and month, the pattern SubmitComplaintClickListener parses.
 */
package app.bbps.kdcc;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

import util.StringUtils;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    public final EditText editText;

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String dayOfMonth1 = String.valueOf(dayOfMonth);
        if(dayOfMonth1.length() < 2) {
            dayOfMonth1 = StringUtils.concat("0", dayOfMonth1);
        }
        // The picker's month is zero-based, so 1 is added; for day 5 and monthOfYear 0 the text
        // begins "05/01/" and ends with the year.
        String month = String.valueOf(monthOfYear+1);
        if(month.length() < 2) {
            month = StringUtils.concat("0", month);
        }
        String date = dayOfMonth1 + "/" + month + "/" + year;
        editText.setText(date);
    }


    public DateSetListener(final EditText editText) {
        this.editText = editText;
    }
}
