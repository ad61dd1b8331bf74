/*
 * Forwards a tap on a deposit cell's arrow image to DepositsAdapter.toggleExpanded for the holder
 * it was created with.
 */
package accounts;

import android.view.View;

public final class ArrowToggleListener implements View.OnClickListener {
    public final DepositsAdapter adapter;
    public final DepositsAdapter.DepositViewHolder holder;

    public ArrowToggleListener(DepositsAdapter depositsAdapter, DepositsAdapter.DepositViewHolder depositViewHolder) {
        this.adapter = depositsAdapter;
        this.holder = depositViewHolder;
    }

    @Override
    public final void onClick(View view) {
        DepositsAdapter.toggleExpanded(this.adapter, this.holder);
    }
}
