/*
 * Shows the "RSCB" type beneficiaries in FavouritePayeeFragment2's list.
 */
package app.payee2;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.payee.BeneficiaryListAdapter;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

import java.util.ArrayList;

public final class RscbBeneficiaryClick implements View.OnClickListener {
    public final FavouritePayeeFragment2 fragment;

    public RscbBeneficiaryClick(FavouritePayeeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.fragment.payeeTypeGroup.onClick(view);
        // beneficiaries is static, so this replaces the list shared by every instance of the
        // fragment.
        FavouritePayeeFragment2.beneficiaries = UserModel.getInstance().getBeneficiariesByType("RSCB");
        FavouritePayeeFragment2 fragment = this.fragment;
        FragmentActivity activity = fragment.getActivity();
        ArrayList<Beneficiary> beneficiaries = FavouritePayeeFragment2.beneficiaries;
        String beneficiaryType = this.fragment.beneficiaryType;
        // A new adapter tagged "rscb" is built on each click. The fragment is set as its
        // payeeActionListener so row actions call back into the fragment.
        fragment.adapter = new BeneficiaryListAdapter(activity, beneficiaries, "rscb");
        BeneficiaryListAdapter adapter = fragment.adapter;
        adapter.payeeActionListener = fragment;
        fragment.recyclerView.setAdapter(adapter);
        this.fragment.adapter.notifyDataSetChanged();
        // Runs after the new adapter is attached, so any fetch it starts works against the list
        // now on screen.
        fragment.fetchPayeesIfMarked();
    }
}
