/*
 * Shows the user's transaction limits. onCreate reads the "FTL" string from SessionStore and
 * parses it into the limits map, and five labels then display each limit with a rupee prefix. The
 * help button is hidden. The adapter and Volley callbacks only copy their arguments into locals.
 * The activity registers and releases JnkApplication's currentActivity in the same way as the
 * other transfer screens, and every interaction restarts the session timeout.
 */
package com.misanor.rscb.fundTransfer;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.accounts.AccountDetailsAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.JnkApplication;

import session.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class TransferLimitActivity extends AppCompatActivity implements View.OnClickListener, AccountDetailsAdapter.AccountActionListener, Response.ErrorListener, Response.Listener {
    public TextView neftValue, intraValue,  impsP2pValue, impsP2aValue, newBeneficiaryValue;
    public ImageButton helpButton;

    /**
     * Filled in onCreate and read only through limitOf, so limitOf must not run before onCreate
     * has built it.
     */
    public HashMap<String, String> limits;

    public TransferLimitActivity() {
        new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_transaction_limits);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        // Fails immediately with a NullPointerException if the theme provides no action bar,
        // rather than later inside setDisplayHomeAsUpEnabled.
        Objects.requireNonNull(actionBar);
        actionBar.setDisplayHomeAsUpEnabled(true);

        helpButton = findViewById(R.id.ib_help);
        helpButton.setVisibility(View.GONE); //Disabling Help for Transfer Limits.

        helpButton.setOnClickListener(this);

        final ActionBar mTitleActionBar = getSupportActionBar();
        Objects.requireNonNull(mTitleActionBar);
        mTitleActionBar.setTitle("Transaction Limits");

        neftValue = findViewById(R.id.tvNEFTval);
        intraValue = findViewById(R.id.tvINTRAval);
        impsP2pValue = findViewById(R.id.tvIMPS_P2Pval);
        impsP2aValue = findViewById(R.id.tvIMPS_P2Aval);
        newBeneficiaryValue = findViewById(R.id.tvnew_benfinciarytxt);


        // Getting the amounts from FTL: entries separated by '|', each as key~value.

        String transactionLimit = SessionStore.getInstance().getValue("FTL");
        // split takes a regex, and a bare "|" is an empty alternation that would split between
        // every character; quoting makes it literal. For example, "NEFT~200000|INTRA~50000"
        // becomes two entries.
        final String[] tempData = transactionLimit.split(Pattern.quote("|"));
        for (String data : tempData) {
            final String[] textValue = data.split("~");
        }
        limits = new HashMap<>();
        // A duplicate key keeps the value from its last occurrence.
        for (String data : tempData) {
            final String[] textValue = data.split("~");
            // Only entries with exactly one "~" are kept. "NEFT" and "A~B~C" are skipped, and
            // "NEFT~" is also skipped because split drops the trailing empty piece and leaves
            // length 1. An empty FTL yields a single "" entry, so the map stays empty.
            if (textValue.length == 2) {
                limits.put(textValue[0], textValue[1]);
            }
        }
        // Setting the values for Transaction Limits
        neftValue.setText("₹ "+limitOf("NEFT") );
        // For any key missing from FTL, limitOf returns an empty value so the label shows only "₹ ".
        // The same applies to the line above and to those below.
        intraValue.setText("₹ "+limitOf("INTRA") );
        // These three labels carry two extra leading spaces in front of the rupee sign.
        impsP2pValue.setText("  ₹ "+limitOf("IMPS_P2P") );
        impsP2aValue.setText("  ₹ "+limitOf("IMPS_P2A") );
        newBeneficiaryValue.setText("  ₹ "+limitOf("NEW_BENEFICIARY") );

    }

    /**
     * Without the null check, string concatenation would render a missing key as the literal text
     * "null".
     */
    private String limitOf(String key) {
        final String value = limits.get(key);
        return value == null ? "" : value;
    }

    @Override
    public final void onResume() {
        super.onResume();
        JnkApplication.getInstance().currentActivity = this;
    }

    @Override
    public final void onStart() {
        // Adds nothing beyond the default start behaviour.
        super.onStart();
    }

    @Override
    public final void onPause() {
        clearCurrentActivity();
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        clearCurrentActivity();
        super.onDestroy();
    }

    public final void clearCurrentActivity() {
        if (this.equals(JnkApplication.getInstance().currentActivity)) {
            // The reference is kept while the dashboard session is active; otherwise it is cleared
            // only if it still points to this instance.
            if (!DashBoardNavigationActivity.sessionActive) {
                JnkApplication.getInstance().currentActivity = null;
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // There is no custom back override here, so Up uses the platform's default back
            // handling.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public final void onAction(String action) {
    }

    @Override
    public final void onErrorResponse(VolleyError error) {

        // The message is read into a local and not shown or stored.
        final String errorMessage = error.getMessage();

    }

    @Override
    public final void onResponse(Object response) {
        // Throws ClassCastException if the response is not a JSONObject.
        final JSONObject respObj = (JSONObject) response;
    }


    @SuppressLint("StringFormatInvalid")
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ib_help) {
            // The help button is hidden in onCreate, so this runs only if the button is made
            // visible again. The text comes from SessionStore under "ACCICC".
            AppUtils.showTooltip(this, SessionStore.getInstance().getValue("ACCICC"), helpButton);
        }
    }

    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }
}
