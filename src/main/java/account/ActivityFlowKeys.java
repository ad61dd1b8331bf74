/*
 * Runs the m-Passbook screen. onCreateView fills the account spinner behind a prompt row, and
 * onClick sends each tap to a date picker, a request, the landscape screen or the help tooltip.
 * pickDate stores the chosen dates in startDate and endDate. requestPassbook checks them and sends
 * them with the selected account under either MPASSBOOK or MpassBookPDFtService. onResponse tells
 * the two replies apart by ApiClient.currentRequest.action: a statement fills entries and the
 * list, while a PDF reply goes to savePdf. The landscape and PDF buttons are made visible only
 * after a statement with entries arrives, and showError hides them again.
 */
package account;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.account.model.MiniStatementModel;
import com.misanor.rscb.common.model.UserModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.mPassbook.LandScape;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.accounts.MiniStatementAdapter;
import app.request2.StatementRequest;
import com.google.gson.Gson;
import network.ApiClient;
import session.SessionStore;

/**
 * m-Passbook: the customer picks one of their operative accounts and a date range, and the
 * passbook entries of that period (MPASSBOOK) are listed; "Landscape" shows them full width and
 * "Download PDF" saves them as a PDF (MpassBookPDFtService) in Downloads.
 */
public class ActivityFlowKeys extends Fragment implements View.OnClickListener, Response.Listener, Response.ErrorListener {
    public static final String TAG = ActivityFlowKeys.class.getName();

    public View rootView;
    public Spinner accountSpinner;
    public EditText startDateEdit, endDateEdit;
    public Button viewButton, landscapeButton, pdfButton;
    public ImageButton helpButton;
    public RecyclerView entriesList;
    public TextView errorText;
    public ProgressDialog progressDialog;
    /**
     * Accounts behind the spinner rows. Row n (n of at least 1) maps to accounts.get(n - 1)
     * because row 0 is the prompt.
     */
    public ArrayList<AccountModel> accounts;
    /** Dates as sent to the server, ddMMyyyy. */
    public String startDate, endDate;
    /**
     * Entries of the last MPASSBOOK reply that had status "00"; each such reply replaces the list
     * with a new one. The landscape screen receives it as the "List" extra.
     */
    public ArrayList<MiniStatementModel> entries;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mpassbook, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // The cast requires the host to be an AppCompatActivity; the fragment's toolbar then
        // serves as the activity's action bar, with an up arrow and the passbook title.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setTitle(getString(R.string.m_passbook_title));

