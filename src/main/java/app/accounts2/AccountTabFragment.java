/*
 * One account-type tab: it holds a title, a list mode and the accounts, keeps them across
 * recreation through the saved-state bundle, and shows them through AccountListAdapter. When there
 * are no accounts it shows an empty message naming the tab title instead.
 */
package app.accounts2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;

import java.util.ArrayList;

import accounts.AccountListAdapter;

/**
 * One tab of PayeeTabsFragment: the accounts of one type. flow is the list's mode ("Accounts",
 * "From", "To", ...), which decides what a tap on an account does.
 */
public class AccountTabFragment extends Fragment {
    public String title;
    public String flow;
    public ArrayList<AccountModel> accounts;

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves the
     * fields null until onCreate restores them.
     */
    public AccountTabFragment() {
    }

    public AccountTabFragment(String title, String flow, ArrayList<AccountModel> accounts) {
        this.title = title;
        this.flow = flow;
        this.accounts = accounts;
    }

    /** A tab recreated through the empty constructor takes its title, mode and accounts back from the saved state. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh tab, so the values given to the constructor are kept.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            flow = savedInstanceState.getString("flow");
            accounts = savedInstanceState.getParcelableArrayList("accounts");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("flow", flow);
        // The accounts go into the bundle as a parcelable list, so AccountModel must be
        // Parcelable.
        outState.putParcelableArrayList("accounts", accounts);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account_tab, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_account_tab);
        TextView emptyText = rootView.findViewById(R.id.tv_account_tab_empty);
        // Both a null list and an empty list show str_empty_account_type with the tab title filled
        // in, and no adapter is set.
        if (accounts == null || accounts.isEmpty()) {
            emptyText.setText(getString(R.string.str_empty_account_type, title));
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            AccountListAdapter adapter = new AccountListAdapter(getActivity(), accounts, rootView);
            // The mode is set on the adapter before it is attached, so the first bound rows
            // already use it.
            adapter.mode = flow;
            recyclerView.setAdapter(adapter);
        }
        return rootView;
    }
}
