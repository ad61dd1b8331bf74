/*
 * Click listener that ignores every click; PendingBillsAdapter uses it for its pay-now button.
 */
package app.bbps.ui;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // do nothing!
    }
}
