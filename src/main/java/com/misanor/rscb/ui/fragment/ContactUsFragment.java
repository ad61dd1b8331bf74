/*
 * Shows contact details fetched from the server. When the view is created, the fragment wires its
 * click handlers and then either requests the contact list or offers a retry dialog when offline.
 * The response handler sorts each entry by type into an email, phone lists, social links and a
 * website, and stores the URLs in fields that onClick later opens with implicit intents. Phone
 * numbers are collected as comma-joined strings, which bindContactNumbers splits into dial spans.
 * The fragment registers itself as both the success and the error listener, and both paths dismiss
 * the progress dialog that fetchContactInfo may show.
 */
package com.misanor.rscb.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.utils.AppUtils;
import com.misanor.rscb.utils.Constants;
import com.misanor.rscb.utils.ErrorDialogListener;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import request.ServiceRequest;
import navigation.FragmentNavigator;
import session.SessionStore;
import network.ApiClient;

public final class ContactUsFragment extends Fragment implements View.OnClickListener,
        Response.ErrorListener, Response.Listener {

    public TextView tvEmail;
    public TextView tvNonTollNum;
    public TextView tvTollNum;
    /**
     * Taken from tvEmail's text after lower-casing, so it matches what the user sees; it stays
     * null until a response sets it, and onClick skips the mail intent while it is null.
     */
    public String emailAddress;
    public ProgressDialog progressDialog;
    public ApiClient apiRequestManager;
    public TextView tvContactAddress;
    public boolean fromRegistration;
    public LinearLayout llPlaceHolder;
    public ImageButton imgInfo;
    public ImageView ivFacebook,ivTwitter,iv_instagram;
    /**
     * Like facebookUrl, twitterUrl and websiteUrl, this stays null until a response fills it, and
     * taps on the matching view do nothing until then.
     */
    public String instagramUrl;
    public static final String TAG = ContactUsFragment.class.getName();
    public String facebookUrl,twitterUrl;
    public TextView tvWeblink;
    public String websiteUrl;
    /**
     * These hold comma-joined numbers; both are reset to empty at the start of each non-empty
     * contact list, so a second response replaces the first list instead of extending it.
     */
    public String tollNumbers="";
    public String nonTollNumbers="";
    public View rootView;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    /**
     * Selects the container that the locate-us screen opens in; the framework recreates fragments
     * through the no-argument constructor, which leaves this false.
     */
    @SuppressLint("ValidFragment")
    public ContactUsFragment(boolean fromRegistration) {
        this.fromRegistration=fromRegistration;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("flowIdentifier");
            String mParam2 = getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.str_nav_contact_us);
        Resources resources = getResources();
        imgInfo = rootView.findViewById(R.id.imgInfo);
        ivFacebook = rootView.findViewById(R.id.ivFacebook);
        ivTwitter = rootView.findViewById(R.id.ivTwitter);
        iv_instagram = rootView.findViewById(R.id.iv_instagram);
        llPlaceHolder = rootView.findViewById(R.id.llPlaceHolder);
        tvEmail = rootView.findViewById(R.id.tvEmail);
        tvWeblink = rootView.findViewById(R.id.tvWeblink);
        TextView tvNonTollNum2 = rootView.findViewById(R.id.tvNonTollNum2);
        tvNonTollNum = rootView.findViewById(R.id.tvNonTollNum);
        tvTollNum = rootView.findViewById(R.id.tvTollNum);
        tvContactAddress = rootView.findViewById(R.id.tvContactAddress);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        iv_instagram.setOnClickListener(this);
        imgInfo.setOnClickListener(ContactUsFragment.this);
        tvEmail.setOnClickListener(this);
        tvWeblink.setOnClickListener(this);
        tvNonTollNum.setOnClickListener(this);
        tvContactAddress.setOnClickListener(this);

        // Connectivity is checked before fetching; offline, Retry checks again and either fetches
        // or shows a snackbar, while Cancel leaves the screen.
        if(AppUtils.isNetworkConnected(getActivity())){
            fetchContactInfo();
        }else {
            AppUtils.showNoInternetDialog(getActivity(), new ErrorDialogListener() {
                @Override
                public void onPositiveAction(Constants.ErroDialogTag tag) {
                    if (AppUtils.isNetworkConnected(getActivity())) {
                        fetchContactInfo();
                    } else {
                        AppUtils.showSnackbar( rootView,getActivity(), getResources().getString(R.string.no_network));
                    }
                }

                @Override
                public void onNegativeAction(Constants.ErroDialogTag tag) {
                    getActivity().onBackPressed();
                }
            }, getResources().getString(R.string.no_network), Constants.ErroDialogTag.NetworkError, "Retry", "Cancel");
        }
        // The whole address string carries one span, so a tap anywhere on it opens
        // LocateUsFragment with fromContactUs set to true.
        String address = getResources().getString(R.string.contact_address);
        SpannableStringBuilder addressSpans = new SpannableStringBuilder(address);
        ClickableSpan locateUsSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromContactUs",true);
                if(fromRegistration){

                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new LocateUsFragment(), R.id.registrationContainer, bundle);
                }else {
                    FragmentNavigator.showFragment(getActivity().getSupportFragmentManager(), new LocateUsFragment(), R.id.loginContainer,bundle);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the address looking like plain text even though it is clickable.
                ds.setUnderlineText(false);

            }
        };
        addressSpans.setSpan(locateUsSpan, 0, address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContactAddress.setText(addressSpans);
        // Without LinkMovementMethod, taps on a TextView do not reach ClickableSpan.onClick.
        tvContactAddress.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }


    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The error path only closes the dialog; the views keep whatever text the layout gave
        // them.
        dismissProgress();
        String message=volleyError.getMessage();
    }

    @Override
    public void onResponse(Object obj) {
        // The cast assumes ApiClient delivers a JSONObject to this listener.
        JSONObject responseObj = (JSONObject) obj;
        dismissProgress();
        try {
            // A reply wrapped in "data" is unwrapped first, so wrapped and flat replies go through
            // the same checks.
            if (responseObj.has("data")) {
                responseObj = responseObj.getJSONObject("data");
            }
            // Only status "00" counts as success. Any other status, or a missing one, shows the
            // reply's "msg" in a snackbar; if "msg" is also absent, getString throws and the catch
            // below absorbs it.
            if (responseObj.has("status") && responseObj.getString("status").equals("00")) {
                // The action is read from ApiClient's shared current request rather than from this
                // reply, so the body is parsed only while that request is GetContactInfo.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("GetContactInfo") && responseObj.has("responseParameter")) {
                    JSONObject outUputParam = responseObj.getJSONObject("responseParameter");
                    if (outUputParam.has("contactInfoList")) {
                        JSONArray contactInfoList = outUputParam.getJSONArray("contactInfoList");
                        if (contactInfoList.length() > 0) {
                            nonTollNumbers = "";
                            tollNumbers = "";
                            for (int i = 0; i < contactInfoList.length(); i++) {
                                JSONObject contactInfoObj=contactInfoList.getJSONObject(i);
                                // getString throws when any of these three keys is missing; the
                                // catch then skips the remaining entries and the number binding.
                                String contactType=contactInfoObj.getString("contactType");
                                String contactInfo=contactInfoObj.getString("contactInfo");
                                String contactName=contactInfoObj.getString("contactName");
                                // getString returns the text "null" for a JSON null, so both that
                                // text and an empty type are skipped.
                                if(contactType.equals("null") || TextUtils.isEmpty(contactType))
                                {

                                }
                                else if(contactType.equalsIgnoreCase("email")){
                                    tvEmail.setText(contactInfo.toLowerCase());
                                    emailAddress=tvEmail.getText().toString();

                                }else if(contactType.contains("nonTollFree")){
                                    // The first number is added without a separator, so entries A
                                    // then B give "A,B", which bindContactNumbers splits again.
                                    if(nonTollNumbers!=null && nonTollNumbers.length()==0){
                                        nonTollNumbers=nonTollNumbers+contactInfo;

                                    }else {
                                        nonTollNumbers=nonTollNumbers+","+contactInfo;

                                    }

                                }else if(contactType.contains("tollFree")){
                                    // The check is case-sensitive, so "nonTollFree" does not match
                                    // "tollFree"; those entries are caught only by the branch
                                    // above.
                                    if(tollNumbers!=null && tollNumbers.length()==0){
                                        tollNumbers=tollNumbers+contactInfo;

                                    }else {
                                        tollNumbers=tollNumbers+","+contactInfo;

                                    }

                                }else if(contactType.equals("URL")){
                                    // URL entries are routed by a marker inside contactName. Names
                                    // with the two excluded markers are dropped, and any other
                                    // name, including null, becomes twitterUrl, so the last such
                                    // entry wins.
                                    if(contactName!=null && contactName.contains("@UnionBankInsta")){
                                        instagramUrl=contactInfo;
                                    }else if(contactName!=null && contactName.contains("@UnionBankofIndiaUtube") ||
                                            contactName!=null && contactName.contains("@UnionBankofIndiaLinkedin")){
                                        // YouTube and LinkedIn links are not shown
                                    }else if(contactName!=null && contactName.contains("@UnionBankFb")){
                                        facebookUrl=contactInfo;
                                    }else {
                                        twitterUrl=contactInfo;
                                    }

                                }else  if(contactType.equals("website")){
                                    websiteUrl=contactInfo;
                                    // the link is shown without its scheme
                                    if(contactInfo!=null && contactInfo.contains("https://")){
                                        contactInfo=contactInfo.replace("https://","");
                                    }
                                    tvWeblink.setText(contactInfo);


                                }
                            }
                            // The placeholder is made visible only when a non-empty list was
                            // parsed without an exception.
                            llPlaceHolder.setVisibility(View.VISIBLE);
                            // Numbers are bound after the loop because they are gathered from
                            // several entries.
                            bindContactNumbers(nonTollNumbers,tvNonTollNum);
                            bindContactNumbers(tollNumbers,tvTollNum);


                        }

                    }
                }
                responseObj.toString();
            } else {
                String errorMessage = responseObj.getString("msg");
                AppUtils.showSnackbar( rootView,getContext(), errorMessage);
            }
        } catch (JSONException e) {
            String message=e.getMessage();
        }


    }

    /**
     * A URLSpan with a null URL whose only change is to draw without an underline.
     */
    public class URLSpanNoUnderline extends URLSpan
    {
        protected URLSpanNoUnderline()
        {
            super((String) null);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    public void fetchContactInfo(){
        // "na" is sent as mobileNo unless the session's boolean flag is true, in which case the
        // stored session value is sent.
        String mobileNumber = "na";
        if (SessionStore.getInstance().prefs.getBoolean("KLMO", false))
        {
            mobileNumber = SessionStore.getInstance().getValue("FKDC");
        }
        Activity mContext = getActivity();
        Context context = getActivity();
        ServiceRequest contactInfoRequest=new ServiceRequest(BaseRequest.SubAction.GetContactInfo, BaseRequest.Action.GetContactInfo);
        // A JSONException here is only recorded locally, and the request is still sent with
        // whatever fields were put before it was thrown.
        contactInfoRequest.inputParam = new JSONObject();
        try {
            contactInfoRequest.inputParam.put("mobileNo", mobileNumber);
            contactInfoRequest.inputParam.put("language", "en_US");
            contactInfoRequest.requestBody.put("inputParam", contactInfoRequest.inputParam);
            contactInfoRequest.requestBody.put("entityId", "RSCB");
        } catch (JSONException e) {
            String message=e.getMessage();
        }


        JSONObject requestData=contactInfoRequest.requestBody;
        String       message     = getString(R.string.please_wait);
        // Connectivity is checked again because this method is also called from the Retry action.
        if (AppUtils.isNetworkConnected(mContext)) {


            context = getContext();
            // The dialog is shown only for a live Activity context; it cannot be cancelled, so it
            // stays until one of the listener callbacks dismisses it.
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(context, "", message, true);
                progressDialog.setCancelable(false);
            }

            apiRequestManager = ApiClient.getInstance(mContext);

            // This fragment is passed as both the response and the error listener, so exactly one
            // of onResponse and onErrorResponse is expected to close the dialog.
            apiRequestManager.sendRequest(BaseRequest.Action.GetContactInfo.name(), requestData, this, this, getActivity(), rootView);
        } else {
            // Closes any dialog still showing from an earlier call before the offline snackbar
            // appears.
            dismissProgress();
            AppUtils.showSnackbar(rootView, getActivity(), getString(R.string.no_network));

        }


    }

    //Dissmiss progress dialog
    public void dismissProgress() {
        // The null check covers calls made before any dialog was ever created, including the
        // offline path and error callbacks.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
    /**
     * A string with a comma is split into separate dial spans, each on its own line; for example,
     * "111,222" is shown as "111" then "222". Otherwise the whole string, even when empty,
     * replaces the view's text as one span.
     */
    public void bindContactNumbers(String contactList,TextView tvContactNumber){
        if(contactList!=null && contactList.length()>0 && contactList.contains(",") ){
            String strcontactSeparator[] = contactList.split(",");
            if(strcontactSeparator!=null && strcontactSeparator.length>0){
                for(final  String number:strcontactSeparator){
                    SpannableStringBuilder addressSpans = new SpannableStringBuilder(number);
                    ClickableSpan locateUsSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:"+number));
                            startActivity(callIntent);

                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);

                        }
                    };
                    addressSpans.setSpan(locateUsSpan, 0, number.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The newline is added only when text is already present, so the list has no
                    // leading blank line; because this appends, any text the view already had is
                    // kept above the numbers.
                    String value=tvContactNumber.getText().toString();
                    if(value!=null && value.length()>0){
                        tvContactNumber.append("\n");
                        tvContactNumber.append(addressSpans);
                    }else {
                        tvContactNumber.append(addressSpans);

                    }
                    tvContactNumber.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }


        }else {
            // Uses setText rather than append, so any earlier text is replaced.
            SpannableStringBuilder addressSpans = new SpannableStringBuilder(contactList);
            ClickableSpan locateUsSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // The whole string is captured for the tel: URI, so an empty list still
                    // produces a span whose tap dials nothing.
                    callIntent.setData(Uri.parse("tel:"+contactList));
                    startActivity(callIntent);

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);

                }
            };
            addressSpans.setSpan(locateUsSpan, 0, contactList.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            tvContactNumber.setText(addressSpans);
            tvContactNumber.setMovementMethod(LinkMovementMethod.getInstance());
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * The info icon shows a tooltip; the other views open links stored by onResponse, and a tap
     * before the response arrives is ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.imgInfo: {
                FragmentActivity activity = Objects.requireNonNull(getActivity());
                // The tooltip text comes from the session store under "CONTACT" and is anchored to
                // the info icon.
                String tooltipMsg = SessionStore.getInstance().getValue("CONTACT");
                AppUtils.showTooltip((Activity) activity, tooltipMsg, imgInfo);
                break;
            }
            case R.id.ivTwitter:
                if(twitterUrl!=null){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(twitterUrl)));
                }
                break;
            case R.id.iv_instagram:
                if(instagramUrl!=null){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(instagramUrl)));
                }
                break;
            case R.id.ivFacebook:
                if(facebookUrl!=null){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(facebookUrl)));

                }
                break;
            case R.id.tvEmail:
                if(emailAddress!=null){
                    // ACTION_SENDTO with a mailto URI limits the choice to email apps and fills in
                    // the recipient.
                    startActivity(new Intent(Intent.ACTION_SENDTO,Uri.fromParts("mailto",emailAddress,null)));

                }
                break;
            case R.id.tvWeblink:
                if(websiteUrl!=null){
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(websiteUrl)));
                }
                break;

        }

    }
}
