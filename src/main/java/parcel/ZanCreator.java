/*
 * Rebuilds a zan from a Parcel. It reads one int header per field until the position reaches the
 * end value from y, then calls m and builds the zan from the int, the list of zal values and the
 * string.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ZanCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.y(parcel);
        ArrayList arrayList = null;
        int i = 0;
        String str = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the id. Id 1 is the int, 2 the zal
            // list and 3 the string, which is the reverse of ZalCreator's order for the string and
            // the list. Other ids go to x, and missing fields stay 0 or null.
            switch ((char) header) {
                case 1:
                    i = SafeParcelReader.t(parcel, header);
                    break;
                case 2:
                    arrayList = SafeParcelReader.l(parcel, header, zal.CREATOR);
                    break;
                case 3:
                    str = SafeParcelReader.h(parcel, header);
                    break;
                default:
                    SafeParcelReader.x(parcel, header);
                    break;
            }
        }
        SafeParcelReader.m(parcel, end);
        return new zan(i, arrayList, str);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns a null-filled array of the requested length.
        return new zan[i];
    }
}
