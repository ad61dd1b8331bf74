/*
 * Rebuilds a SafeParcelResponse from a Parcel. It reads one int header per field until the parcel
 * position reaches the end value from y, then calls m with that end and passes the collected
 * values to the constructor.
 */
package parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.SafeParcelResponse;
import com.google.android.gms.common.server.response.zan;

public final class SafeParcelResponseCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.y(parcel);
        int i = 0;
        Parcel innerParcel = null;
        zan zan = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the header's low 16 bits as the field id. Id 1 fills the int, 2
            // the nested Parcel and 3 the zan value, and any other id goes to x. A field that
            // never appears stays 0 or null, and a repeated id keeps the last value read.
            switch ((char) header) {
                case 1:
                    i = SafeParcelReader.t(parcel, header);
                    break;
                case 2:
                    innerParcel = SafeParcelReader.f(parcel, header);
                    break;
                case 3:
                    zan = (zan) SafeParcelReader.g(parcel, header, zan.CREATOR);
                    break;
                default:
                    SafeParcelReader.x(parcel, header);
                    break;
            }
        }
        SafeParcelReader.m(parcel, end);
        return new SafeParcelResponse(i, innerParcel, zan);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Makes an array of the requested length whose entries all start null.
        return new SafeParcelResponse[i];
    }
}
