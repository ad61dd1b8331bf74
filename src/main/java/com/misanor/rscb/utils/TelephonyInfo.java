package com.misanor.rscb.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Which SIM slots hold a ready SIM, and their device ids where the platform still gives them.
 */
public final class TelephonyInfo {
    public boolean sim1Present;
    public boolean sim2Present;
    public String imei1;
    public String imei2;

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static TelephonyInfo getInstance(Context context) {
        TelephonyInfo info = new TelephonyInfo();
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        info.sim1Present = manager.getSimState(0) == TelephonyManager.SIM_STATE_READY;
        info.sim2Present = manager.getPhoneCount() > 1 && manager.getSimState(1) == TelephonyManager.SIM_STATE_READY;
        try {
            info.imei1 = manager.getImei(0);
            info.imei2 = manager.getPhoneCount() > 1 ? manager.getImei(1) : null;
        } catch (SecurityException e) {
            // Android 10 and later give device ids to system apps only.
        }
        return info;
    }
}
