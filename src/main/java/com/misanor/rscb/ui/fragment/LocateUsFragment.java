/*
 * Shows bank branch locations as markers on a map. With the fromContactUs argument it builds one
 * fixed address locally. Otherwise, given a Branch argument, it sends a LocateBranch request for
 * that branch's state, city and area, and onResponse stores the returned list in branches. Either
 * path then calls getMapAsync, and onMapReady places a marker per located entry, aims the camera
 * at the last entry and routes marker taps to each marker's DirectionsInfo tag. The latitude and
 * longitude fields are shared: onMapReady writes them while looping, and a marker tap sets them to
 * the tapped position.
 */
package com.misanor.rscb.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.misanor.rscb.R;
import com.misanor.rscb.common.services.BaseRequest;
import com.misanor.rscb.nli.model.Branch;
import com.misanor.rscb.utils.AppUtils;

import network.ApiClient;
import com.google.gson.Gson;
import app.maps.delegate.OnMarkerClickStub;
import app.model2.Address;
import request.ServiceRequest;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocateUsFragment extends Fragment implements OnMapReadyCallback, Response.ErrorListener, Response.Listener, View.OnClickListener {

    /**
     * Read from the arguments; when set, no request is sent and the map shows only the built-in
     * contact address.
     */
    public boolean fromContactUs;
    public GoogleMap googleMap;
    public ProgressDialog progressDialog = null;
    public Branch branch;
    public View rootView;
    public ApiClient requestManager;
    /**
     * Entries to draw, set by the contact path in onCreateView or replaced by a successful
     * LocateBranch reply; only onMapReady reads them.
     */
    public ArrayList<Address> branches;
    public SupportMapFragment mapFragment;
    /**
     * Last position used: set for each located entry in onMapReady and overwritten by a marker
     * tap.
     */
    public double longitude;
    public double latitude;
    public ImageButton helpButton;
    public Resources resources;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without a Branch argument and with fromContactUs false, nothing is requested and
            // getMapAsync is never called.
            branch = (Branch) arguments.getParcelable("Branch");
            fromContactUs = getArguments().getBoolean("fromContactUs", false);
            getArguments().getString("param2");
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_google_maps, container, false);
        // The map is a child fragment found by id through the child fragment manager, so it is
        // looked up only after the layout is inflated.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(R.string.str_nav_locate_us);
        AppCompatActivity appCompatActivity = (AppCompatActivity) getActivity();
        Objects.requireNonNull(appCompatActivity.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        resources = getResources();
        helpButton = rootView.findViewById(R.id.ib_help);
        helpButton.setOnClickListener(this);
        if (fromContactUs) {
            // The contact path builds a one-entry list from string resources and fixed
            // coordinates, then loads the map directly.
            branches = new ArrayList<>();
            Address contactAddress = new Address();
            getString(R.string.locate_bank_title);
            contactAddress.address = getString(R.string.contact_address);
            contactAddress.latitude = "12.3456789";
            contactAddress.longitude = "65.4321098";
            contactAddress.pincode = "100001";
            branches.add(contactAddress);
            mapFragment.getMapAsync(this);
        } else if (branch != null) {
            final FragmentActivity activity = getActivity();
            getActivity();
            ServiceRequest request = new ServiceRequest(BaseRequest.SubAction.LocateBranch, BaseRequest.Action.LocateBranch);
            Branch selectedBranch = branch;
            String state = selectedBranch.state;
            String city = selectedBranch.city;
            String area = selectedBranch.area;
            JSONObject inputParams = request.inputParam = new JSONObject();
            try {
                inputParams.put("entityId", "RSCB");
                request.inputParam.put("language", "en_US");
                request.inputParam.put("state", state);
                request.inputParam.put("city", city);
                request.inputParam.put("area", area);
                request.requestBody.put("inputParam", request.inputParam);
                request.requestBody.put("entityId", "RSCB");
            } catch (JSONException e) {
            }
            final JSONObject params = request.requestBody;
            final String message = getString(R.string.please_wait);
            // The network check and progress dialog follow the usual steps: a dialog only for an
            // Activity that is not finishing, and a snackbar when offline.
            if (AppUtils.isNetworkConnected(activity)) {
                Context dialogContext = getContext();
                if (dialogContext instanceof Activity && !((Activity) dialogContext).isFinishing()) {
                    progressDialog = ProgressDialog.show(dialogContext, "", message, true);
                    progressDialog.setCancelable(false);
                }

                requestManager = ApiClient.getInstance(activity);
                requestManager.sendRequest("LocateBranch", params, this, this, getActivity(), rootView);
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                String noNetwork = getString(R.string.no_network);
                AppUtils.showSnackbar(rootView, getContext(), noNetwork);
            }
        }

        return rootView;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        // The dialog may be null when no live Activity was available, hence the check; an error
        // shows nothing else.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_help:
                Objects.requireNonNull(getActivity());
                AppUtils.showTooltip((Activity) getActivity(), resources.getString(R.string.locate_us_help_text), helpButton);
                break;
            default:
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onMapReady(@NonNull GoogleMap map) {
        googleMap = map;

        UiSettings uiSettings = map.getUiSettings();
        Objects.requireNonNull(uiSettings);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setCompassEnabled(true);
        uiSettings.setMapToolbarEnabled(true);
        uiSettings.setAllGesturesEnabled(true);

        // Clearing first means every marker left on the map comes from this pass and carries a
        // DirectionsInfo tag, which the click listener below casts without checking.
        googleMap.clear();

        ArrayList<Address> list = branches;
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < branches.size(); ++i) {
                String lat = branches.get(i).latitude;
                String lng = branches.get(i).longitude;

                Objects.requireNonNull(branches.get(i));
                // An entry is located only if both strings are non-null and not the literal text
                // null; an empty string then counts as 0.0.
                boolean hasPosition = lat != null && !lat.equals("null") && lng != null && !lng.equals("null");
                if (hasPosition) {
                    latitude = lat.isEmpty() ? 0.0D : Double.parseDouble(lat);
                    longitude = lng.isEmpty() ? 0.0D : Double.parseDouble(lng);
                }

                String pinCode = branches.get(i).pincode;

                String address = branches.get(i).address;

                // Built from the fields, not from the locals above; a skipped entry gets no
                // marker.
                LatLng place = new LatLng(latitude, longitude);
                Marker marker = hasPosition ? googleMap.addMarker(new MarkerOptions().position(place).title(null)) : null;
                // the marker knows its branch, so a tap shows that branch's address
                if (marker != null) {
                    marker.setTag(new DirectionsInfo(this, address, pinCode));
                }

                // The camera work runs once, on the last entry, and targets place. If that entry
                // was not located, place still holds the previous located entry's coordinates:
                // entries (1.0, 2.0) followed by one with a null latitude send the camera to (1.0,
                // 2.0).
                if (i == branches.size() - 1) {
                    CameraPosition cameraPosition = googleMap.getCameraPosition();
                    Objects.requireNonNull(cameraPosition, "previous must not be null.");
                    float bearing = cameraPosition.bearing;
                    // The camera moves to the target at zoom 13 and tilt 14 and keeps the map's
                    // current bearing, so any rotation the user set is preserved.
                    CameraPosition newPosition = new CameraPosition(place, 13.0F, 14.0F, bearing);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(newPosition);
                    googleMap.animateCamera(cameraUpdate, null);

                    // A tap on a marker shows its branch's directions and share dialog.
                    googleMap.setOnMarkerClickListener(tapped -> ((DirectionsInfo) tapped.getTag()).onMarkerClick(tapped));
                }
            }
        }
    }

    @Override
    public final void onResponse(Object result) {
        // A reply may wrap its payload in a data object, which is unwrapped before the status
        // check.
        JSONObject response = (JSONObject) result;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        try {
            if (response.has("data")) {
                response = response.getJSONObject("data");
            }

            if (response.has("status") && response.getString("status").equals("00")) {
                Objects.requireNonNull(requestManager);
                // Only a LocateBranch reply that carries responseParameter is read; any other 00
                // reply changes nothing.
                if (ApiClient.currentRequest.action.toString().equalsIgnoreCase("LocateBranch") && response.has("responseParameter")) {
                    JSONObject responseParameter = response.getJSONObject("responseParameter");
                    // branches is reset before the list is checked, but the map reloads only when
                    // branchInfoList has entries. An empty or missing list leaves the earlier
                    // markers on screen.
                    branches = new ArrayList<>();
                    if (responseParameter.has("branchInfoList")) {
                        JSONArray array = responseParameter.getJSONArray("branchInfoList");
                        if (array != null && array.length() > 0) {
                            for (int i = 0; i < array.length(); ++i) {
                                // getString returns each element's JSON text, which Gson maps onto
                                // Address.
                                Address branchAddress = new Gson().fromJson(array.getString(i), Address.class);
                                branches.add(branchAddress);
                            }

                            mapFragment.getMapAsync(this);
                        }
                    }
                }

                response.toString();
            } else {
                // Any non-00 status shows the server's msg; a reply without msg throws and falls
                // through to the generic message below.
                String message = response.getString("msg");
                AppUtils.showSnackbar(rootView, getContext(), message);
            }
        } catch (JSONException e) {
            AppUtils.showSnackbar(rootView, getContext(), getString(R.string.unable_to_process));
        }
    }

    /** A branch's marker: a tap shows the directions and share dialog for its address. */
    public static final class DirectionsInfo implements GoogleMap.OnMarkerClickListener {
        /**
         * Held so a tap can update the fragment's shared position before the dialog opens.
         */
        public final LocateUsFragment outer;
        public final String address;
        public final String pincode;

        public DirectionsInfo(LocateUsFragment outer, String address, String pincode) {
            this.outer = outer;
            this.address = address;
            this.pincode = pincode;
        }

        @Override
        public boolean onMarkerClick(@NonNull Marker marker) {
            // the dialog's directions and share use the tapped branch's position
            outer.latitude = marker.getPosition().latitude;
            outer.longitude = marker.getPosition().longitude;
            // OnMarkerClickStub.showDirections receives this object, and with it the branch's
            // address, pincode and fragment.
            OnMarkerClickStub.showDirections(this);
            // Returning true consumes the tap, so the map skips its default marker behaviour of
            // centring on the marker and opening an info window.
            return true;
        }
    }
}
