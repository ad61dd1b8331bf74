/*
 * Rebuilds a zai from a Parcel for the Parcelable framework. createFromParcel reads field headers
 * until the parcel reaches the end position returned by SafeParcelReader.y. Field 1 is read into
 * the int i, and field 2 is read through zat.CREATOR. Any other id goes to SafeParcelReader.x. A
 * field that never appears keeps 0 or null in the constructed zai.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.signin.internal.zai;

public final class ConnectionResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int y = SafeParcelReader.y(parcel);
        zat innerRequest = null;
        int i = 0;
        while (parcel.dataPosition() < y) {
            int readInt = parcel.readInt();
            // Casting to char keeps only the low 16 bits of the header, and these are compared as
            // the field id.
            char c = (char) readInt;
            if (c == 1) {
                i = SafeParcelReader.t(parcel, readInt);
            } else if (c != 2) {
                SafeParcelReader.x(parcel, readInt);
            } else {
                innerRequest = SafeParcelReader.g(parcel, readInt, zat.CREATOR);
            }
        }
        SafeParcelReader.m(parcel, y);
        return new zai(i, innerRequest);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zai[i];
    }
}
