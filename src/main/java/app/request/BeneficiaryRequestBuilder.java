package app.request;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import security.CredentialEncoder;

/**
 * Builds the payee (beneficiary) requests from a base request made of the sub-action and action.
 * Each build method adds an "inputParam" object and the entity id.
 */
public final class BeneficiaryRequestBuilder {
    public static Context appContext;
    public JSONObject inputParam;
    public JSONObject request;

    /**
     * appContext is static, so each new builder replaces it for all. A conversion error is
     * swallowed and leaves request null.
     */
    public BeneficiaryRequestBuilder(Context context, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        appContext = context != null ? context.getApplicationContext() : null;
        Gson jsonParser = new Gson();
        try {
            this.request = new JSONObject(jsonParser.toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
        }
    }

    private JSONObject finish() {
        try {
            this.request.put("inputParam", this.inputParam);
            this.request.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        return this.request;
    }

    /**
     * ViewBeneficiary: the payees saved for the customer's mobile number.
     */
    public final JSONObject buildViewBeneficiaryRequest(String mobileNo) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
        } catch (JSONException e) {
        }
        return finish();
    }

    /**
     * DeleteBeneficiary: the payee is named by its nickname; the PIN goes out encoded as credData.
     */
    public final JSONObject buildDeleteRequest(String mobileNo, String beneNickName, String pin) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("beneNickName", beneNickName);
            this.inputParam.put("credData", CredentialEncoder.encode(pin));
        } catch (JSONException e) {
        }
        return finish();
    }

    /**
     * UpdateFavourates: isFavourite is "Y" or "N".
     */
    public final JSONObject buildFavouriteRequest(String mobileNo, String beneNickName, String isFavourite) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("beneNickName", beneNickName);
            this.inputParam.put("isFavourite", isFavourite);
        } catch (JSONException e) {
        }
        return finish();
    }

    /**
     * AccountHolderNameAccNumber: the name of the holder of a home bank account.
     */
    public final JSONObject createAccountRequest(String accountNo) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("accNum", accountNo);
        } catch (JSONException e) {
        }
        return finish();
    }

    /**
     * ResendService: a new OTP for the customer's mobile number. Slots a flow does not use are sent
     * as the callers give them (often the literal "null").
     */
    public final JSONObject buildResendRequest(String beneName, String mobileNo, String beneAccNo, String beneIfsc,
                                               String bankName, String payeeName, String referenceNo,
                                               String beneMobile, String beneMmid) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("beneName", beneName);
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("beneAccNo", beneAccNo);
            this.inputParam.put("beneIfsc", beneIfsc);
            this.inputParam.put("bankName", bankName);
            this.inputParam.put("payeeName", payeeName);
            this.inputParam.put("referenceNo", referenceNo);
            this.inputParam.put("beneMobile", beneMobile);
            this.inputParam.put("beneMmid", beneMmid);
        } catch (JSONException e) {
        }
        return finish();
    }

    /**
     * AddBeneficiary: the new payee's details and the customer's TPIN (encoded as credData). The
     * bank answers with an OTP sent to the customer's mobile.
     */
    public final JSONObject buildAddRequest(String mobileNo, String transactionType, String beneName, String beneNickName,
                                            String beneAccNo, String beneIfsc, String accountType, String beneMobile,
                                            String beneMmid, String isFavourite, String pin) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("transactionType", transactionType);
            this.inputParam.put("beneName", beneName);
            this.inputParam.put("beneNickName", beneNickName);
            this.inputParam.put("beneAccNo", beneAccNo);
            this.inputParam.put("beneIfsc", beneIfsc);
            this.inputParam.put("accountType", accountType);
            this.inputParam.put("beneMobile", beneMobile);
            this.inputParam.put("beneMmid", beneMmid);
            this.inputParam.put("isFavourite", isFavourite);
            this.inputParam.put("credData", CredentialEncoder.encode(pin));
        } catch (JSONException e) {
        }
        return finish();
    }

    /**
     * ValidateBeneficiary: confirms the payee added by AddBeneficiary with the OTP.
     */
    public final JSONObject buildValidateRequest(String mobileNo, String beneNickName, String otp) {
        this.inputParam = new JSONObject();
        try {
            this.inputParam.put("language", "en_US");
            this.inputParam.put("mobileNo", mobileNo);
            this.inputParam.put("beneNickName", beneNickName);
            this.inputParam.put("otp", otp);
        } catch (JSONException e) {
        }
        return finish();
    }

    /**
     * The payee part of a transfer request. payeeType is "ACCOUNT" (account number, IFSC, account
     * type) or "MOBILE" (mobile number and MMID).
     */
    public static JSONObject buildPayeeDetails(String payeeAccount, String payeeMobile, String payeeIfsc, String payeeMmid,
                                               String payeeName, String payeeAccountType, String payeeType) {
        JSONObject payeeDetails = new JSONObject();
        try {
            payeeDetails.put("payeeAccount", payeeAccount);
            payeeDetails.put("payeeMobile", payeeMobile);
            payeeDetails.put("payeeIfsc", payeeIfsc);
            payeeDetails.put("payeeMmid", payeeMmid);
            payeeDetails.put("payeeName", payeeName);
            payeeDetails.put("payeeAccountType", payeeAccountType);
            payeeDetails.put("payeeType", payeeType);
        } catch (JSONException e) {
        }
        return payeeDetails;
    }
}
