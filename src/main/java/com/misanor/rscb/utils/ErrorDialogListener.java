package com.misanor.rscb.utils;

/**
 * Receives the button pressed on the app's error and confirmation dialogs (AppUtils), with the tag
 * the dialog was shown under.
 */
public interface ErrorDialogListener {
    void onPositiveAction(Constants.ErroDialogTag tag);

    void onNegativeAction(Constants.ErroDialogTag tag);
}
