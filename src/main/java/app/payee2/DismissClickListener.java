/*
 * Click handler that dismisses the keypadSheet of an AddPayeeFragment and does nothing else.
 */
package app.payee2;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public DismissClickListener(AddPayeeFragment addPayeeFragment) {
        this.fragment = addPayeeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // keypadSheet is read at click time, so it must already be set when the first click
        // arrives.
        this.fragment.keypadSheet.dismiss();
    }
}
