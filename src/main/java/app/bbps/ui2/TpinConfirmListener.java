/*
 * Checks the TPIN typed into the owning fragment's sheet and either shows a toast or moves on.
 * Valid input restarts BBPSActivity and finishes the current one.
 */
package app.bbps.ui2;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;
import com.misanor.rscb.utils.AppUtils;

public final class TpinConfirmListener implements View.OnClickListener {

    public final BbpsConfirmFragment fragment;

    public final void onClick(View view) {
        // The sheet is closed first, so invalid input leaves the user with only the toast and the
        // sheet must be reopened.
        this.fragment.tpinSheet.dismiss();
        // The typed text is stored on the fragment before the checks run.
        this.fragment.tpin = this.fragment.tpinInput.getText().toString();
        if (TextUtils.isEmpty(this.fragment.tpin)) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_empty_tpin));
        } else if (this.fragment.tpin.length() < 4) {
            AppUtils.showToast(this.fragment.getActivity(), this.fragment.getString(R.string.str_invalid_4digit_tpin));
        } else {
            // On success a new BBPSActivity intent carries flowIdentifier "Delete Biller", and the
            // result of getActivity() is finished.
            Intent intent = new Intent(this.fragment.getActivity(), BBPSActivity.class);
            intent.putExtra("flowIdentifier", "Delete Biller");
            this.fragment.startActivity(intent);
            this.fragment.getActivity().finish();
            this.fragment.tpinSheet.dismiss();
        }
    }

    public TpinConfirmListener(BbpsConfirmFragment fragment) {
        super();
        this.fragment = fragment;
    }
}
