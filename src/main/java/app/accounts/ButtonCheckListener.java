/*
 * Swaps a share-row checkbox's button drawable between the checked and unchecked icons whenever
 * its checked state changes, reading the state from the button that changed.
 */
package app.accounts;

import android.widget.CompoundButton;

import com.misanor.rscb.R;

public final class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final ShareDetailsAdapter.ShareViewHolder holder;

    public ButtonCheckListener(ShareDetailsAdapter.ShareViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.isChecked()) {
            holder.checkBox.setButtonDrawable(R.drawable.ic_checkbox);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.ic_checkbox_off);
        }

    }
}
