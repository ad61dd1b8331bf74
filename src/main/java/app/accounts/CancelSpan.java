/*
 * Makes the "Cancel MMID" text in AccountDetailsAdapter clickable, reporting "CANCEL" to the
 * adapter's listener on a tap.
 */
package app.accounts;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class CancelSpan extends ClickableSpan {

    public final AccountDetailsAdapter adapter;

    public CancelSpan(AccountDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View widget) {
        adapter.listener.onAction("CANCEL");
    }

    /**
     * Because super is not called, the text keeps its normal colour and only the underline is
     * added.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(true);
    }

}
