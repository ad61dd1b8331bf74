/*
 * Formats the date picked in a DatePickerDialog as day/month/year, with the day and month padded
 * to two digits, and writes it into the given EditText.
 */
package app.bbps.kdcc;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class DatePickerListener implements DatePickerDialog.OnDateSetListener {

    public final EditText editText;

    public DatePickerListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        String dayS = String.valueOf(day);
        if (dayS.length() < 2) {
            dayS = "0" + dayS;
        }
        // The picker's month starts at zero, so day 5 with month 0 becomes "05/01/" followed by
        // the year.
        int monthP = month + 1;
        String monthS = String.valueOf(monthP);
        if (monthS.length() < 2) {
            monthS = "0" + monthS;
        }

        String setDate = dayS + "/" + monthS + "/" + year;
        editText.setText(setDate);
    }
}
