/*
 * Shows a screen whose vertical list holds account-type rows built from fixed labels, with the
 * labels and the toolbar title picked by the flowIdentifier argument. onCreate reads that
 * argument. onCreateView then installs the toolbar as the action bar, titles it for the flow and
 * fills the RecyclerView through AccountTypeAdapter, either with the loan labels inline or with
 * the savings labels via populateAccounts. The info button opens a tooltip whose text is read from
 * SessionStore.
 */
package app.accounts2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.utils.AppUtils;

import app.accounts.AccountTypeAdapter;
import app.listeners.OnAccountInteractionListener;
import app.listeners.OnPayeeInteractionListener;
import app.listeners.OnTabInteractionListener;
import session.SessionStore;

import java.util.ArrayList;

public final class AccountListFragment extends Fragment implements View.OnClickListener, OnPayeeInteractionListener, OnAccountInteractionListener, OnTabInteractionListener {
    public ArrayList<AccountModel> accounts;
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public View rootView;
    public String flowIdentifier;
    public ImageButton infoButton;
    /**
     * Each label becomes one AccountModel with only its account type set; populateAccounts uses
     * the first array and the Loan flow uses the second.
     */
    public String[] savingsAccountTypes = {"Savings Account", "Current Account", "Overdraft Account"};
    public String[] loanAccountTypes = {"Home Loan", "Vehicle Loan", "Education Loan", "Personal Loan", "Other Loans"};

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Acts only when the attached child is another AccountListFragment nested directly under
        // this one; the child then runs the same check with this fragment as the candidate.
        if (childFragment instanceof AccountListFragment && childFragment.getParentFragment() == this) {
            AccountListFragment fragment = (AccountListFragment) childFragment;
            fragment.onAttachFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them flowIdentifier stays null, which onCreateView
        // treats as a flow that gets the savings rows.
        if (getArguments() != null) {
            flowIdentifier = getArguments().getString("flowIdentifier");
            getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_inner_account_new, container, false);
        // Inflate the layout for this fragment
        toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ViewPager viewPager = rootView.findViewById(R.id.viewpager);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        infoButton = rootView.findViewById(R.id.imgInfo);
        // This fragment handles the click itself, in onClick.
        infoButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recycler_view_accounts);
        // Titles follow the flow, but only Accounts and Loan fill the list inside these branches;
        // a null or unrecognised flow leaves the title unchanged.
        if (flowIdentifier != null && flowIdentifier.equals("Accounts")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Accounts");
            populateAccounts();
        } else if (flowIdentifier != null && flowIdentifier.equals("Loan")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Loans");
            // Loan builds five rows, one per loanAccountTypes label, so the first row has account
            // type Home Loan and the last Other Loans.
            accounts = new ArrayList<>();
            for(int i=0;i<loanAccountTypes.length;i++){
                AccountModel account = new AccountModel();
                account.setAccType(loanAccountTypes[i]);
                accounts.add(account);
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            AccountTypeAdapter adapter = new AccountTypeAdapter(getActivity(), accounts);
            recyclerView.setAdapter(adapter);
        } else if (flowIdentifier != null && flowIdentifier.equals("From")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("From Account");
        } else if (flowIdentifier != null && flowIdentifier.equals("To")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("To Account");
        } else if (flowIdentifier != null && flowIdentifier.equals("Deposits")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Deposits");
        } else if (flowIdentifier != null && flowIdentifier.equals("Funds")) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Manage Payee");
        }
        // Runs for a null flow and for every flow except Deposits and Loan, so From, To, Funds and
        // unknown flows get the three savings rows. For Accounts this is a second call, and its
        // new list and adapter replace the ones set in the branch. Deposits ends with no list and
        // no adapter.
        if(flowIdentifier == null || !(flowIdentifier.equals("Deposits") || flowIdentifier.equals("Loan"))){
            populateAccounts();
        }
        return rootView;
    }

    /**
     * Needs recyclerView already looked up in onCreateView. Each call rebuilds accounts and sets a
     * new layout manager and adapter rather than updating the old ones.
     */
    public void populateAccounts(){
        accounts = new ArrayList<>();
        for(int i=0;i<savingsAccountTypes.length;i++){
            AccountModel account = new AccountModel();
            account.setAccType(savingsAccountTypes[i]);
            accounts.add(account);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        AccountTypeAdapter adapter = new AccountTypeAdapter(getActivity(), accounts);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Only the info button is wired to this listener, and the id check keeps any other view
        // from opening the tooltip.
        int id = v.getId();
        if(id == R.id.imgInfo){
            SessionStore sessionStore;
            sessionStore = SessionStore.getInstance();
            String key = "ACCL";
            // The tooltip shows whatever SessionStore holds under this fixed key, anchored to
            // infoButton.
            String message = sessionStore.getValue(key);
            AppUtils.showTooltip(getActivity(), message, infoButton);

        }
    }
}
