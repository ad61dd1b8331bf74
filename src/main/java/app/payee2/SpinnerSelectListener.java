/*
 * Records the spinner choice on AddPayeeFragment by taking the matching entry from
 * beneficiaryItems.
 */
package app.payee2;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final AddPayeeFragment screen;

    public SpinnerSelectListener(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        AddPayeeFragment screen = this.screen;
        // Position i must be a valid index into beneficiaryItems, so the spinner's adapter has to
        // list the same items in the same order.
        screen.selectedItem = screen.beneficiaryItems.get(i);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
