/*
 * Makes the word "Cancel" in an MMID row a link without an underline. A tap is forwarded to the
 * adapter's listener, cast to LoansInfoActivity, as handleMmidAction("CANCEL").
 */
package app.accounts3;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.misanor.rscb.loans.LoansInfoActivity;

/**
 * Click listener for cancel action
 */
public final class CancelLinkSpan extends ClickableSpan {
    public final AccountDetailsAdapter adapter;

    public CancelLinkSpan(AccountDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View view) {
        ((LoansInfoActivity) adapter.listener).handleMmidAction("CANCEL");
    }
}
