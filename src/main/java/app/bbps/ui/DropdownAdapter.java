/*
 * Spinner adapter that turns each list entry into a single TextView row, reading the entry
 * according to the kind given at construction. getView and getDropDownView both go through
 * createView, so the closed spinner and its open list show the same text. The kind fixes the
 * element type: kinds 0 and 1 expect SpinnerItem, 2 and 3 AccountModel, 4 KDCCCategory and 5
 * KDCCLocationModel. Any other value falls back to toString. An element of the wrong type throws
 * ClassCastException in createView.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.misanor.rscb.dashboard.model.AccountModel;
import com.misanor.rscb.kdccbbps.model.KDCCCategory;
import com.misanor.rscb.kdccbbps.model.KDCCLocationModel;
import com.misanor.rscb.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.model.SpinnerItem;

public final class DropdownAdapter extends ArrayAdapter {

    public List items;
    public final LayoutInflater inflater;
    public final int layoutResId;
    /**
     * Selects the branch taken in createView and stays fixed for the adapter's life.
     */
    public final int kind;

    public DropdownAdapter(Context context, int layoutResId, List items, int kind) {
        // A textViewResourceId of 0 makes ArrayAdapter treat the whole inflated layout as the
        // TextView. createView likewise casts the layout root, so layoutResId must name a layout
        // whose root is a TextView.
        super(context, layoutResId, 0, items);
        this.kind = kind;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    /**
     * Same body as the List overload, for callers holding an ArrayList.
     */
    public DropdownAdapter(Context context, int layoutResId, ArrayList items, int kind) {
        super(context, layoutResId, 0, items);
        this.kind = kind;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        this.items = items;
    }

    // Creates a standard dropdown view for items in a list.
    public final View createView(int position, ViewGroup parent) {
        // Every branch inflates a fresh view and never reuses a convertView, so nothing is
        // recycled between calls.
        switch (kind) {
            case 0: {
                View v = inflater.inflate(layoutResId, parent, false);
                // Kinds 0 and 1 show the SpinnerItem name.
                SpinnerItem item = (SpinnerItem) items.get(position);
                ((TextView) v).setText(item.name);
                return v;
            }
            case 1: {
                View v = inflater.inflate(layoutResId, parent, false);
                SpinnerItem item = (SpinnerItem) items.get(position);
                ((TextView) v).setText(item.name);
                return v;
            }
            case 2: {
                View v = inflater.inflate(layoutResId, parent, false);
                AccountModel accountModel = (AccountModel) items.get(position);
                // Position 0 shows getAccNum as it is, with no masking and no type. From position
                // 1 on, the row reads maskAccountNumber(n) + " - " + t for an entry with number n
                // and type t.
                if (position > 0) {
                    ((TextView) v).setText(AppUtils.maskAccountNumber(accountModel.getAccNum()) + " - " + accountModel.getAccType());
                } else {
                    ((TextView) v).setText(accountModel.getAccNum());
                }
                return v;
            }
            // Renders exactly like kind 2, including the unmasked text at position 0.
            case 3: {
                View v = inflater.inflate(layoutResId, parent, false);
                AccountModel accountModel = (AccountModel) items.get(position);
                if (position > 0) {
                    ((TextView) v).setText(AppUtils.maskAccountNumber(accountModel.getAccNum()) + " - " + accountModel.getAccType());
                } else {
                    ((TextView) v).setText(accountModel.getAccNum());
                }
                return v;
            }
            case 4: {
                View v = inflater.inflate(layoutResId, parent, false);
                KDCCCategory category = (KDCCCategory) items.get(position);
                ((TextView) v).setText(category.getCatName());
                return v;
            }
            case 5: {
                View v = inflater.inflate(layoutResId, parent, false);
                KDCCLocationModel location = (KDCCLocationModel) items.get(position);
                ((TextView) v).setText(location.getName());
                return v;
            }
            default: {
                // Works for any element type by showing its toString() text.
                View v = inflater.inflate(layoutResId, parent, false);
                ((TextView) v).setText(items.get(position).toString());
                return v;
            }
        }
    }

    // Provides the view for an item in the opened state of the list.
    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored here and in getView, so each call builds a new row.
        return createView(position, parent);
    }

    // Provides the view for an item in the closed state of the spinner.
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        return createView(position, parent);
    }
}
