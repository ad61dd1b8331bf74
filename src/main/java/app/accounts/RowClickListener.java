/*
 * Forwards a tap on an account-type header row to AccountTypeAdapter.toggleExpanded, so the row
 * and its arrow toggle the same way.
 */
package app.accounts;

import android.view.View;

public final class RowClickListener implements View.OnClickListener {

    public final AccountTypeAdapter adapter;
    public final AccountTypeAdapter.AccountTypeViewHolder holder;

    public RowClickListener(AccountTypeAdapter adapter, AccountTypeAdapter.AccountTypeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AccountTypeAdapter.toggleExpanded(adapter, holder);
    }
}
