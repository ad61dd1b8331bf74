/*
 * Builds the JSON pieces of a request. The constructor turns a BaseRequest made from the given
 * sub-action and action into a JSONObject held in response. buildDeviceInfo gathers device,
 * network and phone details into a static JSONObject. Because deviceInfo is static, every caller
 * shares the object from the latest build.
 */
package com.misanor.rscb.common.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.model2.DeviceIdProvider;

import com.misanor.rscb.utils.TelephonyInfo;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceRequestPayload {
    public JSONObject payload;
    public static JSONObject deviceInfo;
    public JSONObject response;

    public DeviceRequestPayload(BaseRequest.SubAction subAction, BaseRequest.Action action) {
        Gson jsonParser = new Gson();
        try {
            // Gson writes the enums as their constant names. If parsing that text throws, the
            // exception is swallowed and response stays null.
            response = new JSONObject(jsonParser.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
        }
    }

    @SuppressLint("MissingPermission")
    public static JSONObject buildDeviceInfo(Context context) {
        // A new object is made on each call, replacing the shared one rather than adding to it.
        deviceInfo = new JSONObject();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(context);

        try {
            deviceInfo.put("deviceId", DeviceIdProvider.getDeviceId(context));
            deviceInfo.put("deviceIp", DeviceIdProvider.getIpAddress(true));
            deviceInfo.put("deviceOs", DeviceIdProvider.getOsName());
            deviceInfo.put("deviceVersion", Build.VERSION.RELEASE);
            // Fixed location values are sent instead of the real position
            deviceInfo.put("longitude", "72.8777");
            deviceInfo.put("latitude", "19.0760");
            deviceInfo.put("location", "Mumbai");
            // Concatenating with an empty string turns a null value into the text "null" instead
            // of leaving the key out.
            deviceInfo.put("imei1", "" + telephonyInfo.imei1);
            deviceInfo.put("imei2", "" + telephonyInfo.imei2);
            deviceInfo.put("imsi", "");
            deviceInfo.put("operatorId", "" + telephonyManager.getNetworkOperatorName());
            deviceInfo.put("simSerialNo", "");
            deviceInfo.put("telecom", "");
            deviceInfo.put("ipv4", DeviceIdProvider.getIpAddress(true));
            deviceInfo.put("ipv6", DeviceIdProvider.getIpAddress(false));
            deviceInfo.put("uuid", "");
        } catch (JSONException e) {
        }

        return deviceInfo;
    }

}
