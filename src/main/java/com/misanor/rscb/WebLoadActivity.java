/*
 * Shows the page named by the WEBURL extra in a WebView, titled from activityTitle, with a help
 * button shown only when SHOWHELP is true. The window is passed to AppUtils.setSecureWindow before
 * any content is set. Key presses of one code walk back through the WebView history before the
 * activity handles them, and one toolbar item finishes it.
 */
package com.misanor.rscb;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.misanor.rscb.utils.AppUtils;

public class WebLoadActivity extends AppCompatActivity implements View.OnClickListener {
    public String title;
    public String url;
    public WebView webView;
    public ImageButton helpButton;
    public boolean showHelp = false;
    public Resources resources;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setSecureWindow(this);
        setContentView(R.layout.activity_terms_ncondition);
        this.resources = getResources();
        this.webView = findViewById(R.id.webview);
        this.toolbar = findViewById(R.id.toolbar);
        helpButton = findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, url and title stay null and the help button is hidden, because showHelp
        // keeps its false default.
        if (extras != null) {
            this.url = extras.getString("WEBURL");
            this.title = extras.getString("activityTitle");
            showHelp = extras.getBoolean("SHOWHELP", false);
        }
        if (showHelp == false) {
            helpButton.setVisibility(View.GONE);
        }

        String string = this.title;
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(string);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        // File and content access are on, but file URLs may not reach other files or origins;
        // JavaScript, DOM storage and script-opened windows are allowed, and the wide viewport
        // with overview mode fits wide pages to the screen.
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setAllowContentAccess(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.getSettings().setDomStorageEnabled(true);
        try {
            // An exception thrown while loading is caught and ignored, so the activity stays open
            // with an empty view.
            this.webView.loadUrl(this.url);
        } catch (Exception unused) {
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Only the item matching this constant finishes the activity and reports the event
        // handled; every other item goes to the default handling.
        if (item.getItemId() != 16908332) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // For this key code, when the WebView has history it steps back one page and consumes the
        // event; otherwise the default handling runs.
        if (keyCode != 4 || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the help button is wired to this listener; a tap shows the help text as a tooltip
        // anchored to that button.
        switch (v.getId()) {
            case R.id.ib_help:
                AppUtils.showTooltip(this, resources.getString(R.string.whats_new_help_text), helpButton);
                break;
        }
    }
}
