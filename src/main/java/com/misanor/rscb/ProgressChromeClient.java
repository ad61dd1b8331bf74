/*
 * Ties a progress dialog to a web page load: the dialog is shown while progress is below 100 and
 * dismissed once progress reaches exactly 100.
 */
package com.misanor.rscb;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class ProgressChromeClient extends WebChromeClient {
    public final ProgressDialog dialog;

    public ProgressChromeClient(ProgressDialog progressDialog) {
        this.dialog = progressDialog;
    }

    @Override
    public final void onProgressChanged(WebView webView, int i) {
        if (i < 100) {
            this.dialog.show();
        }
        if (i == 100) {
            this.dialog.dismiss();
        }
    }
}
