package model;

import android.os.IInterface;

/**
 * A marker on the map, held by the maps service (IMarkerDelegate).
 */
public interface Marker extends IInterface {
}
