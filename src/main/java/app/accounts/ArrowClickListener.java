/*
 * Forwards a tap on an account-type row's arrow icon to AccountTypeAdapter.toggleExpanded, with
 * the adapter and holder captured when the row was bound.
 */
package app.accounts;

import android.view.View;

public final class ArrowClickListener implements View.OnClickListener {

    public final AccountTypeAdapter adapter;
    public final AccountTypeAdapter.AccountTypeViewHolder holder;

    public ArrowClickListener(AccountTypeAdapter adapter, AccountTypeAdapter.AccountTypeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        AccountTypeAdapter.toggleExpanded(adapter, holder);
    }
}
