/*
 * Lets a user replace a four-digit login PIN. The existing, new and confirm PINs are read, checked
 * locally in a fixed order, and then sent as a ChangeLoginPinService request through ApiClient,
 * with this fragment acting as both success and error listener. The existing PIN can also be typed
 * on an in-app keypad in a bottom sheet, whose digit listeners call the static appendDigit to
 * write into the shared oldPin string and its text field. oldPin, keypadSheet and vibrator are
 * shared with those listener classes, so the keypad must be set up before any of them fire. A
 * reply with status "00" opens RegistrationActivity and finishes the host; any other reply shows
 * the server message and clears the fields.
 */
package app.ui;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.misanor.rscb.R;
import security.CredentialEncoder;
import network.ApiClient;
import request.ServiceRequest;
import session.SessionStore;
import util.StringUtils;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.dashboard.SettingsActivity;
import com.misanor.rscb.registration.RegistrationActivity;
import com.misanor.rscb.registration.customviews.PinEntryEditText;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the proceed button and the old-PIN field, and passed as
 * both listener arguments to ApiClient.sendRequest, so onResponse and onErrorResponse receive the
 * PIN-change reply.
 */
public final class ChangePinFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, Response.Listener {
    /**
     * Sent as the parent_activity extra when a successful change opens RegistrationActivity.
     */
    public static final String TAG = ChangePinFragment.class.getName();
    public Resources resources;
    public View rootView;
    public PinEntryEditText oldPinField;
    public PinEntryEditText newPinField;
    public PinEntryEditText confirmPinField;
    public TextView oldPinLabel;
    public TextView newPinLabel;
    public TextView confirmPinLabel;
    /**
     * The existing PIN, built digit by digit by the keypad or read from its field in
     * submitPinChange; it starts empty so appendDigit and the backspace listener can concatenate
     * to it and measure it before any input.
     */
    public String oldPin = "";
    /**
     * Set from the new-PIN field on each submit, then compared with oldPin and the confirmation
     * before it is encoded into the request.
     */
    public String newPin;
    /**
     * Assigned only in submitPinChange just before a request is sent; onResponse requires it to be
     * non-null.
     */
    public ApiClient requestManager;
    /**
     * Shown while a request is in flight, but it can stay null when the context is not a live
     * Activity, so every dismiss is guarded by a null check.
     */
    public ProgressDialog progressDialog;
    /**
     * Rebuilt each time the keypad opens; appendDigit and KeypadCloseListener dismiss it, so it
     * must exist before a keypad key is tapped.
     */
    public BottomSheetDialog keypadSheet;
    /**
     * Looked up when the keypad opens and used for the 100 ms buzz on every keypad tap; it is null
     * until the keypad has been opened once.
     */
    public Vibrator vibrator;


