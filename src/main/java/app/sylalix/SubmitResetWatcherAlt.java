/*
 * Watches a PinFragment field and, on each text change, hides errorView and sets submitText back
 * to "Submit"; beforeTextChanged and afterTextChanged are empty.
 */
package app.sylalix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SubmitResetWatcherAlt implements TextWatcher {

    public final PinFragment fragment;

    public SubmitResetWatcherAlt(PinFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.errorView.setVisibility(View.GONE);
        fragment.submitText.setText("Submit");
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
