/*
 * Stores the spinner's chosen row as the add-payee screen's selected item, taken by position from
 * its otherItems list.
 */
package app.payee2;

import android.view.View;
import android.widget.AdapterView;

public final class OtherSpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final AddPayeeFragment fragment;

    public OtherSpinnerItemSelectedListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes otherItems directly, so the spinner rows must follow that list's
        // order and size.
        this.fragment.selectedItem = this.fragment.otherItems.get(position);
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
