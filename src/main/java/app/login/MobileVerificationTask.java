/*
 * Sends the mobile verification request for SendSmsFragment. It hides any progress, then goes on
 * only when the active network type is reported as "MOBILE"; otherwise it shows a toast asking for
 * mobile data. The request body is a Gson-serialised BaseRequest for MobileVerificationService,
 * extended with an inputParam object that carries the fragment's otp and device info. That body
 * goes to ApiClient, with the fragment passed as both callback arguments.
 */
package app.login;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import network.ApiClient;

import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.common.services.DeviceRequestPayload;
import com.misanor.rscb.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class MobileVerificationTask implements Runnable {
    public final SendSmsFragment screen;

    public MobileVerificationTask(SendSmsFragment sendSmsFragment) {
        this.screen = sendSmsFragment;
    }

    public final void run() {
        this.screen.hideProgress();
        // The comparison is exact and case-sensitive, so "WIFI" or "mobile" both fall through to
        // the toast branch.
        if (AppUtils.getNetworkTypeName(this.screen.getActivity()).equals("MOBILE"))
        {
            SendSmsFragment fragment = this.screen;
            FragmentActivity activity = this.screen.getActivity();
            FragmentActivity activity1 = this.screen.getActivity();
            JSONObject jsonObject = null;
            BaseRequest.SubAction subAction = BaseRequest.SubAction.MobileVerificationService;
            BaseRequest.Action action = BaseRequest.Action.MobileVerificationService;

            Gson jsonParser = new Gson();
            BaseRequest request = new BaseRequest(subAction, action);
            try {
                // Gson writes the BaseRequest as a JSON string, which is parsed again so that more
                // keys can be added with put.
                jsonObject = new JSONObject(jsonParser.toJson(request));
            }
            catch (JSONException jSONException) {
            }
            String otpString = fragment.otp;

            JSONObject jsonObject2 = new JSONObject();
            try {
                jsonObject2.put("entityId", "RSCB");
                // The code sent is whatever fragment.otp holds at the moment this task runs.
                jsonObject2.put("verificationCode", otpString);
                jsonObject2.put("language", "en_US");
                jsonObject2.put("device", DeviceRequestPayload.buildDeviceInfo(activity1));
                jsonObject.put("inputParam", jsonObject2);
                jsonObject.put("entityId", "RSCB");
            }
            catch (JSONException jSONException) {
            }

            String progressMessage = fragment.getString(R.string.authenticating);
            jsonObject.toString();

            // If the network type is mobile but no connection is reported, nothing more happens:
            // there is no progress dialog, no request and no toast.
            if (AppUtils.isNetworkConnected(activity))
            {
                fragment.showProgress(fragment.getActivity(), "", progressMessage, false);
                ApiClient client = ApiClient.getInstance(activity);
                // The client is stored in the fragment's requestConfig before the request goes
                // out.
                fragment.requestConfig = client;
                client.sendRequest("MobileVerificationService", jsonObject, fragment, fragment, fragment.getActivity(), fragment.rootView);
            }
        }
        else
        {
            this.screen.hideProgress();
            AppUtils.showToast(this.screen.getContext(), this.screen.getResources().getString(R.string.msg_mobile_data_turn_on));
        }
    }
}
