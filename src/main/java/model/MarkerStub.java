package model;

import android.os.IBinder;
import android.os.IInterface;

import proxy.BinderProxy;

/**
 * Turns a marker binder from the maps service into a Marker.
 */
public final class MarkerStub {
    public static final String DESCRIPTOR = "com.google.android.gms.maps.model.internal.IMarkerDelegate";

    private MarkerStub() {
    }

    /**
     * A null binder gives null; a marker in this process is returned as is, any other binder is
     * wrapped in a proxy.
     */
    public static Marker asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (localInterface instanceof Marker) {
            return (Marker) localInterface;
        }
        return new Proxy(binder);
    }

    public static final class Proxy extends BinderProxy implements Marker {
        public Proxy(IBinder binder) {
            super(binder, DESCRIPTOR, 2);
        }
    }
}
