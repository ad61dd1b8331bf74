/*
 * Handles the confirm button on the add-reminder PIN sheet. It closes the sheet, copies the typed
 * PIN into the fragment's pinValue, and shows a toast if the PIN is empty or shorter than four
 * characters. Otherwise it starts BBPSActivity in the add-reminder flow and finishes the current
 * activity.
 */
package app.bbps.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.utils.AppUtils;

public final class AddReminderClickListener implements View.OnClickListener {
    public final AddReminderFragment fragment;

    public AddReminderClickListener(AddReminderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // The sheet closes before validation, so a rejected PIN leaves a toast on screen and no
        // open sheet; a new attempt needs the sheet to be shown again.
        fragment.confirmSheet.dismiss();
        fragment.pinValue = fragment.pinEntry.getText().toString();

        if (TextUtils.isEmpty(fragment.pinValue)) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_empty_tpin));
        } else if (fragment.pinValue.length() < 4) {
            AppUtils.showToast(fragment.getActivity(), fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {

            Intent intent = new Intent(fragment.getActivity(), BBPSActivity.class);
            intent.putExtra("flowIdentifier", "Add Bill Reminder");
            fragment.startActivity(intent);
            fragment.getActivity().finish();
            fragment.confirmSheet.dismiss();
        }

    }
}
