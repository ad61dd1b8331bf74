package request;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.Gson;
import session.SessionStore;

/**
 * A request body: {"action","subAction"} of the BaseRequest, to which the caller (or one of the
 * build methods) adds "inputParam" and "entityId".
 */
public final class ServiceRequest {
    public static Context context;

    public JSONObject requestBody;
    public JSONObject inputParam;
    /** Nested objects that some requests put into inputParam ("payment", "bill", "registerComplaint"). */
    public JSONObject payment;
    public JSONObject bill;
    public JSONObject detailsJson;

    public ServiceRequest(Context ctx, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        this(subAction, action);
        context = ctx;
    }

    public ServiceRequest(BaseRequest.SubAction subAction, BaseRequest.Action action) {
        try {
            requestBody = new JSONObject(new Gson().toJson(new BaseRequest(subAction, action)));
        } catch (JSONException e) {
            requestBody = new JSONObject();
        }
        inputParam = new JSONObject();
        payment = new JSONObject();
        bill = new JSONObject();
        detailsJson = new JSONObject();
    }

    /** The balance of one account of the customer. */
    public JSONObject buildBalanceEnquiry(String mobileNo, String accNum) {
        inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", mobileNo);
            inputParam.put("accNum", accNum);
            inputParam.put("language", "en_US");
            return withInputParam();
        } catch (JSONException e) {
            return requestBody;
        }
    }

    /** The input parameters a biller asks for. */
    public JSONObject buildParametersRequest(String billerId) {
        inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            inputParam.put("language", "en_US");
            inputParam.put("billerId", billerId);
            return withInputParam();
        } catch (JSONException e) {
            return requestBody;
        }
    }

    /** The complaint areas of a category. */
    public JSONObject buildInsAreaRequest(String mobileNo, String category) {
        inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", mobileNo);
            inputParam.put("category", category);
            inputParam.put("language", "en_US");
            return withInputParam();
        } catch (JSONException e) {
            return requestBody;
        }
    }

    /** The sub-areas of a complaint area, for the transaction complained of. */
    public JSONObject buildInsSubAreaRequest(String mobileNo, String txnId, String category) {
        inputParam = new JSONObject();
        try {
            inputParam.put("mobileNo", mobileNo);
            inputParam.put("txnId", txnId);
            inputParam.put("category", category);
            inputParam.put("language", "en_US");
            return withInputParam();
        } catch (JSONException e) {
            return requestBody;
        }
    }

    private JSONObject withInputParam() throws JSONException {
        requestBody.put("inputParam", inputParam);
        requestBody.put("entityId", "RSCB");
        return requestBody;
    }
}
