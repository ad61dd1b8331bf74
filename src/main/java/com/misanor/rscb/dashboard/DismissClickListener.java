/*
 * Empty dialog button listener, used for the photo dialog's Cancel button.
 */
package com.misanor.rscb.dashboard;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
