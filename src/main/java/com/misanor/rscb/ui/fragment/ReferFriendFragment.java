/*
 * Screen where the user enters a friend's name, email and mobile number and sends them to the
 * server as an AddReferFriend request. onCreateView inflates the layout and registers a Form with
 * required, email and length rules. It also sets up the toolbar and attaches text watchers that
 * switch the send button between a disabled and an enabled look. onClick validates the form,
 * builds the JSON body from session values and the typed fields, shows a progress dialog and hands
 * the request to ApiClient with this fragment as both listeners. onResponse and onErrorResponse
 * dismiss that dialog and report the outcome, and the "00" status also goes back one screen after
 * a delay.
 */
package com.misanor.rscb.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;

import field.Field;
import form.Form;
import network.ApiClient;
import rule.EmailRule;
import rule.LengthRule;
import rule.RequiredRule;
import request.ServiceRequest;
import session.SessionStore;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance acts as click listener, Volley success listener and Volley error listener, so the
 * whole send round-trip is handled here.
 */
public final class ReferFriendFragment extends Fragment implements View.OnClickListener,
        Response.ErrorListener, Response.Listener<Object> {

    public static final String TAG = ReferFriendFragment.class.getName();
    public View rootView;

    public Resources resources;
    public View referView;
    public Toolbar toolbar;
    public ImageButton infoButton;
    public Button sendButton;
    public EditText nameField;
    public EditText emailField;
    public EditText mobileField;
    public FragmentActivity activity;
    /**
     * Built in onCreateView and null before that; onClick checks for null before calling
     * isValid().
     */
    public Form validator;
    public ApiClient requestHelper;
    /**
     * Assigned only when a send starts while online and the activity is not finishing; both Volley
     * callbacks dismiss it only if it is non-null.
     */
    public ProgressDialog progressDialog;

    /**
     * These three are assigned only in onClick after a valid send; onCreateView reads them to pick
     * the button's first look.
     */
    public String friendName;
    public String friendEmail;
    public String friendMobile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            getArguments().getString("flowIdentifier");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_refer_a_friend, container, false);
        resources = getResources();
        toolbar =  rootView.findViewById(R.id.toolbar);
        infoButton = rootView.findViewById(R.id.imgInfo);
        sendButton = rootView.findViewById(R.id.btnSendFeed);

        mobileField = rootView.findViewById(R.id.etReferMobile);
        nameField = rootView.findViewById(R.id.etReferName);
        emailField = rootView.findViewById(R.id.etReferEmail);

        ConstraintLayout constraintLayout = rootView.findViewById(R.id.feedBackLayout);

        referView = rootView.findViewById(R.id.referFriendView);

        // The cached activity is the context given to the Form and to every rule.
        activity = getActivity();
        validator = new Form(activity);
        // One local is reused for all three Field objects, and each is added to validator before
        // the local is replaced. The rule order per field is: name required; email required then
        // format; mobile required then length.
        Field validEmail = new Field(nameField);
        validEmail.addRule(new RequiredRule(activity,
                resources.getString(R.string.str_refer_invalid_name)));
        validator.addField(validEmail);

        validEmail = new Field(emailField);
        validEmail.addRule(new RequiredRule(activity,
                resources.getString(R.string.str_refer_friend_valid_email)));
        validEmail.addRule(new EmailRule(activity));
        validator.addField(validEmail);

        validEmail = new Field(mobileField);
        validEmail.addRule(new RequiredRule(activity,
                resources.getString(R.string.str_refer_friend_empty_mobile)));
        // LengthRule receives 10 together with the invalid-mobile message.
        validEmail.addRule(new LengthRule(activity,10,
                resources.getString(R.string.str_refer_friend_valid_mobile)));
        validator.addField(validEmail);

        ((AppCompatActivity) Objects.requireNonNull(
                getActivity())).setSupportActionBar(toolbar);
        // getSupportActionBar only returns a bar after the setSupportActionBar call just before
        // it, so this order matters. The cast assumes the host is an AppCompatActivity.
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                .setTitle(resources.getString(R.string.str_refer_friend));
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar())
                .setDisplayHomeAsUpEnabled(true);

        // Both buttons route to onClick, which tells them apart by view id.
        infoButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);

        // The send button looks enabled only while all three fields are filled in
        if (TextUtils.isEmpty(friendName) || TextUtils.isEmpty(friendEmail) ||
                TextUtils.isEmpty(friendMobile)) {

            // On a first view the friend* fields are still null, so this disabled look is chosen.
            // Only the look changes; the button still receives clicks, and validation in onClick
            // decides whether anything is sent.
            sendButton.setBackground(getResources()
                    .getDrawable(R.drawable.disabled_button_background));
            sendButton.setTextColor(getResources().getColor(R.color.White));
        } else {

            sendButton.setBackground(getResources()
                    .getDrawable(R.drawable.gradient_button_background));
            sendButton.setTextColor(getResources()
                    .getColor(R.color.colorWindowBackground));
        }

        // Each of the three watchers runs the same check over all three fields, so an edit in any
        // one of them updates the look. For example, name "A", email empty and mobile "9" gives
        // the disabled look.
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the live EditText text, not friendName and its siblings, which only change
                // on a send.
                if (TextUtils.isEmpty(nameField.getText().toString()) ||
                        TextUtils.isEmpty(emailField.getText().toString()) ||
                        TextUtils.isEmpty(mobileField.getText().toString())) {

                    sendButton.setBackground(getResources()
                            .getDrawable(R.drawable.disabled_button_background));
                    sendButton.setTextColor(getResources().getColor(R.color.White));
                } else {

                    sendButton.setBackground(getResources()
                            .getDrawable(R.drawable.gradient_button_background));
                    sendButton.setTextColor(getResources()
                            .getColor(R.color.colorWindowBackground));
                }
            }
        });

        // Same check as the name watcher, run after each email edit.
        emailField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(nameField.getText().toString()) ||
                        TextUtils.isEmpty(emailField.getText().toString()) ||
                        TextUtils.isEmpty(mobileField.getText().toString())) {

                    sendButton.setBackground(getResources()
                            .getDrawable(R.drawable.disabled_button_background));
                    sendButton.setTextColor(getResources().getColor(R.color.White));
                } else {

                    sendButton.setBackground(getResources()
                            .getDrawable(R.drawable.gradient_button_background));
                    sendButton.setTextColor(getResources()
                            .getColor(R.color.colorWindowBackground));
                }
            }
        });

        // Same check again, run after each mobile edit.
        mobileField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (TextUtils.isEmpty(nameField.getText().toString()) ||
                        TextUtils.isEmpty(emailField.getText().toString()) ||
                        TextUtils.isEmpty(mobileField.getText().toString())) {

                    sendButton.setBackground(getResources()
                            .getDrawable(R.drawable.disabled_button_background));
                    sendButton.setTextColor(getResources().getColor(R.color.White));
                } else {

                    sendButton.setBackground(getResources()
                            .getDrawable(R.drawable.gradient_button_background));
                    sendButton.setTextColor(getResources()
                            .getColor(R.color.colorWindowBackground));
                }
            }
        });

        return rootView;
    }

    /**
     * Any Volley failure arrives here. The dialog is dismissed first so it does not stay over the
     * screen.
     */
    @Override
    public void onErrorResponse(VolleyError error) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // ApiClient.currentRequest is static shared state on ApiClient; only when its action reads
        // AddReferFriend (case ignored) is the generic message shown.
        if (ApiClient.currentRequest.action.toString()
                .equalsIgnoreCase("AddReferFriend")) {

            AppUtils.showSnackbar(referView, getActivity(),
                    getString(R.string.str_something_went_wrong));
        }
    }

    /**
     * Assumes Volley delivers a JSONObject; any other type makes the cast throw ClassCastException
     * before the dialog is dismissed.
     */
    @Override
    public void onResponse(Object response) {

        JSONObject msg = (JSONObject) response;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        try {
            // If a data object is present, status and msg are read from inside it; otherwise they
            // are read from the top level.
            if (msg.has("data")) {
                msg = msg.getJSONObject("data");
            }

            // Responses for any other action are ignored here apart from dismissing the dialog.
            if (ApiClient.currentRequest.action.toString()
                    .equalsIgnoreCase("AddReferFriend")) {

                // Status "00" shows msg in a snackbar and posts a back press that fires 1000 ms
                // later, after the snackbar has appeared.
                if (msg.has("status") && msg.getString("status")
                        .equals("00")) {

                    String message = msg.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);

                    // new Handler() binds to the calling thread's Looper. The runnable keeps a
                    // reference to this fragment until it fires.
                    new Handler().postDelayed(new BackPressRunnable(
                            ReferFriendFragment.this), 1000);

                } else if (msg.has("status") && msg.getString("status")
                        .equals("01")) {

                    // Status "01" reports msg as a toast instead of a snackbar.
                    String message = msg.getString("msg");
                    AppUtils.showToast(getActivity(), "" + message);
                } else {

                    // Any other or missing status still needs a msg key; without one, getString
                    // throws JSONException and no message is shown.
                    String message = msg.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), "" + message);
                }
            }
        } catch (JSONException e) {
            // a malformed response is ignored
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendFeed:
                // isValid() runs every field rule; if any fails, nothing is sent and no dialog
                // appears.
                if (validator != null && validator.isValid()) {

                    // The typed text is kept in fields, which decide the button's first look if
                    // the view is created again.
                    friendName = Objects.requireNonNull(nameField.getText()).toString();
                    friendEmail = Objects.requireNonNull(emailField.getText()).toString();
                    friendMobile = Objects.requireNonNull(mobileField.getText()).toString();

                    FragmentActivity activity = getActivity();
                    ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.AddReferFriend, BaseRequest.Action.AddReferFriend);

                    // mobileNo is read from SessionStore under the key "FKDC", not from the form;
                    // the friend's number goes into friendMobileNo.
                    String mobileNo = SessionStore
                            .getInstance()
                            .getValue("FKDC");

                    // inputParam is nested into requestBody under "inputParam" next to entityId.
                    // For example, a friend named Ann yields at least
                    // {"entityId":"RSCB","inputParam":{"mobileNo":…,"actionTaken":"NA","feedback":"NA","friendName":"Ann",…,"language":"en_US"}}.
                    request.inputParam = new JSONObject();
                    try {
                        request.inputParam.put("mobileNo", mobileNo);
                        request.inputParam.put("actionTaken", "NA");
                        request.inputParam.put("feedback", "NA");
                        request.inputParam.put("friendName", friendName);
                        request.inputParam.put("friendEmail", friendEmail);
                        request.inputParam.put("friendMobileNo", friendMobile);
                        request.inputParam.put("language", "en_US");
                        request.requestBody.put("entityId", "RSCB");
                        request.requestBody.put("inputParam", request.inputParam);
                    } catch (JSONException e) {
                        // the request is sent with whatever was filled in
                    }

                    // requestObject is the same JSONObject as request.requestBody, not a copy.
                    JSONObject requestObject = request.requestBody;
                    String msg = getString(R.string.please_wait);

                    // The network is checked before any dialog is shown, so the offline branch
                    // reports no-network without opening one. Its dismiss only affects a dialog
                    // left over from an earlier send.
                    if (AppUtils.isNetworkConnected(activity)) {

                        Activity activity1 = getActivity();

                        // getActivity() is null once the fragment is detached; instanceof rejects
                        // null, and the isFinishing check keeps a dialog from opening on a closing
                        // activity.
                        if (activity1 instanceof Activity && !activity1.isFinishing()) {

                            progressDialog = ProgressDialog.show(activity1,
                                    "Please wait...", msg, true);
                            // The dialog cannot be dismissed by the user; it stays until one of
                            // the Volley callbacks dismisses it.
                            progressDialog.setCancelable(false);
                        }

                        requestHelper = ApiClient.getInstance(activity);
                        // This fragment is passed as both the success and the error listener. The
                        // callbacks compare ApiClient.currentRequest.action with the same text
                        // "AddReferFriend".
                        requestHelper.sendRequest("AddReferFriend",
                                requestObject,
                                this,
                                this,
                                getActivity(),
                                referView);
                    } else {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        AppUtils.showSnackbar(referView, getActivity(),
                                getString(R.string.no_network));
                    }
                }
                break;
            case R.id.imgInfo:
                // The tooltip text comes from SessionStore under the key "RAF" and is anchored to
                // the info button.
                AppUtils.showTooltip(
                        Objects.requireNonNull(getActivity()),
                        SessionStore.getInstance().getValue("RAF"),
                        infoButton);
                break;
        };
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
