/*
 * Loads the category list as soon as the add-reminder form is created, then loads billers for each
 * category the user picks. Both requests go through sendRequest, which checks connectivity, opens
 * a blocking progress dialog and sends the call through ApiClient with this fragment as both
 * callbacks. onResponse reads the static ApiClient.currentRequest action to tell a category reply
 * from a biller reply. It refills the matching spinner, putting a "Select" placeholder or a single
 * error row at index 0. ReminderSubmitListener reads nickNameText, bpNumberText and
 * addReminderCheckBox and writes the confirmation fields back here.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BBPSConfirmationModel;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bbps.ui.DropdownAdapter;
import app.bbps.ui.ModelArrayAdapter;
import com.google.gson.Gson;
import app.model.SpinnerItem;
import network.ApiClient;
import app.bills.BillRequest;
import session.SessionStore;

/**
 * One onResponse and one onErrorResponse serve both services this fragment calls, so replies are
 * routed by request action rather than by callback.
 */
public final class AddReminderFragment extends Fragment implements Response.ErrorListener, Response.Listener {
    public ApiClient requestManager;
    public ProgressDialog progressDialog;
    public View rootView;
    public String selectedCategoryId, pinValue;
    public Button submitButton;
    public CheckBox addReminderCheckBox;
    /**
     * Index 0 of each list is a placeholder or error row, which keeps list indexes equal to
     * spinner positions for the get(position) calls in the listeners.
     */
    public ArrayList<SpinnerItem> categories;
    public ArrayList<BillerDetailsModel> billers;
    public Spinner categorySpinner, billerSpinner;
    public BottomSheetDialog confirmSheet;
    public ConstraintLayout confirmLayout, cancelLayout;
    public PinEntryEditText pinEntry;
    public TextView nickNameText, bpNumberText;

    public ArrayList<BBPSConfirmationModel> confirmationModels;
    public RecyclerView confirmList;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; the
     * annotation silences the lint check for fragment constructors.
     */
    @SuppressLint("ValidFragment")
    public AddReminderFragment() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Panning instead of resizing keeps the focused input above the soft keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        rootView = inflater.inflate(R.layout.fragment_add_reminder, container, false);

        submitButton = rootView.findViewById(R.id.btnSubmit);

        categorySpinner = rootView.findViewById(R.id.spnBillerCategory);
        billerSpinner = rootView.findViewById(R.id.spnBillerName);
        bpNumberText = rootView.findViewById(R.id.tv_bp_number);
        nickNameText = rootView.findViewById(R.id.tv_nick_name);
        addReminderCheckBox = rootView.findViewById(R.id.checkBoxAddreminder);
        getResources();
        submitButton.setOnClickListener(new ReminderSubmitListener(this));

