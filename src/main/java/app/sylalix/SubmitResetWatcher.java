/*
 * On every edit, hides PinFragment's errorView and resets its submitText label to "Submit", so an
 * error shown earlier disappears as soon as the user types; the before and after callbacks do
 * nothing.
 */
package app.sylalix;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public final class SubmitResetWatcher implements TextWatcher {

    public final PinFragment fragment;

    public SubmitResetWatcher(PinFragment fragment) {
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
