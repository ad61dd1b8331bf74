/*
 * When its button becomes checked, hides the fragment's account sections and shows its biller
 * sections, reversing what ModeToggleListener does.
 */
package app.bbps.ui2;

import android.view.View;
import android.widget.CompoundButton;

public final class ReverseModeToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final BillPaymentFragment complaint;

    public ReverseModeToggleListener(BillPaymentFragment complaint) {
        this.complaint = complaint;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking is ignored, so only the button that turns checked decides which pair of
        // sections is visible.
        if (checked) {
            complaint.accountLayout.setVisibility(View.GONE);
            complaint.accountDetailsLayout.setVisibility(View.GONE);
            complaint.billerLayout.setVisibility(View.VISIBLE);
            complaint.billerDetailsLayout.setVisibility(View.VISIBLE);
        }
    }
}
