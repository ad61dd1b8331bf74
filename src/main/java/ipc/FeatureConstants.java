/*
 * Creates one Feature with the default constructor and exposes it both alone and as a one-element
 * array.
 */
package ipc;

import com.google.android.gms.common.Feature;

public final class FeatureConstants {
    public static final Feature feature;
    public static final Feature[] features;

    static {
        Feature feature2 = new Feature();
        feature = feature2;
        features = new Feature[]{feature2};
    }
}
