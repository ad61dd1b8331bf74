/*
 * Handles a tap on a registered biller's card. Once the adapter's payListener is set, it builds
 * four label and value rows: short name and status are left blank, and biller id and name come
 * from the tapped biller. It stores these rows on the fragment's payBills and shows
 * BillerDetailsTabsFragment in bbps_container, passing the list under "dynamicData". A short toast
 * is also shown on each tap.
 */
package app.bbps.ui;

import android.os.Bundle;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import app.bbps.ui2.BbpsConfirmFragment;
import app.bbps.ui2.BillerDetailsTabsFragment;
import navigation.FragmentNavigator;

public final class RegisteredPayClickListener implements View.OnClickListener {

        public final RegisteredBillerAdapter registeredAdapter;
        public final int position;

        public RegisteredPayClickListener(RegisteredBillerAdapter registeredAdapter, int position) {
            this.registeredAdapter = registeredAdapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            // A tap that arrives before a pay listener is assigned does no work at all.
            if(registeredAdapter.payListener != null){
                BillerDetailsModel aBiller = registeredAdapter.billers.get(position);
                BbpsConfirmFragment confirmFragment = (BbpsConfirmFragment) registeredAdapter.payListener;
                AppUtils.showToast(confirmFragment.getActivity(), "Registered Pay clicked....");
                // Each tap starts a fresh list, so repeated taps never pile up duplicate rows.
                confirmFragment.payBills = new ArrayList<>();
                confirmFragment.payBills.add(new PayBillDetailsModel("Short Name", ""));
                confirmFragment.payBills.add(new PayBillDetailsModel("Biller Id", aBiller.getBlrId()));
                confirmFragment.payBills.add(new PayBillDetailsModel("Biller Name", aBiller.getBlrName()));
                confirmFragment.payBills.add(new PayBillDetailsModel("Status", ""));
                Bundle bundle = new Bundle();
                // The receiving fragment must read the list back under the same "dynamicData" key.
                bundle.putSerializable("dynamicData", confirmFragment.payBills);
                // The activity's fragment manager is used, so the fragment must still be attached
                // when the tap arrives, because getActivity() is dereferenced.
                FragmentNavigator.showFragment(confirmFragment.getActivity().getSupportFragmentManager(), new BillerDetailsTabsFragment(), R.id.bbps_container, bundle);
            }
        }
    }
