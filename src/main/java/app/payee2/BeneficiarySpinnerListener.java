/*
 * Records the spinner's chosen row as the add-payee screen's selected item, looked up by position
 * in its beneficiaryItems list.
 */
package app.payee2;

import android.view.View;
import android.widget.AdapterView;

public final class BeneficiarySpinnerListener implements AdapterView.OnItemSelectedListener {
    public final AddPayeeFragment fragment;

    public BeneficiarySpinnerListener(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes beneficiaryItems directly, so the spinner rows must match that list
        // in order and size.
        this.fragment.selectedItem = this.fragment.beneficiaryItems.get(position);
    }

    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
