/*
 * Reports "GENERATE" to the AccountDetailsAdapter's listener when the MMID Generate button is
 * tapped.
 */
package app.accounts;

import android.view.View;

public final class GenerateClickListener implements View.OnClickListener {

    public final AccountDetailsAdapter adapter;

    public GenerateClickListener(AccountDetailsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAction("GENERATE");
    }

}
