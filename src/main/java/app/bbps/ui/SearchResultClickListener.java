/*
 * Handles a tap on a search result row. It reads the result at the captured position and casts the
 * adapter's listener to PaymentDetailsFragment. It then rebuilds that fragment's billDetails with
 * ten label and value rows and passes the list, as parcelables under "billDetailsList", to a new
 * TransactionDetailsFragment shown in bbps_container. Unlike the registered-biller handlers, it
 * has no null check on the listener, so the listener must be assigned before rows can be tapped.
 */
package app.bbps.ui;

import android.os.Bundle;
import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.bbps.model.SearchBillPayDetailsModel;

import java.util.ArrayList;

import app.bbps.ui2.PaymentDetailsFragment;
import app.bbps.ui2.TransactionDetailsFragment;
import navigation.FragmentNavigator;

public final class SearchResultClickListener implements View.OnClickListener {

        public final SearchResultsAdapter searchAdapter;
        public final int position;

        public SearchResultClickListener(SearchResultsAdapter searchAdapter, int position) {
            this.searchAdapter = searchAdapter;
            this.position = position;
        }

        @Override
        public final void onClick(View v) {
            SearchBillPayDetailsModel aPayment = searchAdapter.results.get(position);
            // The first row's transaction id comes from this fragment's txnId field, not from the
            // tapped search result.
            PaymentDetailsFragment paymentFragment = (PaymentDetailsFragment) searchAdapter.listener;
            // A new list replaces the old one on every tap, so the fragment always holds exactly
            // the rows for the latest tap.
            paymentFragment.billDetails = new ArrayList<>();
            paymentFragment.billDetails.add(new PayBillDetailsModel("TRANSACTION ID", paymentFragment.txnId));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Biller ID", aPayment.billerId));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Biller Name", aPayment.billerName));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Biller Category", aPayment.billerCategory));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Customer Mobile Number", aPayment.customerMobileNumber));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Customer ID", aPayment.customerId));
            // The amount and the fee both get the rupee sign and a space, so a fee of 10 shows as
            // "₹ 10".
            paymentFragment.billDetails.add(new PayBillDetailsModel("Transaction Amount",
                    "\u20b9 " + aPayment.transactionAmount));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Customer Convenience Fee",
                    "\u20b9 " + aPayment.convenienceFee));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Biller Status", aPayment.billerStatus));
            paymentFragment.billDetails.add(new PayBillDetailsModel("Transaction Date and Time", aPayment.transactionDateTime));
            Bundle bundle = new Bundle();
            // putParcelableArrayList only accepts Parcelable elements, so PayBillDetailsModel has
            // to be Parcelable. The details fragment must read the list back under
            // "billDetailsList".
            bundle.putParcelableArrayList("billDetailsList", paymentFragment.billDetails);
            // The parent fragment manager is used, so the details screen is placed by the same
            // manager that hosts the payment fragment.
            FragmentNavigator.showFragment(paymentFragment.getParentFragmentManager(), new TransactionDetailsFragment(), R.id.bbps_container, bundle);
        }
    }