    /**
     * Called by the ten digit listeners with the label of the tapped button. Example: oldPin "12"
     * plus "7" gives "127" in the field; one more digit makes four characters and dismisses the
     * sheet. The test is equality, so a digit added after four characters, once the sheet is
     * reopened, leaves the sheet open.
     */
    public static void appendDigit(ChangePinFragment changePinFragment, String digit) {
        changePinFragment.vibrator.vibrate(100L);
        changePinFragment.oldPin = StringUtils.concat(new StringBuilder(), changePinFragment.oldPin, digit);
        changePinFragment.oldPinField.setText(changePinFragment.oldPin);
        if (changePinFragment.oldPin.length() == 4) {
            changePinFragment.keypadSheet.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle args = getArguments();
        if (args != null) {
            args.getString("param1");
            args.getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_pin, container, false);
        resources = getResources();
        // The host must be an AppCompatActivity with a support action bar and also a
        // SettingsActivity; otherwise requireNonNull or the cast throws while the view is being
        // built.
        Objects.requireNonNull(((AppCompatActivity) Objects.requireNonNull(this.getActivity())).getSupportActionBar()).setTitle(R.string.str_header_change_login_pin);
        ((SettingsActivity) Objects.requireNonNull(this.getActivity())).setHelpVisibility("N");
        oldPinField = rootView.findViewById(R.id.etOldPin);
        newPinField = rootView.findViewById(R.id.etNewPin);
        confirmPinField = rootView.findViewById(R.id.etConfirmPin);

        oldPinLabel = rootView.findViewById(R.id.tvExistMTPIN);
        newPinLabel = rootView.findViewById(R.id.tvNewMTPIN);
        confirmPinLabel = rootView.findViewById(R.id.tvConfirmMTPIN);

        // All three watchers apply one rule: the label turns colorPrimary once its field holds
        // four or more characters and colorTextSecondary below that, e.g. "123" gives secondary
        // and "1234" gives primary.
        oldPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() < 4) {
                    oldPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));
                } else {
                    oldPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        newPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() < 4) {
                    newPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));
                } else {
                    newPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        confirmPinField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() < 4) {
                    confirmPinLabel.setTextColor(resources.getColor(R.color.colorTextSecondary));
                } else {
                    confirmPinLabel.setTextColor(resources.getColor(R.color.colorPrimary));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // Enter or the IME Done action moves focus from the old field to the new field to the
        // confirm field. Each handler returns false, so the keyboard's default action handling
        // still runs.
        oldPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if ((null != keyEvent && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    newPinField.requestFocus();
                }
                return false;
            }
        });

        newPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if ((null != keyEvent && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    confirmPinField.requestFocus();
                }
                return false;
            }
        });

        // On the last field the same keys submit the form instead of moving focus.
        confirmPinField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if ((null != keyEvent && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    submitPinChange();
                }
                return false;
            }
        });

        // Adding listener to button:
        final Button proceedButton = rootView.findViewById(R.id.btnMpinProceed);
        // Both views are routed to onClick, which tells them apart by view id.
        proceedButton.setOnClickListener(this);
        oldPinField.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * A transport failure only closes the progress dialog; no message is shown and the fields keep
     * their contents.
     */
    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * The reply is handled only when ApiClient's current request has the action
     * ChangeLoginPinService, compared case-insensitively. Status "00" is success; "01" and any
     * other or missing status show the server's msg and clear the fields.
     */
    @Override
    public final void onResponse(Object obj) {
        try {
            JSONObject jSONObject = (JSONObject) obj;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Throws if no request was ever sent from this fragment, because requestManager is set
            // only in submitPinChange.
            Objects.requireNonNull(this.requestManager);
            if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("ChangeLoginPinService")) {
                // Example: {"status":"01","msg":"..."} fails the "00" test, matches "01", shows
                // msg and clears; {"status":"00","msg":"..."} skips both blocks and reaches the
                // success path below.
                if (!jSONObject.has("status") || !jSONObject.getString("status").equals("00")) {
                    if (!jSONObject.has("status") || !jSONObject.getString("status").equals("01")) {
                        // A reply without msg throws JSONException here; the catch at the end
                        // ignores it, and the dialog has already been closed.
                        String string = jSONObject.getString("msg");
                        AppUtils.showSnackbar(this.rootView, getContext(), string);
                        clearPinFields();
                        return;
                    }
                    String string2 = jSONObject.getString("msg");
                    AppUtils.showSnackbar(this.rootView, getActivity(), string2);
                    clearPinFields();
                    return;
                }
                // On success the message is shown and also passed to RegistrationActivity as
                // SuccessMessage, and the host activity is finished so it leaves the back stack.
                String string3 = jSONObject.getString("msg");
                AppUtils.showSnackbar(this.rootView, getActivity(), string3);
                Intent intent = new Intent(getActivity(), RegistrationActivity.class);
                intent.putExtra("parent_activity", TAG);
                intent.putExtra("SuccessMessage", string3);
                startActivity(intent);
                Objects.requireNonNull(this.getActivity()).finish();
            }
        } catch (JSONException e) {
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Clears the keypad buffer together with the three fields, because appendDigit builds on
     * oldPin rather than on the field text; without this the next keypad entry would continue the
     * old digits. Focus then returns to the first field.
     */
    public final void clearPinFields() {
        oldPin = "";
        oldPinField.setText("");
        newPinField.setText("");
        confirmPinField.setText("");
        oldPinField.requestFocus();
    }

    /**
     * Checks in this order and stops at the first failure: existing PIN empty or under 4
     * characters, new PIN empty or under 4, new equal to old, confirmation empty or under 4,
     * confirmation different from new, then AppUtils.isWeakPin. Each failure shows its own message
     * and clears all three fields. Example: old "1234", new "5678", confirm "5687" passes every
     * length check and stops at the mismatch.
     */
    public final void submitPinChange() {
        // Replaces any keypad-built oldPin with the field's text, which appendDigit keeps equal to
        // it.
        oldPin = oldPinField.getText().toString();
        newPin = newPinField.getText().toString();
        String confirmPin = confirmPinField.getText().toString();

        String oldMPINstring = oldPin;
        if (oldMPINstring != null && TextUtils.isEmpty(oldMPINstring)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_invalid_existing_login_pin));
            clearPinFields();
        } else if (oldPin != null && oldPin.length() < 4) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_invalid_existing_login_pin));
            clearPinFields();
        } else if (newPin != null && TextUtils.isEmpty(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_invalid_set_mpin));
            clearPinFields();
        } else if (newPin != null && newPin.length() < 4) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_invalid_set_mpin));
            clearPinFields();
        } else if (oldPin != null && oldPin.equals(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_different_pin));
            clearPinFields();
        } else if (TextUtils.isEmpty(confirmPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_invalid_confirm_mpin));
            clearPinFields();
        } else if (confirmPin.length() < 4) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_invalid_confirm_mpin));
            clearPinFields();
        } else if (newPin != null && !confirmPin.equals(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.str_pin_mismatch));
            clearPinFields();
        } else if (AppUtils.isWeakPin(newPin)) {
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.insecure_mpin));
            clearPinFields();
        } else {
            FragmentActivity activity = getActivity();
            // The action and the sub-action are both ChangeLoginPinService, and onResponse later
            // matches on that action name.
            ServiceRequest serviceRequest = new ServiceRequest(getActivity(), BaseRequest.SubAction.ChangeLoginPinService, BaseRequest.Action.ChangeLoginPinService);
            // The mobile number is read from the session store under the key FKDC.
            String mobileNo = SessionStore.getInstance().getValue("FKDC");
            String opin = oldPin;
            String pin = newPin;
            // inputParam is replaced with a new object and then nested inside requestBody, which
            // is not created in this method.
            serviceRequest.inputParam = new JSONObject();
            try {
                serviceRequest.requestBody.put("language", "en_US");
                serviceRequest.inputParam.put("mobileNo", mobileNo);
                // Both PINs go through CredentialEncoder.encode before they are placed in the
                // body.
                serviceRequest.inputParam.put("oldMpin", CredentialEncoder.encode(opin));
                serviceRequest.inputParam.put("mpin", CredentialEncoder.encode(pin));
                serviceRequest.inputParam.put("entityId", "RSCB");
                serviceRequest.requestBody.put("inputParam", serviceRequest.inputParam);
            } catch (JSONException e) {
            }
            JSONObject jsonObject = serviceRequest.requestBody;
            String pleaseWaitLabel = getString(R.string.please_wait);
            // When offline, no request is sent: any open dialog is closed and a no_network message
            // is shown, and the fields are not cleared.
            if (AppUtils.isNetworkConnected(activity)) {
                Context progressDialogContext = getContext();
                // The progress dialog is shown only when the context is an Activity that is not
                // finishing; otherwise the request goes out with no dialog.
                if (progressDialogContext instanceof Activity) {
                    Activity activity2 = (Activity) progressDialogContext;
                    if (!activity2.isFinishing()) {
                        // It is not cancelable, so only onResponse or onErrorResponse closes it.
                        progressDialog = ProgressDialog.show(progressDialogContext, "", pleaseWaitLabel, true);
                        progressDialog.setCancelable(false);
                    }
                }
                requestManager = ApiClient.getInstance(activity);
                requestManager.sendRequest("ChangeLoginPinService", jsonObject, this, this, getActivity(), rootView);
                // Returning here skips the offline branch below.
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            Context errorContext = getContext();
            String noNetworkLabel = getString(R.string.no_network);
            AppUtils.showSnackbar(rootView, errorContext, noNetworkLabel);
        }
    }

    /**
     * The proceed button submits the form. The first tap on the old-PIN field only turns on touch
     * focus, suppresses the system keyboard and installs a new click listener on the field; the
     * keypad sheet opens on the next tap and on each tap after that.
     */
    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.btnMpinProceed) {
            submitPinChange();
        }
        if (v.getId() == R.id.etOldPin) {
            final LinearLayout dummyView = rootView.findViewById(R.id.dummyView);
            final KeyguardManager km = (KeyguardManager) getActivity().getSystemService(Context.KEYGUARD_SERVICE);
            // Touch focus is enabled and the soft keyboard suppressed so the field can hold focus
            // while its input comes from the in-app keypad.
            oldPinField.setFocusableInTouchMode(true);
            oldPinField.requestFocusFromTouch();
            oldPinField.setFocusable(true);
            oldPinField.requestFocus();
            oldPinField.setShowSoftInputOnFocus(false);
            oldPinField.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dummyView is shown while the sheet is open and hidden again by
                    // SheetDismissListener. Focus moves to the new-PIN field while the keypad
                    // writes into oldPin.
                    dummyView.setVisibility(View.VISIBLE);
                    newPinField.requestFocus();
                    final ChangePinFragment changePinFragment1 = ChangePinFragment.this;
                    final LinearLayout linearLayout = dummyView;
                    final View rootViewLocal = changePinFragment1.getLayoutInflater().inflate(R.layout.bottom_fragment_keyboard, null);
                    rootViewLocal.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    // A new sheet is built on every tap, so keypadSheet always points at the one
                    // most recently opened.
                    changePinFragment1.keypadSheet = new BottomSheetDialog(changePinFragment1.getContext(), 0);
                    // The transparent window background and the cleared dim flag keep the fragment
                    // visible around the keypad.
                    changePinFragment1.keypadSheet.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    changePinFragment1.keypadSheet.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    changePinFragment1.keypadSheet.setContentView(rootViewLocal);
                    changePinFragment1.keypadSheet.setOnDismissListener(new SheetDismissListener(linearLayout));
                    // The behavior comes from the sheet's container, the parent of the inflated
                    // view, which exists only after setContentView. A peek height of -1 is
                    // PEEK_HEIGHT_AUTO, and the width is capped at 1000 pixels.
                    BottomSheetBehavior<View> mBehavior = BottomSheetBehavior.from((View) rootViewLocal.getParent());
                    mBehavior.setPeekHeight(-1);
                    mBehavior.setMaxWidth(1000);
                    changePinFragment1.keypadSheet.setCanceledOnTouchOutside(true);
                    changePinFragment1.keypadSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    changePinFragment1.vibrator = (Vibrator) changePinFragment1.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    Button key0 = rootViewLocal.findViewById(R.id.key0);
                    Button key1 = rootViewLocal.findViewById(R.id.key1);
                    Button key2 = rootViewLocal.findViewById(R.id.key2);
                    Button key3 = rootViewLocal.findViewById(R.id.key3);
                    Button key4 = rootViewLocal.findViewById(R.id.key4);
                    Button key5 = rootViewLocal.findViewById(R.id.key5);
                    Button key6 = rootViewLocal.findViewById(R.id.key6);
                    Button key7 = rootViewLocal.findViewById(R.id.key7);
                    Button key8 = rootViewLocal.findViewById(R.id.key8);
                    Button key9 = rootViewLocal.findViewById(R.id.key9);
                    Button keyShow = rootViewLocal.findViewById(R.id.keyShow);
                    Button keyBack = rootViewLocal.findViewById(R.id.keyBack);
                    ArrayList<Button> keyL = new ArrayList<>();
                    keyL.add(key0);
                    keyL.add(key1);
                    keyL.add(key2);
                    keyL.add(key3);
                    keyL.add(key4);
                    keyL.add(key5);
                    keyL.add(key6);
                    keyL.add(key7);
                    keyL.add(key8);
                    keyL.add(key9);
                    String str = keyL.toString();
                    // Randomise which key shows which digit
                    Collections.shuffle(keyL);
                    // After the shuffle each list position gets its index as its label, so the
                    // digits 0 to 9 each appear once in random places. Example: if key7 lands at
                    // index 2 it reads "2", and tapping it appends "2".
                    for (int ix = 0; ix < keyL.size(); ix++) {
                        keyL.get(ix).setText(ix + "");
                    }
                    // The sheet was created just above, so isShowing is false and show() runs.
                    if (changePinFragment1.keypadSheet.isShowing()) {
                        changePinFragment1.keypadSheet.hide();
                    } else {
                        changePinFragment1.keypadSheet.show();
                    }
                    // PinDigitListener1 to PinDigitListener10 go to key0 to key9 in turn; each
                    // reads its button's label at tap time, so the digit sent is always the one
                    // displayed.
                    key0.setOnClickListener(new PinDigitListener1(changePinFragment1, key0));
                    key1.setOnClickListener(new PinDigitListener2(changePinFragment1, key1));
                    key2.setOnClickListener(new PinDigitListener3(changePinFragment1, key2));
                    key3.setOnClickListener(new PinDigitListener4(changePinFragment1, key3));
                    key4.setOnClickListener(new PinDigitListener5(changePinFragment1, key4));
                    key5.setOnClickListener(new PinDigitListener6(changePinFragment1, key5));
                    key6.setOnClickListener(new PinDigitListener7(changePinFragment1, key6));
                    key7.setOnClickListener(new PinDigitListener8(changePinFragment1, key7));
                    key8.setOnClickListener(new PinDigitListener9(changePinFragment1, key8));
                    key9.setOnClickListener(new PinDigitListener10(changePinFragment1, key9));

                    // keyShow closes the sheet and keyBack removes the last character of oldPin.
                    keyShow.setOnClickListener(new KeypadCloseListener(changePinFragment1));
                    keyBack.setOnClickListener(new KeypadBackspaceListener(changePinFragment1));

                }
            });
        }
    }
}
