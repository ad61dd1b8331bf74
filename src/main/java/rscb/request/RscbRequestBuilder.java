/*
 * Builds JSON request bodies for account inquiry and MMID calls. The constructor turns a
 * BaseRequest carrying the sub-action and action into the request object by way of Gson. Each
 * build method then makes a fresh inputParam object that starts with language en_US and adds
 * caller or session fields. It nests that object under the inputParam key, sets entityId to
 * DEMOBANK and returns the same request object. Because every build method writes into that one
 * object, a second call on the same instance replaces the inputParam of a request the caller may
 * already hold.
 */
package rscb.request;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import com.google.gson.Gson;

import session.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class RscbRequestBuilder {
    /**
     * Static, so each new builder overwrites it for all instances. It holds the application
     * context rather than the one passed in, or null when no context is given.
     */
    public static Context appContext;
    public JSONObject inputParam;
    /**
     * Created once per builder in the constructor and shared by every build method below.
     */
    public JSONObject request;

    public RscbRequestBuilder(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        appContext = context != null ? context.getApplicationContext() : null;
        Gson jsonParser = new Gson();
        try {
            // Gson writes the BaseRequest out as a JSON string, which is then parsed back so the
            // build methods can add keys with put.
            this.request = new JSONObject(jsonParser.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
        }
    }

    public final JSONObject buildAccountInquiry(String mobileNo, String accNum, String accountType, String customerId) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("accNum", accNum);
            this.inputParam.put("accountType", accountType);
            this.inputParam.put("customerId", customerId);
            // put replaces any inputParam left by an earlier build call on this builder.
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }

    public final JSONObject buildRequestWithTranId(String mobileNo, String accNum, String accountType) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("accNum", accNum);
            this.inputParam.put("accountType", accountType);
            // A new id from AppUtils.generateUniqueId on every call, so two calls give two
            // different reqTranId values.
            this.inputParam.put("reqTranId", AppUtils.generateUniqueId());
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }

    public final JSONObject buildDeleteMmidRequest(String accNum) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            // Unlike the other builders, the mobile number and customer id come from SessionStore
            // under keys FKDC and THMD, not from parameters.
            this.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            this.inputParam.put("accNum", accNum);
            this.inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            this.inputParam.put("mmidMode", "DELETE_MMID");
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }

    public final JSONObject buildGenerateMmidRequest(String mobileNo, String accNum) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("accNum", accNum);
            // Same shape as the delete request, but the mode here is GENERATE rather than
            // DELETE_MMID, and no customerId is sent.
            this.inputParam.put("mmidMode", "GENERATE");
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }
}
