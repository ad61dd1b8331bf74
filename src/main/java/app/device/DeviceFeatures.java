package app.device;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import com.google.android.gms.common.util.PlatformVersion;

public final class DeviceFeatures {

    public static Boolean watchCache;

    /**
     * The first answer is cached for the whole process, and later calls ignore their context's
     * result. The cache is not synchronized.
     */
    @TargetApi(20)
    public static boolean isWatch(Context context) {
        PackageManager packageManager = context.getPackageManager();
        if (watchCache == null) {
            watchCache = packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH);
        }

        return watchCache;
    }

    public static Boolean cnGoogleCache;
    public static Boolean tvCache;
    public static Boolean tabletCache;


    /**
     * Checks whether this is a watch below API 24, or a watch with the "cn.google" feature
     * that fails the platform version check.
     *
     * @param context the application context
     * @return true if one of those cases applies
     */
    @TargetApi(26)
    public static boolean isCnGoogleDevice(Context context) {
        // Any watch below API 24 returns true whatever its features. A watch with "cn.google"
        // returns true only when PlatformVersion.isAtLeastO() is false.
        boolean isWatch = isWatch(context);
        if (isWatch) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return true;
            }
            // This lookup is cached the same way as watchCache.
            if (cnGoogleCache == null) {
                cnGoogleCache = context.getPackageManager().hasSystemFeature("cn.google");
            }
            if (cnGoogleCache) {
                if (!PlatformVersion.isAtLeastO()) {
                    return true;
                }
            }
        }
        return false;
    }
}
