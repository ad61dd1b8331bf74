/*
 * Feeds an array of labelled bill categories to an AdapterView list, showing each label with an
 * icon picked by comparing the label with known category names. The flow matches
 * AccountTypeAdapter. getCount reads the array length, getItem and getItemId return the position,
 * and getView inflates or recycles a row and caches its ImageView and TextView in a BillViewHolder
 * kept in the row's tag.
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

public final class BillTypeAdapter extends BaseAdapter {
    /**
     * May be null, which gives an empty list. Each entry shown needs a non-null label, since every
     * icon test calls equalsIgnoreCase on it.
     */
    public LabelItem[] items;
    public LayoutInflater mInflater;

    public BillTypeAdapter(Context context, LabelItem[] items) {
        this.items = items;
        // The literal is Context.LAYOUT_INFLATER_SERVICE, which gives the system LayoutInflater
        // for this context.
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
        // Gives the position, boxed, not the LabelItem at that position.
        return Integer.valueOf(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        BillViewHolder billViewHolder;
        // A null view means no recycled row is available, so a new row is built and its holder is
        // attached as the tag. The else branch relies on that tag being a BillViewHolder.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.poc_layout_new_item, null);
            billViewHolder = new BillViewHolder();
            billViewHolder.icon = (ImageView) view.findViewById(R.id.image);
            billViewHolder.label = (TextView) view.findViewById(R.id.text1);
            view.setTag(billViewHolder);
        } else {
            billViewHolder = (BillViewHolder) view.getTag();
        }
        billViewHolder.label.setText(this.items[i].label);
        // Matching is on the whole string, ignoring case, so "Mobile" never matches "Mobile
        // Postpaid" and "Gas" never matches "LPG Gas". All the strings differ, so at most one
        // branch sets the icon.
        if (this.items[i].label.equalsIgnoreCase("Broadband Postpaid")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbbroadband);
        }
        if (this.items[i].label.equalsIgnoreCase("DTH")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbdth);
        }
        if (this.items[i].label.equalsIgnoreCase("Electricity")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbelectricity);
        }
        if (this.items[i].label.equalsIgnoreCase("Gas")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbgas_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Landline Postpaid")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdblandline);
        }
        if (this.items[i].label.equalsIgnoreCase("Mobile Postpaid")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbmobilepostpaid_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Water")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbwater);
        }
        if (this.items[i].label.equalsIgnoreCase("Testing")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbtesting_new);
        }
        // This entry and the later "Education Fees" check both select the same drawable, so either
        // label shows the same icon.
        if (this.items[i].label.equalsIgnoreCase("Educational Fees")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbeducation_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Mobile")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbmobile);
        }
        if (this.items[i].label.equalsIgnoreCase("Recharge")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbrecharge_new);
        }
        // Only a label spelled exactly this way, ignoring case, gets the tax icon.
        if (this.items[i].label.equalsIgnoreCase("Muncipal Taxes")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbtax_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Utility Bill Payment")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbutility_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Loan Repayment")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbloan_new);
        }
        if (this.items[i].label.equalsIgnoreCase("Life Insurance")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbinsurance_new);
        }
        if (this.items[i].label.equalsIgnoreCase("FASTag")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbfastag_new);
        }
        if (this.items[i].label.equalsIgnoreCase("LPG Gas")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdblpg);
        }
        if (this.items[i].label.equalsIgnoreCase("Education Fees")) {
            billViewHolder.icon.setImageResource(R.drawable.ic_bprdbeducation_new);
        }
        return view;
    }

    public static final class BillViewHolder {
        public ImageView icon;
        public TextView label;
    }
}
