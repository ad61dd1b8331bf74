/*
 * Opens the address given in the WEBURL extra inside an embedded viewer page, with JavaScript on
 * and a non-cancelable loading dialog driven by load progress.
 */
package com.misanor.rscb;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_web);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Data...");
        progressDialog.setCancelable(false);
        this.webView = findViewById(R.id.web_view);
        // The address is percent-encoded so it can travel as the url query parameter of the viewer
        // address.
        String stringExtra = Uri.encode(getIntent().getStringExtra("WEBURL"));
        this.webView.setWebViewClient(new WebViewClient());
        this.webView.getSettings().setJavaScriptEnabled(true);
        // The document is shown through the Google Docs viewer
        this.webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + stringExtra);
        this.webView.setWebChromeClient(new ProgressChromeClient(progressDialog));
        // When the view has no title yet, it asks for a reload, and the address is then loaded a
        // second time below.
        if (this.webView.getTitle().equals("")) {
            this.webView.reload();
        }
        this.webView.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + stringExtra);
    }
}
