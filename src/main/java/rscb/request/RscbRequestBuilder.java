package rscb.request;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import com.google.gson.Gson;

import session.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON requests from a base request made of the sub-action and action. Each build method
 * then adds an "inputParam" object and the entity id.
 */
public final class RscbRequestBuilder {
    public static Context appContext;
    public JSONObject inputParam;
    public JSONObject request;

    /**
     * appContext is static, so each new builder replaces it for all. A conversion error is
     * swallowed and leaves request null.
     */
    public RscbRequestBuilder(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        appContext = context != null ? context.getApplicationContext() : null;
        Gson jsonParser = new Gson();
        try {
            this.request = new JSONObject(jsonParser.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
        }
    }

    /**
     * Each build call replaces inputParam and overwrites "inputParam" in the same request object.
     * A reused builder returns that one JSONObject holding only the latest parameters.
     */
    public final JSONObject buildAccountInquiry(String str, String str2, String str3, String str4) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", str);
            this.inputParam.put("accNum", str2);
            this.inputParam.put("accountType", str3);
            this.inputParam.put("customerId", str4);
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }

    public final JSONObject buildRequestWithTranId(String str, String str2, String str3) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", str);
            this.inputParam.put("accNum", str2);
            this.inputParam.put("accountType", str3);
            // reqTranId is taken anew on every call, so repeated calls send different values.
            this.inputParam.put("reqTranId", AppUtils.generateUniqueId());
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }

    public final JSONObject buildDeleteMmidRequest(String str) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            // Mobile number and customer id come from the session store under FKDC and THMD, not
            // from parameters. If it returns null, JSONObject.put leaves that key out.
            this.inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            this.inputParam.put("accNum", str);
            this.inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            this.inputParam.put("mmidMode", "DELETE_MMID");
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }

    public final JSONObject buildGenerateMmidRequest(String str, String str2) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", str);
            this.inputParam.put("accNum", str2);
            // Only the two MMID builders send mmidMode, with "GENERATE" or "DELETE_MMID".
            this.inputParam.put("mmidMode", "GENERATE");
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "DEMOBANK");
        } catch (JSONException e) {
        }
        return this.request;
    }
}