        // The category request goes out before the spinner listeners are attached. Its reply
        // arrives asynchronously and lands in the "GetBillercategoryService" branch of onResponse.
        // The session value stored under "FKDC" is passed to buildCategoriesRequest.
        sendRequest(getActivity(), new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillerCategories).buildCategoriesRequest(SessionStore.getInstance().getValue("FKDC")), getString(R.string.please_wait), "GetBillercategoryService");

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Ignores the placeholder at position 0. Picking, say, position 3 stores
                // categories.get(3).id and sends a FetchBillService request for it. Going back to
                // position 0 only clears selectedCategoryId and leaves the biller spinner as it
                // was.
                if (position > 0) {
                    selectedCategoryId = categories.get(position).id;
                    sendRequest(getActivity(), new BillRequest(getActivity(), BaseRequest.SubAction.FetchBillService, BaseRequest.Action.GetBillers).buildBillersRequest("", selectedCategoryId), getString(R.string.please_wait), "FetchBillService");
                } else {
                    selectedCategoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        billerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    BillerDetailsModel model = billers.get(position);
                    String bid = model.getBlrId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return rootView;
    }


    /**
     * Closes the progress dialog before parsing, then routes the reply by
     * ApiClient.currentRequest.action. A parsing failure here shows a generic snackbar, which the
     * error callback does not do.
     */
    @Override
    public final void onResponse(Object response) {
        JSONObject jsonRootObject = (JSONObject) response;
        progressDialog.dismiss();
        try {

            // A null requestManager throws here and ends in the catch block's snackbar.
            Objects.requireNonNull(requestManager);
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetBillercategoryService")) {
                // Success ("00") builds the category list with the placeholder first; for example,
                // two categories from the server give three spinner rows.
                if (jsonRootObject.has("status") && jsonRootObject.getString("status").equals("00")) {
                    JSONArray catObj = jsonRootObject.getJSONObject("bbpsResponse").getJSONObject("BillerCategories").getJSONArray("Category");
                    categories = new ArrayList<>();
                    new ArrayList<SpinnerItem>();
                    // First entry is the "Select" placeholder
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.id = "";
                    spinnerItem.name = "Select";
                    categories.add(spinnerItem);

                    for (int i = 0; i < catObj.length(); i++) {
                        SpinnerItem cat = new Gson().fromJson(catObj.getJSONObject(i).toString(), SpinnerItem.class);
                        categories.add(cat);
                    }

                    populateCategorySpinner();
                }
                // On "01" the spinner gets a single row holding the first ErrMsg, and the same
                // text appears as a snackbar. The two status checks are separate ifs, but a status
                // matches at most one of them, and other statuses change nothing.
                if (jsonRootObject.has("status") && jsonRootObject.getString("status").equals("01")) {
                    JSONArray errorObj = jsonRootObject.getJSONObject("bbpsResponse").getJSONArray("Error");
                    JSONObject ermsg = errorObj.getJSONObject(0);
                    categories = new ArrayList<>();
                    SpinnerItem spinnerItem = new SpinnerItem();
                    spinnerItem.id = "";
                    spinnerItem.name = ermsg.getString("ErrMsg");
                    categories.add(spinnerItem);
                    populateCategorySpinner();
                    String errorMessge = ermsg.getString("ErrMsg");
                    AppUtils.showSnackbar(rootView, getContext(), errorMessge);
                }


            } else {
                Objects.requireNonNull(requestManager);
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("FetchBillService")) {
                    // Billers follow the same pattern: the placeholder first, then each
                    // Gson-mapped biller.
                    if (jsonRootObject.has("status") && jsonRootObject.getString("status").equals("00")) {
                        JSONArray billerObj = jsonRootObject.getJSONObject("bbpsResponse").getJSONObject("Billers").getJSONArray("Biller");
                        billers = new ArrayList<>();
                        BillerDetailsModel model = new BillerDetailsModel();
                        model.setBlrId("");
                        model.setBlrName("Select");
                        billers.add(model);
                        for (int i = 0; i < billerObj.length(); i++) {
                            BillerDetailsModel biller = new Gson().fromJson(billerObj.getJSONObject(i).toString(), BillerDetailsModel.class);
                            billers.add(biller);
                        }
                        populateBillerSpinner();
                    }
                    // On "01" the first ErrMsg becomes the only biller row, with id "", so the
                    // biller listener's position check skips it. Unlike the category branch, no
                    // snackbar is shown.
                    if (jsonRootObject.has("status") && jsonRootObject.getString("status").equals("01")) {
                        JSONArray errorObj = jsonRootObject.getJSONObject("bbpsResponse").getJSONArray("Error");
                        JSONObject ermsg = errorObj.getJSONObject(0);
                        billers = new ArrayList<>();

                        BillerDetailsModel model = new BillerDetailsModel();
                        model.setBlrId("");
                        model.setBlrName(ermsg.getString("ErrMsg"));

                        billers.add(model);
                        populateBillerSpinner();
                    }
                }
            }


        } catch (Exception e) {
            // Reached on missing JSON keys, an empty Error array or the null check above; the
            // spinners keep the adapters they had.
            AppUtils.showSnackbar(rootView, getContext(), "Unable to load details. Please try again.");
        }
    }

    /**
     * DropdownAdapter wraps the categories list as it is now, so call this again after categories
     * is replaced.
     */
    public final void populateCategorySpinner() {
        DropdownAdapter adapter = new DropdownAdapter(getActivity(), R.layout.spinner_text, categories, 1);
        categorySpinner.setAdapter(adapter);
    }

    /**
     * Gives the biller spinner a fresh adapter over the current billers list.
     */
    public final void populateBillerSpinner() {
        ModelArrayAdapter updatedAdapter = new ModelArrayAdapter(getActivity(), R.layout.spinner_text, billers, 0);
        billerSpinner.setAdapter(updatedAdapter);
    }

    /**
     * Shared entry point for both requests. serviceName is passed to ApiClient, and onResponse
     * later matches against it to choose a branch.
     */
    public final void sendRequest(Context context, JSONObject request, String message, String serviceName) {
        if (AppUtils.isNetworkConnected(context)) {
            // The dialog is only created when context is an Activity that is not finishing; in any
            // other case the request is still sent, without a dialog.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }
            // The client is stored in requestManager, which onResponse requires to be non-null
            // before reading any reply.
            requestManager = ApiClient.getInstance(context);
            requestManager.sendRequest(serviceName, request, this, this, getActivity(), rootView);
        } else {
            // When offline, nothing is sent; a dialog still open from an earlier call is closed
            // and the no-network snackbar is shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.no_network));
        }
    }


    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    /**
     * Only closes the progress dialog; no message is shown and both spinners keep their current
     * contents.
     */
    @Override
    public final void onErrorResponse(VolleyError error) {
        progressDialog.dismiss();


    }


}
