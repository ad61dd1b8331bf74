/*
 * Rebuilds a GoogleSignInOptionsExtensionParcelable from a Parcel. The loop reads headers up to
 * the end position from SafeParcelReader.y and takes the field id from the low 16 bits. Ids 1 and
 * 2 are read as ints into i and type. Id 3 is read by SafeParcelReader.c into a Bundle. Other ids
 * go to SafeParcelReader.x, and fields that are absent stay 0 or null.
 */
package signin.storage;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleSignInOptionsExtensionCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int y = SafeParcelReader.y(parcel);
        int i = 0;
        int type = 0;
        Bundle bundle = null;
        while (parcel.dataPosition() < y) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.t(parcel, readInt);
            } else if (c == 2) {
                type = SafeParcelReader.t(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.x(parcel, readInt);
            } else {
                bundle = SafeParcelReader.c(parcel, readInt);
            }
        }
        SafeParcelReader.m(parcel, y);
        return new GoogleSignInOptionsExtensionParcelable(i, type, bundle);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // A typed array of the given size, with every entry null.
        return new GoogleSignInOptionsExtensionParcelable[i];
    }
}
