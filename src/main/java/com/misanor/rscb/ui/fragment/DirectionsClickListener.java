/*
 * Launches turn-by-turn navigation to a fixed coordinate when a dialog button is clicked: it
 * closes the dialog, then starts a view intent for that coordinate through the owning fragment.
 */
package com.misanor.rscb.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class DirectionsClickListener implements View.OnClickListener {
    public final LocateUsFragment fragment;
    public final AlertDialog dialog;
    public final double latitude;
    public final double longitude;

    public DirectionsClickListener(LocateUsFragment fragment, AlertDialog dialog, double latitude, double longitude) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        StringBuilder navigationUri = (new StringBuilder()).append("google.navigation:q=");
        String latitudeText = String.valueOf(this.latitude);
        String longitudeText = String.valueOf(this.longitude);
        // The coordinates are joined as latitude,longitude with String.valueOf, so 1.5 and 2.25
        // give the query q=1.5,2.25.
        Uri uri = Uri.parse(navigationUri.append(latitudeText).append(",").append(longitudeText).toString());
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // With the package set, only that one app is offered the intent.
        intent.setPackage("com.google.android.apps.maps");
        this.fragment.startActivity(intent);
    }
}
