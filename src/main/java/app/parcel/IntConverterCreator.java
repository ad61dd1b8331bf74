/*
 * Rebuilds a zaa object from a SafeParcelable-encoded Parcel by walking each field header inside
 * the validated object bounds. Field 1 is kept as an int and field 2 as a nested
 * StringToIntConverter, and both go to the zaa constructor.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class IntConverterCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validate = SafeParcelReader.validateObjectHeader(parcel);
    int elements = 0;
    StringToIntConverter converters = null;
    // Ids other than 1 and 2 are skipped, so extra fields don't stop parsing. A field missing from
    // the parcel reaches the constructor as 0 or null.
    while (parcel.dataPosition() < validate) {
      int readHeader = parcel.readInt();
      // The low 16 bits of the header hold the field id, and the char cast keeps only those bits.
      char safeParcelableFieldId = (char) readHeader;
      if (safeParcelableFieldId == 1) {
        elements = SafeParcelReader.readInt(parcel, readHeader);
      } else if (safeParcelableFieldId != 2) {
        SafeParcelReader.skipUnknownField(parcel, readHeader);
      } else {
        converters = SafeParcelReader.createParcelable(parcel, readHeader, StringToIntConverter.CREATOR);
      }
    }
    SafeParcelReader.ensureAtEnd(parcel, validate);
    return new zaa(elements, converters);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zaa[size];
  }
}