        accountSpinner = rootView.findViewById(R.id.spn_passbook_account);
        startDateEdit = rootView.findViewById(R.id.et_passbook_from);
        endDateEdit = rootView.findViewById(R.id.et_passbook_to);
        viewButton = rootView.findViewById(R.id.btn_passbook_view);
        landscapeButton = rootView.findViewById(R.id.btn_passbook_landscape);
        pdfButton = rootView.findViewById(R.id.btn_passbook_pdf);
        helpButton = rootView.findViewById(R.id.ib_help);
        entriesList = rootView.findViewById(R.id.rv_passbook);
        errorText = rootView.findViewById(R.id.tv_passbook_error);
        entriesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The comma-separated type codes choose which of the user's accounts the spinner offers.
        accounts = UserModel.getInstance().getAccountsByTypeCode("SBA,CAA,ODACCA");
        ArrayList<String> labels = new ArrayList<>();
        // The prompt takes index 0, so onClick and requestPassbook treat position 0 as no account
        // chosen.
        labels.add(getString(R.string.m_passbook_select_account));
        for (AccountModel account : accounts) {
            labels.add(AppUtils.formatSpacedNumber(account.getAccNum()));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        accountSpinner.setAdapter(adapter);

        // Both fields are not focusable, so a tap reaches onClick and opens a date picker instead
        // of editing the text.
        startDateEdit.setFocusable(false);
        endDateEdit.setFocusable(false);
        startDateEdit.setOnClickListener(this);
        endDateEdit.setOnClickListener(this);
        viewButton.setOnClickListener(this);
        landscapeButton.setOnClickListener(this);
        pdfButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_passbook_from) {
            pickDate(true);
        } else if (id == R.id.et_passbook_to) {
            pickDate(false);
        } else if (id == R.id.btn_passbook_view) {
            requestPassbook("MPASSBOOK");
        } else if (id == R.id.btn_passbook_pdf) {
            requestPassbook("MpassBookPDFtService");
        } else if (id == R.id.btn_passbook_landscape) {
            // Only the account is checked here; startDate, endDate and entries are passed to
            // LandScape as they stand.
            if (accountSpinner.getSelectedItemPosition() == 0) {
                AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.error_select_from_account));
                return;
            }
            Intent intent = new Intent(getActivity(), LandScape.class);
            intent.putExtra("flowIdentifier", "PassbookLandscape");
            // Subtracting 1 skips the prompt row; for example, spinner position 2 gives
            // accounts.get(1).
            intent.putExtra("Account", accounts.get(accountSpinner.getSelectedItemPosition() - 1).getAccNum());
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            intent.putParcelableArrayListExtra("List", entries);
            startActivity(intent);
        } else if (id == R.id.ib_help) {
            AppUtils.showTooltip(getActivity(), SessionStore.getInstance().getValue("MP"), helpButton);
        }
    }

    /** Date pickers stop at today; the field shows dd/MM/yyyy and the request gets ddMMyyyy. */
    public void pickDate(final boolean start) {
        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            // DatePicker months are 0-based, hence month + 1. Day 5 with month index 2 stores
            // "0503" plus the four-digit year, and shows "05/03/" plus the year.
            String sent = String.format(Locale.ENGLISH, "%02d%02d%04d", day, month + 1, year);
            String shown = String.format(Locale.ENGLISH, "%02d/%02d/%04d", day, month + 1, year);
            if (start) {
                startDate = sent;
                startDateEdit.setText(shown);
            } else {
                endDate = sent;
                endDateEdit.setText(shown);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Today is the latest selectable day, so neither date can lie in the future.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    /** Sends the passbook request of the chosen account and period under the action named. */
    public void requestPassbook(String action) {
        // The checks run in order, account, start date, end date, date order, network, and the
        // first failure shows its message and stops.
        if (accountSpinner.getSelectedItemPosition() == 0) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.error_select_from_account));
            return;
        }
        if (startDate == null || startDate.isEmpty()) {
            AppUtils.showToast(getActivity(), getString(R.string.Start_date));
            return;
        }
        if (endDate == null || endDate.isEmpty()) {
            AppUtils.showToast(getActivity(), getString(R.string.End_date));
            return;
        }
        try {
            // Both strings use the ddMMyyyy form that pickDate writes. Only a start that is
            // strictly after the end is rejected, so a single-day range passes.
            SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.ENGLISH);
            if (format.parse(startDate).after(format.parse(endDate))) {
                AppUtils.showToast(getActivity(), getString(R.string.Start_date_greater_than_end_date));
                return;
            }
        } catch (ParseException e) {
            // A date string that does not parse ends the request with no message.
            return;
        }
        if (!AppUtils.isNetworkConnected(getActivity())) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));
            return;
        }
        String accNum = accounts.get(accountSpinner.getSelectedItemPosition() - 1).getAccNum();
        // The action string names both enum constants, so valueOf throws IllegalArgumentException
        // for any value that isn't a constant of both enums.
        StatementRequest request = new StatementRequest(getActivity(), BaseRequest.SubAction.valueOf(action), BaseRequest.Action.valueOf(action));
        // The "FKDC" session value goes in as the first argument, followed by the account number
        // and the two ddMMyyyy dates.
        JSONObject body = request.buildMiniStatementRequest(SessionStore.getInstance().getValue("FKDC"), accNum, startDate, endDate);
        // The dialog cannot be cancelled; it stays until onResponse or onErrorResponse calls
        // dismissProgress.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.please_wait), true);
        progressDialog.setCancelable(false);
        // The fragment is both success and error listener, so replies to both actions arrive in
        // onResponse.
        ApiClient.getInstance(getActivity()).sendRequest(action, body, this, this, getActivity(), rootView);
    }

    @Override
    public void onResponse(Object response) {
        // Dismissing first means every branch below, including the early returns, leaves no dialog
        // behind.
        dismissProgress();
        JSONObject reply = (JSONObject) response;
        try {
            // A reply may wrap its payload under "data"; after unwrapping, both shapes are read
            // the same way.
            if (reply.has("data")) {
                reply = reply.getJSONObject("data");
            }
            // The kind of reply is taken from ApiClient.currentRequest, the client's shared record
            // of the request in progress, rather than from the reply itself.
            if (ApiClient.currentRequest.action.equalsIgnoreCase("MpassBookPDFtService")) {
                JSONObject pdf = reply.optJSONObject("responseParameter");
                // Status "00" marks success. Without a responseParameter object the server's "msg"
                // is shown instead.
                if ("00".equals(reply.optString("status")) && pdf != null) {
                    savePdf(pdf.getString("encodedPdf"), pdf.getString("pdfName"));
                } else {
                    AppUtils.showSnackbar(rootView, getActivity(), reply.optString("msg"));
                }
                // Returning here keeps a PDF reply from touching the entries list.
                return;
            }
            // Replies to any other action are ignored, leaving the screen as it was.
            if (!ApiClient.currentRequest.action.equalsIgnoreCase("MPASSBOOK")) {
                return;
            }
            if ("00".equals(reply.optString("status")) && reply.has("responseParameter")) {
                // A missing responseParameter object or transactionDetails array throws
                // JSONException, which ends in the generic error below.
                JSONArray details = reply.getJSONObject("responseParameter").getJSONArray("transactionDetails");
                entries = new ArrayList<>();
                Gson parser = new Gson();
                for (int i = 0; i < details.length(); i++) {
                    // Gson parses each array element, read as a string, into a MiniStatementModel.
                    entries.add(parser.fromJson(details.getString(i), MiniStatementModel.class));
                }
                // A successful reply with zero transactions shows error_mpassbook, not an empty
                // list.
                if (entries.isEmpty()) {
                    showError(getString(R.string.error_mpassbook));
                } else {
                    errorText.setVisibility(View.GONE);
                    entriesList.setVisibility(View.VISIBLE);
                    entriesList.setAdapter(new MiniStatementAdapter(getActivity(), entries));
                    // The landscape and PDF buttons appear only while a non-empty list is on
                    // screen.
                    landscapeButton.setVisibility(View.VISIBLE);
                    pdfButton.setVisibility(View.VISIBLE);
                }
            } else {
                showError(reply.optString("msg"));
            }
        } catch (JSONException e) {
            showError(getString(R.string.unable_to_process));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        dismissProgress();
        // Every transport error shows the same generic message and hides the list.
        showError(getString(R.string.unable_to_process));
    }

    /**
     * Hides the list together with both buttons, so landscape and PDF are offered only alongside a
     * shown list.
     */
    public void showError(String message) {
        entriesList.setVisibility(View.GONE);
        landscapeButton.setVisibility(View.GONE);
        pdfButton.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /** Saves the PDF in Downloads under the server's name, which must stay inside that folder. */
    public void savePdf(String encodedPdf, String fileName) {
        try {
            // An IOException from the save shows the generic error instead of the success message.
            AppUtils.savePdfToDownloads(encodedPdf, fileName);
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_pdf));
        } catch (IOException e) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.unable_to_process));
        }
    }

    public void dismissProgress() {
        // progressDialog is null until the first request is sent, hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
