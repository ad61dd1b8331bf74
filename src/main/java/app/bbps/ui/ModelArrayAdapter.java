/*
 * Shows one text per Spinner row for several model types, all drawn by createView from items, the
 * same list handed to the superclass. Both getView and getDropDownView ignore convertView and
 * inflate a new row on every call. As a result, the closed spinner and its dropdown follow the
 * same text rules, including the special first row for beneficiaries and accounts.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.model.CategoryItem;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.bbps.model.LocationModel;
import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.kdccbbps.model.KDCCBillerDetailsModel;
import com.misanor.rscb.utils.AppUtils;
import app.model.SpinnerItem;
import app.model.LabelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter whose viewType picks the model class held in items: 0 BillerDetailsModel, 1
 * LocationModel, 2 LabelItem, 3 CategoryItem, 4 Beneficiary, 5 KDCCBillerDetailsModel, 6
 * SpinnerItem, and any other value AccountModel. A list holding a different class throws
 * ClassCastException when a row is drawn. The root of layoutResId must be a TextView, because
 * every row casts the inflated view to one.
 */
public final class ModelArrayAdapter extends ArrayAdapter {
    /**
     * Fixed at construction. It picks both the model cast and the text drawn in createView.
     */
    public final int viewType;
    public final int layoutResId;
    public final LayoutInflater inflater;
    
    /**
     * The same list object given to the superclass, so the superclass count and the lookups here
     * refer to the same items.
     */
    public List items = null;


    /**
     * Short form for SpinnerItem lists. viewType is fixed at 6 and the platform spinner dropdown
     * row is used.
     */
    public ModelArrayAdapter(Context context, ArrayList list) {

        // The platform dropdown row has a TextView root, which satisfies the cast in createView.
        super(context, android.R.layout.simple_spinner_dropdown_item, list);
        this.viewType = 6;
        inflater = LayoutInflater.from(context);
        layoutResId = android.R.layout.simple_spinner_dropdown_item;
        items = list;
    }

    /**
     * The layout is used for both the closed view and the dropdown rows, so its root must be a
     * TextView for whichever viewType is given.
     */
    public ModelArrayAdapter(Context context, int layout, List items, int viewType) {
        super(context, layout, items);
        this.viewType = viewType;
        inflater = LayoutInflater.from(context);
        layoutResId = layout;
        this.items = items;
    }

    public @Override
    View getView(int position, View convertView, ViewGroup parent) {
        // Every branch makes the same call, so the switch does not change the result.
        switch (viewType) {
            case 0:
                // biller name
                return createView(position, parent);
            case 1:
                // location name
                return createView(position, parent);
            case 2:
                return createView(position, parent);
            case 3:
                return createView(position, parent);
            case 4:
                // beneficiaries
                return createView(position, parent);
            case 5:
                // biller name
                return createView(position, parent);
            case 6:
                return createView(position, parent);
            // account number
            default:
                return createView(position, parent);
        }
    }

    /**
     * Inflates layoutResId under parent without attaching it, casts items.get(position) to the
     * class for viewType, and sets one string on the row.
     */
    public View createView(int position, ViewGroup parent) {
        switch (viewType) {
            case 0:
                // biller name
                View view = inflater.inflate(layoutResId, parent, false);
                BillerDetailsModel bdm = (BillerDetailsModel) items.get(position);
                ((TextView) view).setText(bdm.getBlrName());
                return view;
            case 1:
                // location name
                view = inflater.inflate(layoutResId, parent, false);
                LocationModel lm = (LocationModel) items.get(position);
                ((TextView) view).setText(lm.getName());
                return view;
            case 2:
                view = inflater.inflate(layoutResId, parent, false);
                LabelItem li = (LabelItem) items.get(position);
                ((TextView) view).setText(li.label);
                return view;
            case 3:
                view = inflater.inflate(layoutResId, parent, false);
                CategoryItem ci = (CategoryItem) items.get(position);
                ((TextView) view).setText(ci.category);
                return view;
            case 4:
                // beneficiaries
                view = inflater.inflate(layoutResId, parent, false);

                Beneficiary beneficiary = (Beneficiary) items.get(position);

                // Row 0 shows only getBeneAccNo, with no name or brackets. Later rows show "name -
                // (account)", using the MMID when the account number is null or empty. For
                // example, name N, account "" and MMID M gives "N - (M)".
                if (position > 0) {
                    if (beneficiary.getBeneAccNo() != null && !beneficiary.getBeneAccNo().equalsIgnoreCase("")) {

                        ((TextView) view).setText(beneficiary.getBeneName() + " - " + "(" + beneficiary.getBeneAccNo() + ")");
                    } else {

                        ((TextView) view).setText(beneficiary.getBeneName() + " - " + "(" + beneficiary.getBeneMmid() + ")");
                    }
                } else {
                    ((TextView) view).setText(beneficiary.getBeneAccNo());
                }


                return view;
            case 5:
                // biller name
                view = inflater.inflate(layoutResId, parent, false);
                KDCCBillerDetailsModel miscBdm = (KDCCBillerDetailsModel) items.get(position);
                ((TextView) view).setText(miscBdm.getBlrName());
                return view;
            case 6:
                view = inflater.inflate(layoutResId, parent, false);
                SpinnerItem bb = (SpinnerItem) items.get(position);
                ((TextView) view).setText(bb.name);
                return view;
            default:
                // account number
                view = inflater.inflate(layoutResId, parent, false);
                AccountModel am = (AccountModel) items.get(position);
                // Row 0 shows getAccNum as it is; every other row passes it through
                // AppUtils.formatSpacedNumber first.
                if (position == 0) {
                    ((TextView) view).setText(am.getAccNum());
                } else {
                    ((TextView) view).setText(AppUtils.formatSpacedNumber(am.getAccNum()));
                }
                return view;
        }
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Dropdown rows use the same createView, so they show the same text as the selected view.
        switch (viewType) {
            case 0:
                // biller name
                return createView(position, parent);
            case 1:
                // location name
                return createView(position, parent);
            case 2:
                return createView(position, parent);
            case 3:
                return createView(position, parent);
            case 4:
                // beneficiaries
                return createView(position, parent);
            case 5:
                // biller name
                return createView(position, parent);
            // Code 6 falls into the default branch here, but createView still handles it in its
            // own SpinnerItem case.
            case 6:
            default:
                //account number
                return createView(position, parent);
        }
    }
}
