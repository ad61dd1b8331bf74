/*
 * Copies the key and value of the chosen spinner row from the fragment's keyValueList into the
 * fragment's selection fields. When the placeholder is picked, those fields are left unchanged.
 */
package app.chequestatus;

import android.view.View;
import android.widget.AdapterView;

public final class ListItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final ComplaintSelectionFragment fragment;

    public ListItemSelectedListener(ComplaintSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the placeholder entry
        if (position != 0) {
            // The spinner position is used directly as the list index, so keyValueList must hold
            // an entry at index 0 that lines up with the placeholder row.
            fragment.selectedValue = fragment.keyValueList.get(position).value;
            fragment.selectedKey = fragment.keyValueList.get(position).key;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
