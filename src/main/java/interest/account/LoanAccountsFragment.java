/*
 * Shows the loan categories as a list when opened for the "Loan" flow, with a toolbar set up as
 * the action bar and an info button. onCreate reads the flow identifier from the arguments, and
 * onCreateView sets the toolbar and Up button, then builds one placeholder account per loan type
 * and binds it to LoanAccountsAdapter. The info button shows a tooltip whose text comes from the
 * session store. Child InnerDepositFragment instances are handed this fragment when they attach.
 */
package interest.account;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.accounts3.LoanAccountsAdapter;
import app.sylalix.InnerDepositFragment;

import callbacks.ChildFragmentCallback;
import callbacks.ChildFragmentHost;
import callbacks.ChildFragmentListener;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.utils.AppUtils;

import session.SessionStore;

import java.util.ArrayList;

public final class LoanAccountsFragment extends Fragment implements View.OnClickListener, ChildFragmentHost, ChildFragmentCallback, ChildFragmentListener {
    public String flowIdentifier;
    public ArrayList<com.misanor.rscb.dashboard.model.AccountModel> accounts;
    public ImageButton infoButton;

    public Toolbar toolbar;
    public RecyclerView accountsRecycler;
    /**
     * One list row is built per entry, in this order.
     */
    public String[] loanTypes = {"Home Loan","Vehicle Loan","Personal Loan","Other Loan"};

    public View rootView;

    public LoanAccountsFragment() {
        // Required empty public constructor
    }

    /**
     * Each attached InnerDepositFragment child receives this fragment through its onAttachFragment
     * method.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Lets the child fragment register this fragment as its callback
        if (fragment instanceof InnerDepositFragment) {
            InnerDepositFragment fragmentOne = (InnerDepositFragment) fragment;
            fragmentOne.onAttachFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Read before onCreateView, which needs it to decide whether to build the list.
            flowIdentifier = getArguments().getString("flowIdentifier");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        getResources();
        rootView = inflater.inflate(R.layout.fragment_inner_loans_new, container, false);

        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        infoButton = rootView.findViewById(R.id.imgInfo);
        infoButton.setOnClickListener(this);
        accountsRecycler = rootView.findViewById(R.id.recycler_view_accounts);
        // For any other or missing flow identifier the recycler gets no layout manager or adapter,
        // so nothing is listed.
        if(flowIdentifier != null && flowIdentifier.equals("Loan"))
        {
            AppCompatActivity activity1 = (AppCompatActivity) getActivity();
            ActionBar actionBar1 = activity1.getSupportActionBar();
            actionBar1.setTitle(R.string.lbl_loans);
            accounts = new ArrayList<>();
            // Each model has only its account type set; for example, four entries give four rows
            // from "Home Loan" to "Other Loan".
            for(int i = 0; i < loanTypes.length; i++) {
                AccountModel accountModel = new AccountModel();
                accountModel.setAccType(loanTypes[i]);
                accounts.add(accountModel);
            }
            getActivity();
            LoanAccountsAdapter loanAccountsAdapter = null;
            LinearLayoutManager llmPendingTrxnRecycler = new LinearLayoutManager(getActivity());
            accountsRecycler.setLayoutManager(llmPendingTrxnRecycler);
            loanAccountsAdapter = new LoanAccountsAdapter(getActivity(),accounts);
            accountsRecycler.setAdapter(loanAccountsAdapter);

        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imgInfo:
                // The tooltip text is whatever the session store holds under "LLD", anchored to
                // the info button.
                AppUtils.showTooltip(getActivity(), SessionStore.getInstance().getValue("LLD"),infoButton);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
