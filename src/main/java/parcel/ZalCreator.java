/*
 * Rebuilds a zal from a Parcel. It reads one int header per field until the position reaches the
 * end value from y, then calls m and passes the int, the string and the list of zam values to the
 * constructor in that order.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zam;

import java.util.ArrayList;

public final class ZalCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.y(parcel);
        String str = null;
        int i = 0;
        ArrayList arrayList = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the id. Id 1 is the int, 2 the
            // string and 3 the zam list, and any other id goes to x. Missing fields stay 0 or
            // null, and the last value read wins for a repeated id.
            switch ((char) header) {
                case 1:
                    i = SafeParcelReader.t(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.h(parcel, header);
                    break;
                case 3:
                    arrayList = SafeParcelReader.l(parcel, header, zam.CREATOR);
                    break;
                default:
                    SafeParcelReader.x(parcel, header);
                    break;
            }
        }
        SafeParcelReader.m(parcel, end);
        return new zal(i, str, arrayList);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // The new array has the requested length, with every entry null.
        return new zal[i];
    }
}
