/*
 * Dialog click listener that ends the whole process through System.exit(0), whichever button was
 * pressed.
 */
package com.misanor.rscb;

import android.content.DialogInterface;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {
    public ExitOnClickListener(){}

    @Override
    public void onClick(DialogInterface dialog, int which) {
        //finish app on button click
        System.exit(0);
    }
}
