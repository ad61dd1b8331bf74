/*
 * Home bank payee type handler: it passes the click on to payeeTypeGroup, sets payeeType and
 * bankName to the same fixed code, calls setBankVisibility(true, false, false) and then
 * refreshForm.
 */
package app.payee2;

import android.view.View;

public final class SelectHomeBankListener implements View.OnClickListener {
    public final AddPayeeFragment screen;

    public SelectHomeBankListener(AddPayeeFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.payeeTypeGroup.onClick(v);
        screen.payeeType = "RSCB";
        screen.bankName = "RSCB";
        screen.setBankVisibility(true, false, false);
        screen.refreshForm();
    }
}
