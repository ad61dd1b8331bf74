/*
 * Rebuilds a zag from a Parcel holding a string list and a single string. validateObjectHeader
 * gives the end position the loop reads up to. Id 1 becomes an ArrayList of strings and id 2 a
 * String. After the loop, ensureAtEnd is checked against that same end position before the zag is
 * built.
 */
package signin.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ScopeStringsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int y = SafeParcelReader.validateObjectHeader(parcel);
        // Both stay null if their field is absent from the parcel.
        ArrayList<String> arrayList = null;
        String str = null;
        while (parcel.dataPosition() < y) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int. Other ids go to
            // SafeParcelReader.skipUnknownField.
            char c = (char) readInt;
            if (c == 1) {
                arrayList = SafeParcelReader.createStringList(parcel, readInt);
            } else if (c != 2) {
                SafeParcelReader.skipUnknownField(parcel, readInt);
            } else {
                str = SafeParcelReader.createString(parcel, readInt);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, y);
        // The list is passed first and the string second, matching field ids 1 and 2.
        return new zag(arrayList, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zag[i];
    }
}
