/*
 * Displays registered billers, one row per BillerDetailsModel showing its name and id. Each row
 * also gets two click handlers that carry the adapter and the row position. The delete button
 * opens a confirmation sheet through ShowConfirmationClickListener, and the card opens biller
 * details through RegisteredPayClickListener. Both handlers read the public payListener and
 * confirmListener fields, which are set after construction, and they do nothing while those fields
 * are null. A null or empty list gives zero rows.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BillerDetailsModel;

import java.util.ArrayList;

public final class RegisteredBillerAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<BillerDetailsModel> billers;
    /**
     * RegisteredPayClickListener casts this to BbpsConfirmFragment, so the object assigned here
     * must be that fragment.
     */
    public PayListener payListener;
    /**
     * ShowConfirmationClickListener also casts this to BbpsConfirmFragment before building its
     * sheet.
     */
    public ConfirmListener confirmListener;

    public RegisteredBillerAdapter(Context context, ArrayList<BillerDetailsModel> arrayOfBillers) {
        this.context = context;
        this.billers = arrayOfBillers;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams;
        RecyclerView.ViewHolder aHolder;
        View holderView;
        holderView = View.inflate(this.context, R.layout.registered_pay_item, null);
        layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        holderView.setLayoutParams(layoutParams);
        aHolder = new BillerHolder(holderView);
        return aHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BillerHolder aHolder = (BillerHolder) holder;
        // getItemCount already returns 0 for a null or empty list, and this guard also stops a get
        // on such a list.
        if (this.billers != null && !this.billers.isEmpty()) {
            BillerDetailsModel aBiller = this.billers.get(position);
            aHolder.billerNameText.setText(aBiller.getBlrName());
            aHolder.billerIdText.setText(aBiller.getBlrId());
            // Each bind creates new listeners that capture the current position, replacing those
            // left on a recycled holder.
            aHolder.deleteButton.setOnClickListener(new ShowConfirmationClickListener(this, position));
            aHolder.manageCard.setOnClickListener(new RegisteredPayClickListener(this, position));
        }
    }

    @Override
    public final int getItemCount() {
        // A null list counts as zero rows rather than throwing.
        return this.billers == null ? 0 : this.billers.size();
    }

    /**
     * These interfaces declare no methods. The click listeners reach the fragment by casting the
     * stored object, not by calling through the interface.
     */
    public interface PayListener {
    }

    public interface ConfirmListener {
    }

    public final class BillerHolder extends RecyclerView.ViewHolder{

        public TextView billerNameText, billerIdText;
        public Button deleteButton;
        public CardView manageCard;

        public BillerHolder(View itemView) {
            super(itemView);

            TextView nicknameText = itemView.findViewById(R.id.tv_nick_name);
            TextView statusText = itemView.findViewById(R.id.tvStatus);
            this.billerNameText = itemView.findViewById(R.id.tv_biller_name);
            this.billerIdText = itemView.findViewById(R.id.tv_biller_id);
            // A tap on this button leads to the confirmation sheet, and a tap on the card below
            // leads to the details screen.
            this.deleteButton = itemView.findViewById(R.id.btnDelete);
            this.manageCard = itemView.findViewById(R.id.card_view_manage_reminder);
        }
    }

}
