/*
 * Collects a biller id, consumer number, amount and remark, and shows a spinner of debitable
 * accounts headed by a placeholder row. Choosing a real account shows its type and balance, after
 * first letting BalanceRefresh refresh a stale balance. Proceed packs each field into a key/value
 * row, with the field's hint as the key, and opens BillDetailsPreviewFragment with those rows.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.accounts.BalanceRefresh;
import app.bbps.ui.ModelArrayAdapter;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.dashboard.model.AccountModel;
import navigation.FragmentNavigator;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public final class GetBillFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener<JSONObject> {

    public TextView accountTypeText;
    public TextView balanceText;
    public Button proceedButton;
    public ArrayList<AccountModel> accounts;
    /**
     * Set only when a real account is chosen. It stays null while the placeholder is selected.
     */
    public String selectedAccountType;
    public EditText billerIdInput;
    public EditText consumerNumberInput;
    public EditText amountInput;
    public EditText remarkInput;
    public Spinner accountSpinner;
    public View rootView;
    public ArrayList<PayBillDetailsModel> billDetails;

    @Override
    public final View onCreateView(LayoutInflater i, ViewGroup c, Bundle b) {
        rootView = i.inflate(R.layout.fragment_bbps_getbill, c, false);
        getResources();
        billerIdInput = rootView.findViewById(R.id.et_biller_id);
        consumerNumberInput = rootView.findViewById(R.id.et_consumer_number);
        amountInput = rootView.findViewById(R.id.et_amount);
        accountSpinner = rootView.findViewById(R.id.spn_account);
        accountTypeText = rootView.findViewById(R.id.tvAccountType);
        balanceText = rootView.findViewById(R.id.tv_acc_balance);
        remarkInput = rootView.findViewById(R.id.et_remark);
        proceedButton = rootView.findViewById(R.id.btn_proceed);
        LinearLayout llMain = rootView.findViewById(R.id.mlayout);
        proceedButton.setOnClickListener(this);
        accounts = new ArrayList<>();
        // The placeholder sits at index 0, so spinner positions match list indexes, and position 0
        // is ignored in onItemSelected.
        AccountModel accountModel = new AccountModel();
        accountModel.setAccNum("Account Number");
        accounts.add(accountModel);
        accounts.addAll(UserModel.getInstance().getDebitableAccounts());
        accountSpinner.setAdapter(new ModelArrayAdapter(getActivity(), R.layout.spinner_text, accounts, 7));
        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // When ifStale returns true the handler stops here, passing a callback that
                    // reruns this same selection later.
                    if (BalanceRefresh.ifStale(getActivity(), accounts.get(position), () -> onItemSelected(parent, view, position, id))) {
                        return;
                    }
                    selectedAccountType = accounts.get(position).getAccType();
                    String displayAccNum = accounts.get(position).getAccNum();
                    accountTypeText.setText(selectedAccountType);
                    // The balance is shown with a "₹ " prefix, so a balance of 500 reads "₹ 500".
                    balanceText.setText("₹ " + accounts.get(position).getBalance());
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> parent) {

            }
        });
        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        throw new NullPointerException();
    }


    @Override
    public final void onResponse(JSONObject response) {
        try{

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_proceed:
                billDetails = new ArrayList<>();
                // Each row's key is the field's hint from the layout, so renaming a hint renames
                // the row. A field with no hint would throw on toString.
                billDetails.add(new PayBillDetailsModel(billerIdInput.getHint().toString(), billerIdInput.getText().toString()));
                billDetails.add(new PayBillDetailsModel(consumerNumberInput.getHint().toString(), consumerNumberInput.getText().toString()));
                billDetails.add(new PayBillDetailsModel(amountInput.getHint().toString(), amountInput.getText().toString()));
                // This row is added with an empty value, and the spinner choice is not read here.
                billDetails.add(new PayBillDetailsModel("From Account", ""));
                billDetails.add(new PayBillDetailsModel(remarkInput.getHint().toString(), remarkInput.getText().toString()));
                Bundle bundle = new Bundle();
                // Stored as Serializable under "dynamicData", which is the key and type
                // BillDetailsPreviewFragment reads back.
                bundle.putSerializable("dynamicData", billDetails);
                // No flowIdentifier is put in the Bundle, so the preview falls back to its ""
                // default.
                FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new BillDetailsPreviewFragment(), R.id.bbps_container, bundle);
                break;
        }
    }
}
