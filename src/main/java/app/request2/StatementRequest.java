/*
 * Builds JSON request bodies for the account, statement and mini-statement calls. The constructor
 * turns a BaseRequest for the given action and sub-action into JSON with Gson and parses it into
 * request. Each builder then fills a fresh requestParams object from its arguments and from
 * session values, nests it under inputParam and returns that same request object. The constructor
 * must therefore run before any builder, and builders called one after another on one instance all
 * write into the same request.
 */
package app.request2;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.utils.AppUtils;

import com.google.gson.Gson;

import session.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class StatementRequest {
    public JSONObject request;
    public JSONObject requestParams;
    /**
     * Static, so every instance shares the context set by the latest constructor call, and the
     * builders pass it on for device info.
     */
    public static Context appContext;

    public StatementRequest(Context context, BaseRequest.SubAction subAction,
            BaseRequest.Action action) {
        // Storing the application context rather than the passed one keeps the static field from
        // holding an activity. A null context leaves the field null.
        appContext = context != null ? context.getApplicationContext() : null;
        Gson jsonParser = new Gson();
        BaseRequest payload = new BaseRequest(subAction, action);
        // Gson turns the payload's fields into a JSON string. The string is parsed back as a
        // JSONObject so the builders can add keys with put.
        String dataJsonString = jsonParser.toJson(payload);
        try {
            // If parsing fails, the exception is caught and request stays null.
            this.request = new JSONObject(dataJsonString);
        } catch (JSONException e) {
            String formattedMessage = AppUtils.formattedNumber + e.getMessage();
        }
    }

    public JSONObject buildAccountRequest(String accountStatus, String accNum, String currency,
            String acctType, String mobNo, String startDate, String endDate) {
        // A new params object on each call keeps values from an earlier builder call out of this
        // one, while request itself is reused.
        requestParams = new JSONObject();
        try {
            // cif and customerId both take the session value under THMD. A null session value
            // leaves the key out, because JSONObject.put removes a mapping when given null.
            requestParams.put("cif", SessionStore.getInstance().getValue("THMD"));
            requestParams.put("language", "en_US");
            requestParams.put("benIFSCCode", "");
            requestParams.put("accountStatus", accountStatus);
            requestParams.put("customerId", SessionStore.getInstance().getValue("THMD"));
            requestParams.put("currency", currency);
            requestParams.put("accNum", accNum);
            requestParams.put("accountType", acctType);
            requestParams.put("entityId", "RSCB");
            requestParams.put("mobileNo", mobNo);
            requestParams.put("custName", SessionStore.getInstance().getValue("VFKS"));
            requestParams.put("branchCode", SessionStore.getInstance().getValue("solID"));
            requestParams.put("startDate", startDate);
            requestParams.put("endDate", endDate);
            requestParams.put("device", DeviceRequestPayload.buildDeviceInfo(appContext));
            // This replaces any earlier inputParam on the shared request. sessionId is sent empty,
            // and entityId is also written at the top level.
            request.put("inputParam", requestParams);
            request.put("sessionId", "");
            request.put("entityId", "RSCB");
        } catch (JSONException e) {
            String formattedMessage = AppUtils.formattedNumber + e.getMessage();
        }
        return request;
    }

    /**
     * Uses the same fields as buildAccountRequest except benIFSCCode. It adds statementType, and
     * toEmail taken from the session value under EMAIL.
     */
    public JSONObject buildStatementRequest(String accountStatus, String accNum, String currency,
            String acctType, String mobNo, String startDate, String endDate,
            String statementType) {
        requestParams = new JSONObject();
        try {
            requestParams.put("cif", SessionStore.getInstance().getValue("THMD"));
            requestParams.put("language", "en_US");
            requestParams.put("accountStatus", accountStatus);
            requestParams.put("customerId", SessionStore.getInstance().getValue("THMD"));
            requestParams.put("currency", currency);
            requestParams.put("accNum", accNum);
            requestParams.put("accountType", acctType);
            requestParams.put("entityId", "RSCB");
            requestParams.put("mobileNo", mobNo);
            requestParams.put("custName", SessionStore.getInstance().getValue("VFKS"));
            requestParams.put("branchCode", SessionStore.getInstance().getValue("solID"));
            requestParams.put("startDate", startDate);
            requestParams.put("endDate", endDate);
            requestParams.put("statementType", statementType);
            requestParams.put("toEmail", SessionStore.getInstance().getValue("EMAIL"));
            requestParams.put("device", DeviceRequestPayload.buildDeviceInfo(appContext));
            request.put("inputParam", requestParams);
            request.put("sessionId", "");
            request.put("entityId", "RSCB");
        } catch (JSONException e) {
            String formattedMessage = AppUtils.formattedNumber + e.getMessage();
        }
        return request;
    }

    /**
     * Sends a smaller set of params with a fresh reqTranId from AppUtils.generateUniqueId on each
     * call. It writes no sessionId, so a sessionId left by an earlier builder on this instance
     * stays in the returned object.
     */
    public JSONObject buildMiniStatementRequest(String mobNo, String accNum, String startDate,
            String endDate) {
        requestParams = new JSONObject();
        try {
            requestParams.put("mobileNo", mobNo);
            requestParams.put("accNum", accNum);
            requestParams.put("customerId", SessionStore.getInstance().getValue("THMD"));
            requestParams.put("startDate", startDate);
            requestParams.put("endDate", endDate);
            requestParams.put("language", "en_US");
            requestParams.put("reqTranId", AppUtils.generateUniqueId());
            request.put("inputParam", requestParams);
            request.put("entityId", "RSCB");
        } catch (JSONException e) {
            String formattedMessage = AppUtils.formattedNumber + e.getMessage();
        }
        return request;
    }
}
