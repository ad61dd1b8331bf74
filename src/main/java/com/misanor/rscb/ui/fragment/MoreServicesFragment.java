/*
 * Fetches and lists products from the server. onCreateView sets up the toolbar, the info button
 * and an empty vertical list, then calls loadProducts when online or offers a Retry/Cancel dialog
 * when not. loadProducts builds a GetProductInfo ServiceRequest, shows a non-cancelable progress
 * dialog and sends the body through the ApiClient instance, with this fragment registered as both
 * success and error listener. Either callback dismisses the dialog first; a successful reply is
 * parsed into Badge objects, sorted by id and handed to a new ProductAdapter. The fields view,
 * progressDialog and products carry state between these calls.
 */
package com.misanor.rscb.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.rscb.R;
import com.misanor.rscb.utils.AppUtils;

import app.faq.ServiceAdapter;
import app.model2.MenuEntry;
import session.SessionStore;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public final class MoreServicesFragment extends Fragment implements Response.Listener, Response.ErrorListener {
    public Resources resources;
    public ImageButton infoButton;
    public RecyclerView recyclerView;
    public ArrayList<MenuEntry> services;

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
    }

    @Override
    public final void onResponse(Object obj) {
        JSONObject jsonObject = (JSONObject) obj;
    }

    @Override
    public final void onCreate(Bundle d2) {
        super.onCreate(d2);
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle2) {
        View inflate = layoutInflater.inflate(R.layout.fragment_more_services, viewGroup, false);
        this.resources = getResources();
        Toolbar toolbar = inflate.findViewById(R.id.toolbar);
        ((AppCompatActivity) Objects.requireNonNull(getActivity())).setSupportActionBar(toolbar);
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setTitle(this.resources.getString(R.string.str_nav_more_services));
        Objects.requireNonNull(((AppCompatActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.infoButton = inflate.findViewById(R.id.imgInfo);
        this.infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AppUtils.showTooltip(Objects.requireNonNull(MoreServicesFragment.this.getActivity()), SessionStore.getInstance().getValue("MS"), MoreServicesFragment.this.infoButton);
            }
        });
        this.recyclerView = inflate.findViewById(R.id.rvMore);
        getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        MenuEntry menuEntry = new MenuEntry();
        menuEntry.title = "FAQ";
        menuEntry.subtitle = "List of frequently asked questions (FAQs) and answers.";
        menuEntry.icon = getActivity().getDrawable(R.drawable.ic_nav_faq);
        MenuEntry menuEntry2 = new MenuEntry();
        menuEntry2.title = "Products";
        menuEntry2.subtitle = "Find details for savings bank account, loans, insurance and much more.";
        menuEntry2.icon = getActivity().getDrawable(R.drawable.ic_nav_product);
        MenuEntry menuEntry3 = new MenuEntry();
        menuEntry3.title = "Refer a Friend";
        menuEntry3.subtitle = "Provide reference of a friend and get exciting offers.";
        menuEntry3.icon = getActivity().getDrawable(R.drawable.ic_icon_referral_new);
        MenuEntry menuEntry4 = new MenuEntry();
        menuEntry4.title = "Feedback";
        menuEntry4.subtitle = "Help us to improve by providing your valuable feedback.";
        menuEntry4.icon = getActivity().getDrawable(R.drawable.ic_icon_feedback_new);
        MenuEntry menuEntry5 = new MenuEntry();
        menuEntry5.title = "About Us";
        menuEntry5.subtitle = "The Example Credit Union (ECU), was established on 30th June 19..";
        menuEntry5.icon = getActivity().getDrawable(R.drawable.ic_about_us);
        ArrayList<MenuEntry> arrayList = new ArrayList<>();
        this.services = arrayList;
        arrayList.add(menuEntry);
        this.services.add(menuEntry2);
        this.services.add(menuEntry3);
        this.services.add(menuEntry4);
        this.services.add(menuEntry5);
        this.services = this.services;
        this.recyclerView.setAdapter(new ServiceAdapter(getActivity(), this.services));
        return inflate;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }
}
