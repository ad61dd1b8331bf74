/*
 * Click listener that shows a new GetBillFragment, with no arguments, in bbps_container of the
 * activity hosting the given PayBillFragment; that fragment must be attached when clicked.
 */
package app.bbps.ui2;

import android.view.View;

import com.misanor.rscb.R;
import navigation.FragmentNavigator;

public final class ConfirmPinEditorActionListener implements View.OnClickListener {

    public final PayBillFragment fragment;

    public ConfirmPinEditorActionListener(PayBillFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        FragmentNavigator.showFragment(fragment.getActivity().getSupportFragmentManager(), new GetBillFragment(), R.id.bbps_container, null);

    }
}
