/*
 * Writes a picked date into the EditText as day/month/year and keeps the same text in
 * selectedDate. Only the day is zero-padded.
 */
package app.bbps.ui2;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.EditText;

public final class DateTextListener implements DatePickerDialog.OnDateSetListener {

    /**
     * Holds the last text written; it starts as the day alone while being built.
     */
    public String selectedDate;

    public final EditText editText;

    public void onDateSet(DatePicker view, int year, int month, int day) {
        selectedDate = String.valueOf(day);
        if (((String) selectedDate).length() < 2) {
            // Day 7 with month index 8 gives 07/9/ and the year; the month is never padded.
            selectedDate = "0" + (String) selectedDate + "/" + (month + 1) + "/" + year;
            this.editText.setText(this.selectedDate);
            return;
        }

        selectedDate = ((String)this.selectedDate +  "/" + (month + 1)) + "/" + year;
        this.editText.setText(this.selectedDate);
    }

    public DateTextListener(EditText editText) {
        super();
        this.editText = editText;
    }
}
