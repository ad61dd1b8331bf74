/*
 * Shows a screen of contact links and the app version. onCreateView inflates the layout, finds the
 * text views and help button, and installs the fragment's toolbar as the host activity's action
 * bar with an up arrow and a title. It registers the fragment as the click listener for every
 * tappable view. It fills the version label once from the package manager. onClick chooses an
 * action by the tapped view's id: open a web page, compose an email through a chooser, or show a
 * tooltip whose text comes from the session store. The resources field is set in onCreateView and
 * read again in onClick, so clicks depend on the view having been created first.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

import session.SessionStore;

import java.util.Objects;

public final class AboutUsFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = AboutUsFragment.class.getName();


    public Toolbar toolbar;
    public TextView
            knowMoreText,
            weblinkText,
            emailText,
            versionText;

    public Resources resources;
    public ImageButton helpButton;

    public AboutUsFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String param1 = getArguments().getString("param1");
            String param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        toolbar = view.findViewById(R.id.toolbar);
        knowMoreText = view.findViewById(R.id.tvKnowMore);
        weblinkText = view.findViewById(R.id.tvInfraWeblink);
        emailText = view.findViewById(R.id.tvInfraEmail);
        // OR-ing in the underline flag keeps any paint flags the email view already has and adds
        // underlining on top.
        emailText.setPaintFlags(emailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        versionText = view.findViewById(R.id.tvAppVersion);

        resources = getResources();

        helpButton = view.findViewById(R.id.ib_help);

        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        // The cast requires the host to be an AppCompatActivity, and requireNonNull throws if no
        // support action bar exists after the previous line sets one.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.str_more_about_menu));
        // The fragment itself is the single listener for all of these views, so onClick has to
        // tell them apart by view id.
        weblinkText.setOnClickListener(this);
        knowMoreText.setOnClickListener(this);
        weblinkText.setOnClickListener(this);
        emailText.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        Context context = getActivity();
        String version;
        try {
            // Flag 0 asks for no extra package details; only versionName is read from the result.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);

            // Concatenating with an empty string turns a null versionName into the text null
            // rather than throwing.
            version = "" + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, the label falls back to V0.
            version = "0";
        }
        // Example: a versionName of 2.1 gives the label V2.1.
        versionText.setText(String.format("V%s", version));
        return view;
    }

    @Override
    public void onClick(View v) {
        // An id with no matching case does nothing.
        switch (v.getId()) {
            case R.id.tvKnowMore:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(resources.getString(R.string.about_us_know_more_url)));
                startActivity(intent);
                break;
            case R.id.tvInfraWeblink:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://" + resources.getString(R.string.about_us_infrasoft_url)));
                startActivity(intent);
                break;
            case R.id.tvInfraEmail:
                // ACTION_SENDTO with a mailto URI from Uri.fromParts targets mail handlers; the
                // chooser shows them under the send_mail title.
                Intent sndAemailIntent = new Intent(Intent.ACTION_SENDTO,
                        Uri.fromParts(
                                "mailto", resources.getString(R.string.about_us_infrasoft_email), null));
                sndAemailIntent.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
                startActivity(Intent.createChooser(sndAemailIntent, getString(R.string.send_mail)));
                break;
            case R.id.ib_help:
                // The tooltip text is the session value stored under key AUS, anchored to the help
                // button.
                AppUtils.showTooltip((Activity) Objects.requireNonNull(getActivity())
                        , SessionStore.getInstance().getValue("AUS"), helpButton);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
