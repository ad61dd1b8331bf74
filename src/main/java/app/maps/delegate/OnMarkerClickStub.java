/*
 * Handles a marker click sent from the remote map. Transaction 1 carries the clicked marker. The
 * handler then opens a dialog with a branch's address, pincode and buttons for directions and
 * sharing, using the DirectionsInfo stored as the MarkerClickHolder's listener. showDirections
 * takes the coordinates, the contact-us flag and the activity from the enclosing LocateUsFragment,
 * and builds the dialog's inflater and builder from that activity.
 */
package app.maps.delegate;

import android.app.AlertDialog;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.misanor.rscb.R;
import com.misanor.rscb.ui.fragment.DirectionsClickListener;
import com.misanor.rscb.ui.fragment.LocateUsFragment;
import com.misanor.rscb.ui.fragment.ShareClickListener;
import com.misanor.rscb.utils.AppUtils;

import java.util.Objects;

import ipc.InterfaceStub;
import maps.MarkerClickHolder;
import model.Marker;
import model.MarkerStub;
import model.ParcelHelper;

public abstract class OnMarkerClickStub extends InterfaceStub implements OnMarkerClickListener {

    public OnMarkerClickStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 1);
    }

    @Override
    public final boolean handleRequestExtended(int code, Parcel parcel, Parcel reply, int flags) {
        if (code != 1) {
            return false;
        }

        Marker parcelHelper = MarkerStub.asInterface(parcel.readStrongBinder());
        ParcelHelper.finishReading(parcel);
        MarkerClickHolder request = (MarkerClickHolder) this;
        // A null marker binder makes requireNonNull throw NullPointerException with the message
        // "null reference", so no dialog opens and no reply is written.
        Objects.requireNonNull(parcelHelper, "null reference");
        // The listener field must hold a LocateUsFragment.DirectionsInfo. The marker is not passed
        // on, so every click handled by one holder shows the same address and pincode.
        LocateUsFragment.DirectionsInfo directionsInfo = (LocateUsFragment.DirectionsInfo) request.listener;
        showDirections(directionsInfo);

        reply.writeNoException();
        // The result int is always 0, whichever branch showDirections took.
        reply.writeInt(0);
        return true;
    }

    /** Shows the directions and share dialog of a branch's marker. */
    public static void showDirections(LocateUsFragment.DirectionsInfo directionsInfo) {
        LocateUsFragment locateUsFragment = directionsInfo.outer;
        // Both coordinates must be zero or more to show the dialog. A negative value in either,
        // such as latitude 12.97 with longitude -1, only shows the toast.
        if (!(locateUsFragment.latitude >= 0 && locateUsFragment.longitude >= 0)) {
            AppUtils.showToast(locateUsFragment.getActivity(), "Location not available");
        } else {
            String address = directionsInfo.address;
            String pincode = directionsInfo.pincode;
            LayoutInflater inflater = LayoutInflater.from(locateUsFragment.getActivity());
            View dialogView = inflater.inflate(R.layout.directions_dialog, null, false);
            AlertDialog.Builder builder = new AlertDialog.Builder(locateUsFragment.getActivity());
            builder.setView(dialogView);
            AlertDialog dialog = builder.create();
            View shareView = (AppCompatImageView) dialogView.findViewById(R.id.ivShare);
            Button directionsButton = dialogView.findViewById(R.id.btnDirections);
            TextView branchNameView = dialogView.findViewById(R.id.tvBranchName);
            TextView addressView = dialogView.findViewById(R.id.tvMapAddress);
            TextView pincodeView = dialogView.findViewById(R.id.tvMapPincode);
            // The branch title is filled only on the contact-us path, as "Head Office, " followed
            // by the bank title string; otherwise it reads "N/A".
            if (locateUsFragment.fromContactUs) {
                branchNameView.setText(String.format("Head Office, %s", new Object[]{locateUsFragment.getString(R.string.locate_bank_title)}));
            } else {
                branchNameView.setText("N/A");
            }

            addressView.setText(address == null ? "N/A" : address);
            // A pincode that is null, or the text "null" in any case such as "NULL", shows "N/A";
            // the address falls back to "N/A" only on a real null.
            pincodeView.setText(pincode == null || pincode.equalsIgnoreCase("null") ? "N/A" : pincode);
            // Both listeners get the fragment, the dialog and the fragment's latitude and
            // longitude as they are when the dialog opens; the share listener also gets the
            // address.
            directionsButton.setOnClickListener(new DirectionsClickListener(locateUsFragment, dialog, locateUsFragment.latitude, locateUsFragment.longitude));

            shareView.setOnClickListener(new ShareClickListener(locateUsFragment, dialog, address, locateUsFragment.latitude, locateUsFragment.longitude));
            dialog.show();
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = 80;
            // -3 is the bitwise complement of 2, so the AND clears only the flag bit of value 2
            // and keeps every other window flag.
            layoutParams.flags &= -3;
            window.setAttributes(layoutParams);
        }
    }
}
