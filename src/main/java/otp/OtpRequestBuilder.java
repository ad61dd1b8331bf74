/*
 * Builds the JSON bodies that generate an OTP for a purpose and verify the OTP the customer typed.
 * A ServiceRequest made from the given action and sub-action supplies the base body. Each build
 * method adds its fields to that request's single inputParam object, then nests it under
 * "inputParam" with the entityId. Calling both methods on one builder therefore carries otpType
 * and amount from the first body into the second.
 */
package otp;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import request.ServiceRequest;

/**
 * The bodies of the OTP requests: generate an OTP for a purpose (login, a transfer of an amount),
 * and verify the OTP the customer typed.
 */
public final class OtpRequestBuilder {
    private final ServiceRequest request;

    public OtpRequestBuilder(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        // Passing the context also overwrites the static ServiceRequest.context that all requests
        // share.
        request = new ServiceRequest(context, subAction, action);
    }

    /**
     * purpose is sent as "otpType", and amount is sent as is, as a string.
     */
    public JSONObject buildGenerateRequest(String purpose, String mobileNo, String amount) {
        try {
            request.inputParam.put("mobileNo", mobileNo);
            request.inputParam.put("otpType", purpose);
            // With a null value, JSONObject.put removes the key instead of failing, so a null
            // amount or mobile number is simply left out of the body.
            request.inputParam.put("amount", amount);
            request.inputParam.put("language", "en_US");
            request.requestBody.put("inputParam", request.inputParam);
            request.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        return request.requestBody;
    }

    public JSONObject buildVerifyRequest(String mobileNo, String otp) {
        try {
            request.inputParam.put("mobileNo", mobileNo);
            request.inputParam.put("otp", otp);
            request.inputParam.put("language", "en_US");
            request.requestBody.put("inputParam", request.inputParam);
            request.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        return request.requestBody;
    }
}
