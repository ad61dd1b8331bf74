/*
 * Shows the given accounts as a vertical, scrolling list to pick from. The constructor stores the
 * list and sets the title to "To". onCreateView then inflates the payee list layout and gives its
 * RecyclerView a vertical LinearLayoutManager. It also hands the list, the title and the root view
 * to AccountSelectAdapter. The adapter is built only in onCreateView, so the accounts field must
 * be filled before the view is created.
 */
package app.payee2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.payee.AccountSelectAdapter;
import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.model.AccountModel;

import java.util.ArrayList;

public final class AccountListFragment extends Fragment {
    public ArrayList<AccountModel> accounts;
    public View rootView;
   public RecyclerView recyclerView;
   public String title;



    /**
     * Takes the account list to show. Both constructors end here, so every instance passes the
     * title "To" to the adapter.
     */
    @SuppressLint("ValidFragment")
    public AccountListFragment(ArrayList<AccountModel> accounts) {
        this.accounts = accounts;
        title = "To";
    }

    /**
     * No-argument form, which Android uses when it recreates a fragment. It delegates with a new
     * empty list, so a recreated instance shows no rows unless accounts is set again before
     * onCreateView.
     */
    public AccountListFragment() {
        this(new ArrayList<AccountModel>());
    }

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_favourite_payee_list, container, false);

       recyclerView = rootView.findViewById(R.id.recyclerFavPayee);

        TextView warningMessage = rootView.findViewById(R.id.tvWarning);

         getActivity();
         LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

         // The adapter is rebuilt on each onCreateView, so a recreated view picks up the current
         // accounts field.
         AccountSelectAdapter adapter = new AccountSelectAdapter(getActivity(),accounts, title, rootView);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
