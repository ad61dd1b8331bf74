/*
 * When its button becomes checked, hides the fragment's biller sections and shows its account
 * sections; ReverseModeToggleListener performs the opposite swap.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.CompoundButton;

public final class ModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BillPaymentFragment complaint;

    public ModeToggleListener(BillPaymentFragment complaint) {
        this.complaint = complaint;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking does nothing here, so the layouts change only when a button turns checked.
        if (checked) {
            complaint.billerLayout.setVisibility(View.GONE);
            complaint.billerDetailsLayout.setVisibility(View.GONE);
            complaint.accountLayout.setVisibility(View.VISIBLE);
            complaint.accountDetailsLayout.setVisibility(View.VISIBLE);
        }
    }
}
