/*
 * Switches a FavouritePayeeFragment2 to its mobile-type payees from UserModel: it forwards the
 * click to payeeTypeGroup, replaces the beneficiaries list, attaches a new BeneficiaryListAdapter
 * in "mmid" mode wired back to the fragment, and then calls fetchPayeesIfMarked.
 */
package app.payee2;

import android.view.View;

import com.misanor.rscb.common.model.UserModel;

import app.payee.BeneficiaryListAdapter;

import java.util.Objects;

public final class MmidClickListener implements View.OnClickListener {
    public final FavouritePayeeFragment2 fragment;

    public MmidClickListener(FavouritePayeeFragment2 favouritePayeeFragment2) {
        this.fragment = favouritePayeeFragment2;
    }

    @Override
    public final void onClick(View view) {
        fragment.payeeTypeGroup.onClick(view);
        // beneficiaries is static, so the new list is seen by every FavouritePayeeFragment2
        // instance.
        FavouritePayeeFragment2.beneficiaries = UserModel.getInstance().getBeneficiariesByType("MOBILE");
        Objects.requireNonNull(fragment);
        FavouritePayeeFragment2 favouritePayeeFragment2 = this.fragment;
        favouritePayeeFragment2.adapter = new BeneficiaryListAdapter(favouritePayeeFragment2.getActivity(), FavouritePayeeFragment2.beneficiaries, "mmid");
        FavouritePayeeFragment2 favouritePayeeFragment22 = this.fragment;
        favouritePayeeFragment22.adapter.payeeActionListener = favouritePayeeFragment22;
        favouritePayeeFragment22.recyclerView.setAdapter(favouritePayeeFragment22.adapter);
        this.fragment.adapter.notifyDataSetChanged();
        fragment.fetchPayeesIfMarked();
    }
}
