package com.misanor.rscb.utils;

import android.app.Dialog;
import android.view.View;

/**
 * The negative button of AppUtils' bottom-sheet dialog: dismisses it, then tells the listener.
 */
public final class DialogNoListener implements View.OnClickListener {
    private final Dialog dialog;
    private final ErrorDialogListener listener;
    private final Constants.ErroDialogTag tag;

    public DialogNoListener(Dialog dialog, ErrorDialogListener listener, Constants.ErroDialogTag tag) {
        this.dialog = dialog;
        this.listener = listener;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.onNegativeAction(tag);
    }
}
