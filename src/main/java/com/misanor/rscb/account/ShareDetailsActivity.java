/*
 * Shows a list of share details, received as a parcelable list in the "shareDetailsList" extra, in
 * a RecyclerView through ShareDetailsAdapter, with this activity registered as the adapter's
 * listener. The share button sends the text accumulated in detailsText through a system chooser as
 * plain text. detailsText is rebuilt by buildDetailsText from a flat list of label/value strings.
 * The help button shows a tooltip whose text comes from the session store. The activity also
 * follows the same currentActivity registration and session-timeout restart as the account
 * screens.
 */
package com.misanor.rscb.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.accounts.ShareDetailsAdapter;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.ShareDetails;
import com.misanor.rscb.dashboard.DashBoardNavigationActivity;
import com.misanor.rscb.dashboard.intentService.SessionTimeOutService;
import com.misanor.rscb.utils.JnkApplication;
import com.misanor.rscb.utils.AppUtils;

import session.SessionStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class ShareDetailsActivity extends AppCompatActivity implements ShareDetailsAdapter.ShareDetailsCallback, View.OnClickListener {

    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public ImageButton helpButton;
    public Button shareButton;
    /**
     * Null when the intent lacks the extra; it is handed to the adapter as is.
     */
    public ArrayList<ShareDetails> shareDetails;
    /**
     * Shared state between buildDetailsText, which fills it, and the share button listener, which
     * reads it at tap time.
     */
    public StringBuilder detailsText = new StringBuilder();

    // Builds the share text from alternating label and value entries.
    public final void buildDetailsText(ArrayList<String> arrayList) {
        // Reset first so each call replaces the previous text instead of appending to it.
        detailsText.setLength(0);
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Even indexes are labels and odd indexes are values. For example,
                // ["Name","A","No","12"] gives "Name : A\nNo : 12\n". An odd-length list ends with
                // a dangling "label : ", and an empty list leaves the text empty.
                if (i % 2 == 0) {
                    detailsText.append(arrayList.get(i) + " : ");
                } else {
                    detailsText.append(arrayList.get(i) + "\n");
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_details);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.rv_share_acc_details);
        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        shareButton = findViewById(R.id.btnShareDetails);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar; requireNonNull makes a missing
        // action bar fail immediately instead of at the title call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.my_acc_detial);

        shareDetails = getIntent().getParcelableArrayListExtra("shareDetailsList");

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        ShareDetailsAdapter shareDetailsAdapter = new ShareDetailsAdapter(this, shareDetails);
        // The adapter reports back through this listener field, which is the ShareDetailsCallback
        // side of this activity.
        shareDetailsAdapter.listener = this;
        recyclerView.setAdapter(shareDetailsAdapter);

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_acct_details));
                // Sends whatever detailsText holds at the moment of the tap. It stays empty until
                // buildDetailsText runs.
                shareIntent.putExtra(Intent.EXTRA_TEXT, detailsText.toString());
                // createChooser makes the app picker appear on every share, even if the user has a
                // default app for text.
                startActivity(Intent.createChooser(shareIntent, "Sharing Option"));
            }
        });
    }

    @Override
    public final void onDestroy() {
        clearActivityReference();
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        clearActivityReference();
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        final JnkApplication app = JnkApplication.getInstance();
        app.currentActivity = this;
    }


    @Override
    public final void onUserInteraction() {
        SessionTimeOutService.restart();
    }


    public final void clearActivityReference() {
        final JnkApplication app = JnkApplication.getInstance();
        // The pointer is cleared only when it still refers to this activity and no dashboard
        // session is flagged active.
        if (this.equals(app.currentActivity) && !DashBoardNavigationActivity.sessionActive) {
            app.currentActivity = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the help button is registered with this listener, so the view is not checked. The
        // tooltip text is looked up under the "ACCICC" key and anchored to that button.
        AppUtils.showTooltip(this, SessionStore.getInstance().getValue("ACCICC"), helpButton);
    }
}
