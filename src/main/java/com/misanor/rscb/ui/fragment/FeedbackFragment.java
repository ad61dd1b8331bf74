/*
 * Shows a feedback questionnaire fetched from the server and submits the user's answers.
 * onCreateView sends a GetFeedbackMst request. onResponse turns the reply's feedbackList into
 * FeedbackModel rows for a RecyclerView and seeds answerMap with an empty answer per question id,
 * and addAnswer stores or replaces one answer per id. Tapping send validates answerMap, joins ids
 * and answers into two pipe-separated strings in the same key order and sends a Submitfeedback
 * request. onResponse also handles that reply, telling the two replies apart by the action of
 * ApiClient.currentRequest.
 */
package com.misanor.rscb.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.nli.model.FeedbackModel;
import com.misanor.rscb.utils.AppUtils;

import app.faq.FeedbackAdapter;
import network.ApiClient;
import com.google.gson.Gson;
import request.ServiceRequest;
import session.SessionStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackFragment extends Fragment implements View.OnClickListener, Response.ErrorListener,
        Response.Listener, FeedbackAdapter.FeedbackListener {

    public static final String TAG = FeedbackFragment.class.getName();

    public View rootView;
    public Toolbar toolbar;
    public RecyclerView questionList;
    /**
     * Rebuilt on each successful question load; onClick looks up a question's inputType and
     * errorMessage here by id.
     */
    public ArrayList<FeedbackModel> questions = new ArrayList<>();
    public ApiClient requestManager;
    public ProgressDialog progressDialog;
    public Resources resources;
    public ImageButton infoButton;
    /**
     * Pipe-joined question ids and answers sent by the last submit; onClick builds both in the
     * same format.
     */
    public String questionIds;
    public String answerValues;

    /**
     * Maps question id to its current answer; an empty string marks a question not yet answered.
     * Its key iteration order fixes the order of both submitted strings.
     */
    public HashMap answerMap;
    public ArrayList answerList;

    public Set<Integer> questionKeys;

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_feedback_new, container, false);
        FragmentActivity activity = getActivity();
        getActivity();
        // Questions are requested as soon as the view is inflated; the mobile number is the
        // session value stored under FKDC.
        ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.GetFeedbackMst, BaseRequest.Action.GetFeedbackMst);
        String mobileNo = SessionStore.getInstance().getValue("FKDC");
        JSONObject inputParams = request.inputParam = new JSONObject();
        // A JSON error here is ignored, and the request is still sent with whatever fields were
        // set before it.
        try {
            inputParams.put("entityId", "RSCB");
            request.inputParam.put("mobileNo", mobileNo);
            request.inputParam.put("language", "en_US");
            request.requestBody.put("inputParam", request.inputParam);
            request.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
        }
        sendRequest(activity, request.requestBody, getString(R.string.please_wait), "GetFeedbackMst");
        resources = getResources();
        toolbar = rootView.findViewById(R.id.toolbar);
        questionList = rootView.findViewById(R.id.rv_feedback_questions);

        EditText example = rootView.findViewById(R.id.etanySpecFeaturemost);
        EditText example2 = rootView.findViewById(R.id.etanySpecFeatureleast);

        // answerMap must exist before the question reply is handled, since onResponse seeds it and
        // addAnswer writes to it.
        answerMap = new HashMap<>();
        infoButton = rootView.findViewById(R.id.imgInfo);
        Button sendButton = rootView.findViewById(R.id.btnSendFeedBack);
        sendButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(resources.getString(R.string.more_feedback_menu));
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        Objects.requireNonNull(appCompatActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        return rootView;
    }

    /**
     * Sends params under the given action with this fragment as both success and error listener,
     * or shows a no-network snackbar and sends nothing. The context argument is used only to
     * obtain the ApiClient instance.
     */
    public final void sendRequest(Context context, JSONObject params, String message, String action) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        if (AppUtils.isNetworkConnected(activity)) {
            Context dialogContext = getContext();
            // The blocking progress dialog is shown only when the fragment's context is an
            // Activity that is not finishing; the reply handlers dismiss it.
            if (dialogContext instanceof Activity && !((Activity) dialogContext).isFinishing()) {
                progressDialog = ProgressDialog.show(dialogContext, "", message, true);
                progressDialog.setCancelable(false);
            }

            requestManager = ApiClient.getInstance(context);
            requestManager.sendRequest(action, params, this, this, getActivity(), rootView);
        } else {
            String noNetwork = getString(R.string.no_network);
            AppUtils.showSnackbar(rootView, getContext(), noNetwork);
        }
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // A failed request only closes the progress dialog; no message is shown.
        progressDialog.dismiss();
    }

    @Override
    public final void onResponse(Object result) {
        // A reply may wrap its payload in a data object, which is unwrapped before anything is
        // read.
        JSONObject response = (JSONObject) result;
        progressDialog.dismiss();
        // Any JSON error, such as a missing msg, ends handling without a message; the progress
        // dialog is already dismissed by then.
        try {
            if (response.has("data")) {
                response = response.getJSONObject("data");
            }

            Objects.requireNonNull(requestManager);
            // Both requests share these callbacks, so the reply is routed by the action of the
            // request ApiClient last sent.
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetFeedbackMst")) {
                if (response.has("status") && response.getString("status").equals("00")) {
                    response.getString("msg");

                    if (response.has("responseParameter")) {
                        // Gson maps each entry into a FeedbackModel, and its questionId is seeded
                        // with an empty answer; an empty list leaves the RecyclerView without an
                        // adapter.
                        JSONArray feedbackList = response.getJSONObject("responseParameter").getJSONArray("feedbackList");
                        questions = new ArrayList<>();
                        if (feedbackList.length() > 0) {
                            for (int i = 0; i < feedbackList.length(); i++) {
                                FeedbackModel model = new Gson().fromJson(feedbackList.getJSONObject(i).toString(), FeedbackModel.class);
                                questions.add(model);

                                answerMap.put(questions.get(i).questionId, "");
                            }
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                            questionList.setLayoutManager(layoutManager);
                            FeedbackAdapter adapter = new FeedbackAdapter(getActivity(), questions);
                            adapter.listener = this;
                            questionList.setAdapter(adapter);
                        }
                    }
                } else if (response.has("status") && response.getString("status").equals("01")) {
                    String message = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getActivity(), message);
                } else {
                    String message = response.getString("msg");
                    AppUtils.showSnackbar(rootView, getContext(), message);
                }
            } else {
                Objects.requireNonNull(requestManager);
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("Submitfeedback")) {
                    // The submit reply is unwrapped a second time, so a payload nested in two data
                    // objects still reaches its status.
                    if (response.has("data")) {
                        response = response.getJSONObject("data");
                    }
                    if (response.has("status") && response.getString("status").equals("00")) {
                        String message = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), message);
                        // On success the message is shown, and a BackPressAction built on this
                        // fragment is posted to run 500 ms later.
                        new Handler().postDelayed(new BackPressAction(this), 500L);
                    } else {
                        String message = response.getString("msg");
                        AppUtils.showSnackbar(rootView, getActivity(), message);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSendFeedBack:

                // Validation walks answerMap in key order and stops at the first unanswered choice
                // question, showing only that question's errorMessage.
                Iterator iterator = answerMap.keySet().iterator();

                answerList = new ArrayList<>();

                boolean valid = true;
                questionLoop:
                while (iterator.hasNext()) {
                    String questionId = (String) iterator.next();
                    String answer = (String) answerMap.get(questionId);
                    // Missing answers are only rejected for questions that are not free text boxes
                    if (answer.equalsIgnoreCase("") || answer.equalsIgnoreCase("Any Specific Feature")) {
                        for (FeedbackModel model : questions) {
                            if (model.questionId.equalsIgnoreCase(questionId) && !model.inputType.equalsIgnoreCase("TextBox")) {
                                AppUtils.showSnackbar(rootView, getActivity(), model.errorMessage);
                                valid = false;
                                break questionLoop;
                            }
                        }
                    }

                    // Select also counts as no answer for non-TextBox questions, under the same
                    // rule as the empty check.
                    if (answer.equalsIgnoreCase("Select")) {
                        for (FeedbackModel model : questions) {
                            if (model.questionId.equalsIgnoreCase(questionId) && !model.inputType.equalsIgnoreCase("TextBox")) {
                                AppUtils.showSnackbar(rootView, getActivity(), model.errorMessage);
                                valid = false;
                                break questionLoop;
                            }
                        }
                    }

                    // Accepted answers, including empty ones for TextBox questions, are collected
                    // in the same order as the keys.
                    answerList.add(answer);
                }

                if (valid) {
                    // Both strings come from the same unchanged key set, so the nth answer matches
                    // the nth id.
                    questionKeys = answerMap.keySet();

                    questionIds = "" + questionKeys.toString().replace(",", "|");
                    // The list text loses its brackets and each comma becomes a pipe: keys 3 and 7
                    // print as [3, 7], then become [3| 7], then 3| 7, keeping the space after each
                    // pipe.
                    questionIds = questionIds.trim().replaceAll("\\[(.*?)\\]", "$1");
                    answerValues = "" + answerList.toString().replace(",", "|");
                    // Answers go through the same steps, so Yes and Good are sent as Yes| Good.
                    answerValues = answerValues.trim().replaceAll("\\[(.*?)\\]", "$1");
                    FragmentActivity activity = getActivity();
                    getActivity();
                    ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.Submitfeedback, BaseRequest.Action.Submitfeedback);
                    String mobileNo = SessionStore.getInstance().getValue("FKDC");
                    JSONObject inputParams = request.inputParam = new JSONObject();
                    try {
                        inputParams.put("question", questionIds);
                        request.inputParam.put("answer", answerValues);
                        request.inputParam.put("mobileNo", mobileNo);
                        request.inputParam.put("language", "en_US");
                        request.requestBody.put("inputParam", request.inputParam);
                        request.requestBody.put("entityId", "RSCB");
                    } catch (JSONException e) {
                    }
                    // The reply to this request reaches onResponse under the Submitfeedback
                    // action.
                    sendRequest(activity, request.requestBody, getString(R.string.please_wait), "Submitfeedback");
                }
                break;
            case R.id.imgInfo:
                Objects.requireNonNull(getActivity());
                // The tooltip text is the session value stored under FEED.
                AppUtils.showTooltip((Activity) getActivity(), SessionStore.getInstance().getValue("FEED"), infoButton);
                break;
            default:
        }

    }

    /**
     * Stores or replaces the answer for the model's questionId. An id that matches no loaded
     * question becomes a new key; it passes validation and is submitted too.
     */
    public final void addAnswer(FeedbackModel feedbackModel) {
        answerMap.put(feedbackModel.questionId, feedbackModel.answer);
    }
}
