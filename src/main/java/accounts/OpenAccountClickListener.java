/*
 * Starts DepositsActivity with a flow chosen from the tapped button's label. toggleExpanded sets
 * that label: "Open New FD Account" selects the FD tab title and "Open New RD Account" selects the
 * RD tab title. The choice is stored in the adapter's flowTitle and sent as the "flowIdentifier"
 * extra.
 */
package accounts;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.deposits.DepositsActivity;

public final class OpenAccountClickListener implements View.OnClickListener {
    public final DepositsAdapter adapter;
    public final DepositsAdapter.DepositViewHolder holder;

    public OpenAccountClickListener(DepositsAdapter depositsAdapter, DepositsAdapter.DepositViewHolder depositViewHolder) {
        this.adapter = depositsAdapter;
        this.holder = depositViewHolder;
    }

    @Override
    public final void onClick(View view) {
        DepositsAdapter depositsAdapter = this.adapter;
        DepositsAdapter.DepositViewHolder depositViewHolder = this.holder;
        String buttonText = depositViewHolder.openAccountButton.getText().toString();
        // Labels are compared ignoring case. Any other label leaves flowTitle as it was, which is
        // null or the last flow launched.
        if (buttonText.equalsIgnoreCase("Open New FD Account")) {
            Context context = depositsAdapter.context;
            depositsAdapter.flowTitle = context.getResources().getString(R.string.str_fd_tab_title);
        } else if (buttonText.equalsIgnoreCase("Open New RD Account")) {
            Context context = depositsAdapter.context;
            depositsAdapter.flowTitle = context.getResources().getString(R.string.str_rd_tab_title);
        }
        Intent intent = new Intent(view.getContext(), DepositsActivity.class);
        intent.putExtra("flowIdentifier", depositsAdapter.flowTitle);
        view.getContext().startActivity(intent);
    }
}
