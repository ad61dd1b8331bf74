/*
 * Rebuilds a zak from a Parcel. The loop reads headers up to the end position from
 * SafeParcelReader.y and dispatches on the low 16 bits. Id 1 becomes the int i, id 2 a
 * ConnectionResult through its CREATOR, and id 3 a zav through zav.CREATOR. Other ids are passed
 * to SafeParcelReader.x. Fields that are absent stay 0 or null.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

public final class ConnectionResultResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int y = SafeParcelReader.y(parcel);
        ConnectionResult connectionResult = null;
        int i = 0;
        zav innerResponse = null;
        while (parcel.dataPosition() < y) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.t(parcel, readInt);
            } else if (c == 2) {
                connectionResult = SafeParcelReader.g(parcel, readInt, ConnectionResult.CREATOR);
            } else if (c != 3) {
                SafeParcelReader.x(parcel, readInt);
            } else {
                innerResponse = SafeParcelReader.g(parcel, readInt, zav.CREATOR);
            }
        }
        SafeParcelReader.m(parcel, y);
        // Arguments follow field-id order, from 1 to 3.
        return new zak(i, connectionResult, innerResponse);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zak[i];
    }
}
