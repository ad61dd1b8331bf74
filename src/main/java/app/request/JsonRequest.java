/*
 * Builds JSON request bodies for the network layer. The constructor serialises a BaseRequest for
 * the given sub-action and action with Gson and parses the result into requestBody. Each build
 * method creates a fresh inputParam, fills it from its arguments and session values, nests it into
 * requestBody and returns that same object. Since requestBody is reused, calling two build methods
 * on one instance merges their top-level fields, and the last call's inputParam wins.
 */
package app.request;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import app.model2.DeviceIdProvider;

import navigation.FragmentNavigator;

import com.google.gson.Gson;

import session.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;
import security.CredentialEncoder;

public final class JsonRequest {
    /**
     * Static and overwritten by each constructor call with the application context, so it is
     * shared by all instances and outlives any activity; buildBaseRequest reads it for the device
     * id.
     */
    public static Context appContext;
    public JSONObject requestBody;
    public JSONObject inputParam;

    public JsonRequest(Context appContext, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        JsonRequest.appContext = appContext != null ? appContext.getApplicationContext() : null;
        Gson jsonParser = new Gson();
        try {
            // The text Gson produces is parsed again into an org.json object so that later build
            // methods can add fields with put.
            requestBody = new JSONObject(jsonParser.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
        }
    }

    public final JSONObject buildBaseRequest() {
        inputParam = new JSONObject();

        try {
            inputParam.put("entityId", "RSCB");
            inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            inputParam.put("language", "en_US");
            // Session values under keys FKDC and THMD go both into inputParam and at the top
            // level, as mobileNo and customerId; solID goes only at the top level.
            requestBody.put("solID", SessionStore.getInstance().getValue("solID"));
            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "RSCB");
            requestBody.put("deviceID", DeviceIdProvider.getDeviceId(appContext));
            // This builder always sends sessionId as an empty string.
            requestBody.put("sessionId", "");
            requestBody.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            requestBody.put("customerId", SessionStore.getInstance().getValue("THMD"));
        } catch (JSONException e) {
        }
        return requestBody;
    }

    /**
     * Sets only inputParam and entityId; other top-level fields such as deviceID are present only
     * if another build method already ran on this instance.
     */
    public final JSONObject buildAccountRequest(String accNum, String tenure, String productCode, String txnAmount) {
        inputParam = new JSONObject();

        try {
            inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            inputParam.put("accNum", accNum);
            inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            inputParam.put("tenure", tenure);
            inputParam.put("productCode", productCode);
            inputParam.put("txnAmount", txnAmount);
            inputParam.put("language", "en_US");
            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        return requestBody;
    }

    public final JSONObject buildAccountOpenRequest(String accNum, String accountType, String tenure, String productCode, String txnAmount, String credData) {
        inputParam = new JSONObject();

        try {
            inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            inputParam.put("accNum", accNum);
            inputParam.put("accountType", accountType);
            inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            inputParam.put("tenure", tenure);
            inputParam.put("productCode", productCode);
            inputParam.put("custName", SessionStore.getInstance().getValue("VFKS"));
            inputParam.put("txnAmount", txnAmount);
            // The credData argument goes through CredentialEncoder.encode before it is stored, so
            // the raw value is not put into the body.
            inputParam.put("credData", CredentialEncoder.encode(credData));
            // The session solID is used twice: as branchCode inside inputParam and as solID at the
            // top level.
            inputParam.put("branchCode", SessionStore.getInstance().getValue("solID"));
            inputParam.put("language", "en_US");
            // reqTranId is taken from AppUtils.generateUniqueId on each build.
            inputParam.put("reqTranId", AppUtils.generateUniqueId());
            requestBody.put("solID", SessionStore.getInstance().getValue("solID"));
            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        return requestBody;
    }

}
