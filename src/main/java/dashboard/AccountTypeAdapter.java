/*
 * Feeds an array of labelled entries to an AdapterView list, showing each entry's label text and
 * an icon chosen by matching that label against a set of known strings. getCount sizes the list
 * from the array. getView inflates a row or reuses a recycled one, and keeps the row's two child
 * views in an AccountViewHolder stored as the row's tag, so a reused row skips the findViewById
 * lookups.
 */
package dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.model.LabelItem;

import com.misanor.rscb.R;

public final class AccountTypeAdapter extends BaseAdapter {
    /**
     * May be null, in which case the list is empty. Every entry that getView reaches needs a
     * non-null label, because the icon checks call equalsIgnoreCase on it.
     */
    public LabelItem[] items;
    public LayoutInflater mInflater;

    public AccountTypeAdapter(Context context, LabelItem[] items) {
        this.items = items;
        // This string is the value of Context.LAYOUT_INFLATER_SERVICE, so the cast yields the
        // context's LayoutInflater.
        this.mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        LabelItem[] items = this.items;
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    @Override // android.widget.Adapter
    public final Object getItem(int i) {
        // Returns the boxed position rather than the LabelItem, so a caller asking for the third
        // row gets 2.
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        AccountViewHolder accountViewHolder;
        if (view == null) {
            // Inflating with a null root means the row gets no layout params from a parent. The
            // tag set below is what lets the else branch get the same holder back later.
            view = this.mInflater.inflate(R.layout.poc_layout_new_item, null);
            accountViewHolder = new AccountViewHolder();
            accountViewHolder.icon = (ImageView) view.findViewById(R.id.image);
            accountViewHolder.label = (TextView) view.findViewById(R.id.text1);
            view.setTag(accountViewHolder);
        } else {
            accountViewHolder = (AccountViewHolder) view.getTag();
        }
        accountViewHolder.label.setText(this.items[i].label);
        // Each test compares the whole label while ignoring case, so "accounts" matches here but
        // "My Accounts" does not. The ten strings all differ, so at most one branch sets the icon.
        if (this.items[i].label.equalsIgnoreCase("Accounts")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbaccounts_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Loans")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbloans_new);
        }
        // Matches only a label that has this same line break between its two words.
        if (this.items[i].label.equalsIgnoreCase("Investments & \nDeposits")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbdeposits_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Fund Transfer")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbfundtransfer_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Recharge & Bill Pay")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbrechargebillpay_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Service & Complaints")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbserivecomplaints_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Products")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbproducts_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Debit Card")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbdebitcard_new);
        }
        if (this.items[i].label.equalsIgnoreCase("m-Passbook")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbmpassbook);
        }
        if (this.items[i].label.equalsIgnoreCase("Positive Pay")) {
            accountViewHolder.icon.setImageResource(R.drawable.ic_dbpositivepay);
        }
        return view;
    }

    public static final class AccountViewHolder {
        public ImageView icon;
        public TextView label;
    }
}
