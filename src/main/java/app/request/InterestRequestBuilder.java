/*
 * Builds the JSON body of an interest-certificate service call. The constructor serialises a
 * BaseRequest for the given sub-action and action with Gson and parses it back into requestBody.
 * build then writes a fresh inputParam object and a top-level entityId into that same object and
 * returns it. The constructor therefore has to run before build. The customer id is read from
 * SessionStore, and the PIN goes through CredentialEncoder before it is stored.
 */
package app.request;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import security.CredentialEncoder;
import session.SessionStore;

/**
 * Builds the InterestCertificate request: the BaseRequest envelope plus inputParam {entityId,
 * language, mobileNo, customerId, accNum, accountType, credData (the encoded transaction PIN),
 * reqTranId} and a top-level entityId.
 */
public final class InterestRequestBuilder {
    public static Context appContext;
    public JSONObject requestBody;
    public JSONObject inputParam;

    public InterestRequestBuilder(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        // The application context, not the caller's, is kept in a static field shared by every
        // instance; a null context leaves it null.
        InterestRequestBuilder.appContext = context != null ? context.getApplicationContext() : null;
        try {
            // Going through Gson and back yields a JSONObject holding the BaseRequest's fields, so
            // build can put more keys beside them.
            requestBody = new JSONObject(new Gson().toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
        }
    }

    public JSONObject build(String mobileNo, String accNum, String accTypeCode, String tpin) {
        inputParam = new JSONObject();
        try {
            inputParam.put("entityId", "RSCB");
            inputParam.put("language", "en_US");
            inputParam.put("mobileNo", mobileNo);
            inputParam.put("customerId", SessionStore.getInstance().getValue("THMD"));
            inputParam.put("accNum", accNum);
            inputParam.put("accountType", accTypeCode);
            inputParam.put("credData", CredentialEncoder.encode(tpin));
            // A new reqTranId is generated on each build call, so two calls never share a
            // transaction id from this builder.
            inputParam.put("reqTranId", AppUtils.generateUniqueId());
            requestBody.put("inputParam", inputParam);
            requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        return requestBody;
    }
}
