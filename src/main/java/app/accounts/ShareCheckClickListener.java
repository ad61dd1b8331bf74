/*
 * Updates the ShareDetailsAdapter's selectedAccounts after a share-row checkbox is tapped, then
 * passes the whole selection to ShareDetailsActivity.buildDetailsText to rebuild the shared text.
 * The collection holds each checked row's label together with its content: the row's accountNumber
 * when the label is "Account Number", and its value otherwise. adapter.listener must be a
 * ShareDetailsActivity, because it is cast before the call.
 */
package app.accounts;

import android.view.View;

import com.misanor.rscb.account.ShareDetailsActivity;

public final class ShareCheckClickListener implements View.OnClickListener{

    public final ShareDetailsAdapter adapter;
    public final ShareDetailsAdapter.ShareViewHolder holder;
    public final int position;

    public ShareCheckClickListener(ShareDetailsAdapter adapter, ShareDetailsAdapter.ShareViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // A checked box whose label is not yet selected adds the label and its content; if the
        // label is already present, the tap acts as a toggle and removes the label and value.
        if (holder.checkBox.isChecked()) {
            if (!adapter.selectedAccounts.contains(adapter.shareDetails.get(position).label)) {
                adapter.selectedAccounts.add(adapter.shareDetails.get(position).label);
                if (adapter.shareDetails.get(position).label.equalsIgnoreCase("Account Number")) {
                    adapter.selectedAccounts.add(adapter.shareDetails.get(position).accountNumber);
                    adapter.selectedAccounts.remove(adapter.shareDetails.get(position).value);
                } else {
                    adapter.selectedAccounts.remove(adapter.shareDetails.get(position).accountNumber);
                    adapter.selectedAccounts.add(adapter.shareDetails.get(position).value);
                }

                adapter.selectedAccounts.contains(adapter.shareDetails.get(position).label.equalsIgnoreCase("MMID"));
            } else {
                adapter.selectedAccounts.remove(adapter.shareDetails.get(position).label);
                adapter.selectedAccounts.remove(adapter.shareDetails.get(position).value);
            }

        }

        // An unchecked box removes the label, the value and the accountNumber, whichever of them
        // are present.
        if (!holder.checkBox.isChecked()) {
            adapter.selectedAccounts.remove(adapter.shareDetails.get(position).label);
            adapter.selectedAccounts.remove(adapter.shareDetails.get(position).value);
            adapter.selectedAccounts.remove(adapter.shareDetails.get(position).accountNumber);

        }

        ((ShareDetailsActivity) adapter.listener).buildDetailsText(adapter.selectedAccounts);
    }
}
