/*
 * Closes the owning fragment's tpinSheet on click, whichever view was clicked. The sheet is read
 * at click time, so the fragment must have created it by then.
 */
package app.bbps.ui2;

import android.view.View;

public final class DismissDialogListener2 implements View.OnClickListener {

    public final BbpsConfirmFragment fragment;

    public DismissDialogListener2(BbpsConfirmFragment bbpsConfirmFragment) {
        super();
        this.fragment = bbpsConfirmFragment;
    }

    public final void onClick(View view) {
        this.fragment.tpinSheet.dismiss();
    }
}
