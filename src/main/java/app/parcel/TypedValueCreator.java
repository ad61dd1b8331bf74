/*
 * Rebuilds a zac from a SafeParcelable Parcel. Field 1 and field 3 are ints and field 2 is a
 * String, read in any order and passed to zac as (field 1, field 2, field 3).
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zac;

public final class TypedValueCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validate = SafeParcelReader.validateObjectHeader(parcel);
    String converters = null;
    int intValues = 0;
    int version = 0;
    while (parcel.dataPosition() < validate) {
      int readHeader = parcel.readInt();
      char safeParcelableFieldId = (char) readHeader;
      if (safeParcelableFieldId == 1) {
        version = SafeParcelReader.readInt(parcel, readHeader);
      } else if (safeParcelableFieldId == 2) {
        converters = SafeParcelReader.createString(parcel, readHeader);
      } else if (safeParcelableFieldId != 3) {
        SafeParcelReader.skipUnknownField(parcel, readHeader);
      } else {
        intValues = SafeParcelReader.readInt(parcel, readHeader);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validate);
    // A field absent from the parcel arrives here as 0 or null.
    return new zac(version, converters, intValues);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zac[size];
  }
}
