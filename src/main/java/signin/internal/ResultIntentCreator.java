/*
 * Rebuilds a zaa from a Parcel with two int fields and an Intent. Headers are read until the end
 * position from SafeParcelReader.y. Id 1 fills i, id 2 fills resultCode, and id 3 is read with
 * Intent.CREATOR. Any other id goes to SafeParcelReader.x. Missing fields default to 0 or null.
 */
package signin.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zaa;

public final class ResultIntentCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int y = SafeParcelReader.y(parcel);
        int i = 0;
        int resultCode = 0;
        Intent intent = null;
        while (parcel.dataPosition() < y) {
            int readInt = parcel.readInt();
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.t(parcel, readInt);
            } else if (c == 2) {
                resultCode = SafeParcelReader.t(parcel, readInt);
            } else if (c != 3) {
                SafeParcelReader.x(parcel, readInt);
            } else {
                intent = SafeParcelReader.g(parcel, readInt, Intent.CREATOR);
            }
        }
        SafeParcelReader.m(parcel, y);
        return new zaa(i, resultCode, intent);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The array has the requested length, with every slot null.
        return new zaa[i];
    }
}
