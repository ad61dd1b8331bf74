/*
 * Builds JSON request bodies for the bill-payment services. The constructor turns a BaseRequest
 * into a JSONObject through Gson and keeps it in response. Each build method fills a new
 * requestObject, nests it under "inputParam" in response and returns response itself. Because that
 * object is shared, a later build call replaces inputParam while keys put by earlier calls, such
 * as entityId, stay. JSONExceptions are caught and dropped, so a failed put returns the object
 * only as far as it got.
 */
package app.bills;

import android.content.Context;

import com.misanor.rscb.common.services.BaseRequest;

import com.google.gson.Gson;

import session.SessionStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillRequest {

    public JSONObject response;
    public JSONObject requestObject;
    /** Filled by the callers that build a body by hand (pay bill, fetch bill, complaints). */
    public JSONObject inputParam;
    public JSONObject payment;
    public JSONObject billParam;
    public JSONObject complaintParams;
    public static Context appContext;

    public BillRequest(Context ctx, BaseRequest.SubAction subAction, BaseRequest.Action action) {
        // The static field is shared by every instance and overwritten by each construction. It
        // keeps the application context, or null when ctx is null.
        appContext = ctx != null ? ctx.getApplicationContext() : null;
        Gson jsonParser = new Gson();
        try {
            // If this conversion fails, response is left null.
            response = new JSONObject(jsonParser.toJson(new BaseRequest( subAction, action)));

        } catch (JSONException e) {
        }

    }

    public JSONObject buildCategoriesRequest(String MobileNumber) {
        requestObject = new JSONObject();

        try {
            // The mobile number comes from the argument here, whereas the other builders read it
            // from SessionStore under key FKDC.
            requestObject.put("mobileNo", MobileNumber);
            requestObject.put("language", "en_US");
            requestObject.put("action", BaseRequest.Action.FetchBill);
            requestObject.put("subAction", BaseRequest.Action.GetBillerCategories);
            requestObject.put("entityId", "RSCB");

            response.put("entityId", "RSCB");
            response.put("inputParam", requestObject);


        } catch (JSONException e) {
        }

        return response;
    }

    public JSONObject buildLocationsRequest(String catId) {
        requestObject = new JSONObject();

        try {
            requestObject.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            requestObject.put("language", "en_US");
            requestObject.put("action", "BBPSUtilityService");
            requestObject.put("subAction", "GetLocations");
            requestObject.put("entityId", "RSCB");
            requestObject.put("categoryId", catId);

            response.put("inputParam", requestObject);


        } catch (JSONException e) {
        }

        return response;
    }

    public JSONObject buildBillersRequest(String location, String catId){
        requestObject = new JSONObject();

        try {
            requestObject.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            requestObject.put("language", "en_US");
            requestObject.put("subAction", "GetBillers");
            requestObject.put("entityId", "RSCB");
            requestObject.put("categoryId", catId);
            requestObject.put("location", location);

            response.put("inputParam", requestObject);


        } catch (JSONException e) {
        }

        return response;
    }

    public JSONObject buildFetchBillRequest(String billerId, String billNumber){
        requestObject = new JSONObject();

        try {
            // The payment mode is fixed to "Cash"; billerId and billNumber are the only
            // caller-supplied values.
            requestObject.put("mobileNo", SessionStore.getInstance().getValue("FKDC"));
            requestObject.put("language", "en_US");
            requestObject.put("entityId", "RSCB");
            requestObject.put("action", "FetchBillService");
            requestObject.put("subAction", "GetCCF");
            requestObject.put("billerId", billerId);
            requestObject.put("paymentMode", "Cash");
            requestObject.put("amount", billNumber);

            response.put("inputParam", requestObject);
            response.put("entityId", "RSCB");


        } catch (JSONException e) {
        }

        return response;
    }

}
