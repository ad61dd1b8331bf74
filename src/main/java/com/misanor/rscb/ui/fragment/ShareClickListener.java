/*
 * Shares a location as plain text when a dialog button is clicked. It closes the dialog, then
 * either opens a share chooser with the address followed by a maps query for the coordinates, or
 * shows a short toast when there is no usable address.
 */
package com.misanor.rscb.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.misanor.rscb.R;

import java.util.Objects;

public final class ShareClickListener implements View.OnClickListener {
    public final LocateUsFragment fragment;
    public final AlertDialog dialog;
    public final String address;
    public final double latitude;
    public final double longitude;

    public ShareClickListener(LocateUsFragment fragment, AlertDialog dialog, String address, double latitude, double longitude) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        // An address counts as usable unless it is null, empty or N/A in any letter case; the
        // coordinates are not checked.
        if (this.address != null && (!this.address.isEmpty()) && !this.address.equalsIgnoreCase("N/A")) {
            StringBuilder mapsUrl = (new StringBuilder()).append("http://maps.google.com/maps?q=");
            String latitudeText = String.valueOf(this.latitude);
            String longitudeText = String.valueOf(this.longitude);
            String mapsAddress = mapsUrl.append(latitudeText).append(",").append(longitudeText).toString();
            // A blank line separates the address and the link; for coordinates 1.5 and 2.25 the
            // link ends in q=1.5,2.25.
            String shareText = this.address + "\n\n" + mapsAddress;
            Objects.requireNonNull(this.fragment);
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.putExtra("android.intent.extra.TEXT", shareText);
            sendIntent.setType("text/plain");
            // The chooser has no title and lets the user pick any app that accepts text/plain.
            this.fragment.startActivity(Intent.createChooser(sendIntent, (CharSequence) null));
        } else {
            Toast.makeText(this.fragment.getActivity(), this.fragment.getString(R.string.str_add_not_available), Toast.LENGTH_SHORT).show();
        }

    }
}
