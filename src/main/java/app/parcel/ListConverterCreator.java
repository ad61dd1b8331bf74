/*
 * Rebuilds a StringToIntConverter from a SafeParcelable Parcel by reading fields in whatever order
 * they appear within the object bounds. Field 1 is read as an int and field 2 as a typed list, and
 * both are passed to the constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zac;

import java.util.ArrayList;

public final class ListConverterCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validate = SafeParcelReader.validateObjectHeader(parcel);
    int elements = 0;
    ArrayList converters = null;
    while (parcel.dataPosition() < validate) {
      int readHeader = parcel.readInt();
      char safeParcelableFieldId = (char) readHeader;
      switch (safeParcelableFieldId) {
        case 1:
          elements = SafeParcelReader.readInt(parcel, readHeader);
          break;
        case 2:
          // Each list entry is decoded by zac.CREATOR, so the entries' own field format sits
          // nested inside this object's bounds.
          converters = SafeParcelReader.createTypedList(parcel, readHeader, zac.CREATOR);
          break;
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
      }
    }
    // This fails if reading did not stop exactly at the object end, for example when a field
    // overran the size its header declared.
    SafeParcelReader.ensureAtEnd(parcel, validate);
    return new StringToIntConverter(elements, converters);
  }

  @Override
  public final Object[] newArray(int size) {
    return new StringToIntConverter[size];
  }
}
