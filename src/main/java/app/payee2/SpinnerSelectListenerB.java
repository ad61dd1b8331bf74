/*
 * Records the spinner choice on AddPayeeFragment by taking the matching entry from otherItems.
 */
package app.payee2;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectListenerB implements AdapterView.OnItemSelectedListener {
    public final AddPayeeFragment screen;

    public SpinnerSelectListenerB(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        AddPayeeFragment screen = this.screen;
        // Position i must be a valid index into otherItems, so the spinner's adapter has to list
        // the same items in the same order.
        screen.selectedItem = screen.otherItems.get(i);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
