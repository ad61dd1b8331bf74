/*
 * Shows a list of ShareDetails entries in a RecyclerView, one row per entry with a label, a
 * trimmed value, an account number and a checkbox. onCreateViewHolder inflates the row layout and
 * wraps it in a ShareViewHolder that looks up its views once. onBindViewHolder then fills those
 * views from the entry at the given position and attaches new checkbox listeners. The list is kept
 * by reference, so getItemCount follows whatever the caller later adds or removes.
 */
package app.accounts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.account.model.ShareDetails;

import java.util.ArrayList;

public final class ShareDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<ShareDetails> shareDetails;
    /**
     * Holds the row view inflated by the latest onCreateViewHolder call; each call replaces it.
     */
    public View inflatedView;
    public ArrayList<String>selectedAccounts = new ArrayList<String>();
    public ShareDetailsCallback listener;

    public ShareDetailsAdapter(Context ctx, ArrayList<ShareDetails> details) {
        this.context = ctx;
        this.shareDetails = details;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int pos) {
        final ShareViewHolder bHolder = (ShareViewHolder) holder;
        ShareDetails s = shareDetails.get(pos);

        // Only the value is trimmed, and it must be non-null, since trim() on null throws
        // NullPointerException.
        String accNumber = s.value.trim();

        bHolder.label.setText(s.label);
        bHolder.value.setText(accNumber);
        bHolder.accountValue.setText(s.accountNumber);

        // Holders are reused across positions, so both listeners are set anew on every bind,
        // replacing the ones left from the row the holder showed before.
        bHolder.checkBox.setOnCheckedChangeListener(new ButtonCheckListener(bHolder));

        // The position is captured here at bind time, together with this adapter and the holder.
        bHolder.checkBox.setOnClickListener(new ShareCheckClickListener(this, bHolder, pos));


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the XML layout_ attributes of the root are ignored, which is why full
        // width and wrapped height are set explicitly below.
        inflatedView = View.inflate(context, R.layout.share_account_details_item, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        inflatedView.setLayoutParams(params);
        return new ShareViewHolder(inflatedView);
    }

    @Override
    public int getItemCount() {
        return shareDetails.size();
    }

    public interface ShareDetailsCallback {

    }

    public final class ShareViewHolder extends RecyclerView.ViewHolder {
        public TextView label;
        public TextView value;
        public TextView accountValue;
        public CheckBox checkBox;


        public ShareViewHolder(View v) {
            super(v);
            label = v.findViewById(R.id.tv_label);
            value = v.findViewById(R.id.tv_value);

            LinearLayout layout = v.findViewById(R.id.llInnerMain);
            checkBox = v.findViewById(R.id.checkBox);
            accountValue = v.findViewById(R.id.tv_valueacc);



        }
    }



}
