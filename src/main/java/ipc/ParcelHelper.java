package ipc;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads the arguments of incoming binder calls.
 */
public final class ParcelHelper {
    /**
     * Read before writing a request, so that this class is initialised first.
     */
    public static final int loadMarker = 0;

    private ParcelHelper() {
    }

    /**
     * A leading 0 means null; otherwise the value follows and the creator builds it.
     */
    public static <T extends Parcelable> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
