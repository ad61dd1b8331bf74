/*
 * Switches AddPayeeFragment to the mobile payee form. It sets the payee type to "MOBILE" and the
 * subtype to "MMID", updates which bank fields are visible, and refreshes the form.
 */
package app.payee2;

import android.view.View;

public final class MobileOtpClick implements View.OnClickListener {
    public final AddPayeeFragment fragment;

    public MobileOtpClick(AddPayeeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The type group sees the click first, before the fragment's type fields change.
        this.fragment.payeeTypeGroup.onClick(view);
        AddPayeeFragment fragment = this.fragment;
        fragment.payeeType = "MOBILE";
        fragment.payeeSubType = "MMID";
        // The type values are set before refreshForm, so the refresh runs with "MOBILE"/"MMID".
        fragment.setBankVisibility(false, false, true);
        this.fragment.refreshForm();
    }
}
