/*
 * Shows the passbook entries of one account for a date range. The fragment's arguments supply the
 * account number, both dates and the entry list. The view shows the spaced account number, the
 * period, and either the entries in a MiniStatementAdapter list or an empty message. A missing or
 * malformed argument leaves its text as the layout defines it.
 */
package passbookfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.MiniStatementModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;

import app.accounts.MiniStatementAdapter;

/**
 * Passbook entries of one account and period, from the arguments "Account", "startDate",
 * "endDate" (ddMMyyyy) and "List".
 */
public class AccountFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_passbook_entries, container, false);
        TextView accountText = rootView.findViewById(R.id.tv_passbook_account);
        TextView periodText = rootView.findViewById(R.id.tv_passbook_period);
        TextView emptyText = rootView.findViewById(R.id.tv_passbook_empty);
        RecyclerView entriesList = rootView.findViewById(R.id.rv_passbook_entries);
        // A RecyclerView lays out nothing without a layout manager; this one stacks the entries
        // vertically.
        entriesList.setLayoutManager(new LinearLayoutManager(getActivity()));

        Bundle arguments = getArguments();
        ArrayList<MiniStatementModel> entries = null;
        if (arguments != null) {
            String account = arguments.getString("Account");
            // A null or empty account leaves the account text unchanged.
            if (account != null && !account.isEmpty()) {
                accountText.setText(AppUtils.formatSpacedNumber(account));
            }
            String start = arguments.getString("startDate");
            String end = arguments.getString("endDate");
            // Both dates must be exactly eight characters, the ddMMyyyy length that showDate
            // slices, or the period text is not set.
            if (start != null && end != null && start.length() == 8 && end.length() == 8) {
                periodText.setText(getString(R.string.m_passbook_period, showDate(start), showDate(end)));
            }
            // entries stays null when there are no arguments or no "List" key, and that case is
            // handled the same as an empty list.
            entries = arguments.getParcelableArrayList("List");
        }
        // When there are no entries the list gets no adapter, so only the empty message shows.
        if (entries == null || entries.isEmpty()) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            entriesList.setAdapter(new MiniStatementAdapter(getActivity(), entries));
        }
        return rootView;
    }

    /** ddMMyyyy to dd/MM/yyyy. */
    public static String showDate(String date) {
        // Slices by position only and does no validation, so 12345678 becomes 12/34/5678.
        // onCreateView calls this only with eight-character strings.
        return date.substring(0, 2) + "/" + date.substring(2, 4) + "/" + date.substring(4);
    }
}
