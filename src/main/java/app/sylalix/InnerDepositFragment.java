/*
 * Landing screen for deposits. onCreate reads an optional flowIdentifier argument. onCreateView
 * makes the layout's toolbar the activity's action bar with an up arrow and a deposits title. It
 * then builds one placeholder AccountModel per depositTypes entry, each holding only its type
 * name, and hands them to DepositsAdapter in a vertical RecyclerView. The info button shows a
 * tooltip whose text comes from the session store.
 */
package app.sylalix;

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

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import accounts.DepositsAdapter;
import session.SessionStore;

/**
 * Investments and deposits landing screen: one expandable row per deposit type, listing the
 * customer's term deposits of that type (accounts/DepositsAdapter).
 */
public class InnerDepositFragment extends Fragment implements View.OnClickListener {
    public String flowIdentifier;
    public ArrayList<AccountModel> accounts;
    public ImageButton infoButton;
    public RecyclerView accountsRecycler;
    /**
     * These strings fix the rows and their order: onCreateView makes one AccountModel per entry,
     * so adding a string here adds a row.
     */
    public String[] depositTypes = {"Fixed Deposit", "Recurring Deposit"};
    public View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // flowIdentifier stays null when the fragment has no arguments.
            flowIdentifier = getArguments().getString("flowIdentifier");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inner_loans_new, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.deposits_title);
        infoButton = rootView.findViewById(R.id.imgInfo);
        infoButton.setOnClickListener(this);
        accountsRecycler = rootView.findViewById(R.id.recycler_view_accounts);

        // The list is rebuilt on each onCreateView, so returning to this screen never duplicates
        // rows.
        accounts = new ArrayList<>();
        for (String type : depositTypes) {
            AccountModel accountModel = new AccountModel();
            accountModel.setAccType(type);
            accounts.add(accountModel);
        }
        accountsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        accountsRecycler.setAdapter(new DepositsAdapter(getActivity(), accounts));
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The fragment is the click listener only of the info button, and the id check keeps other
        // clicks from showing the tooltip.
        if (v.getId() == R.id.imgInfo) {
            // The tooltip is anchored to infoButton, and its text is read from the session store
            // under the key DLD.
            AppUtils.showTooltip(getActivity(), SessionStore.getInstance().getValue("DLD"), infoButton);
        }
    }
}
