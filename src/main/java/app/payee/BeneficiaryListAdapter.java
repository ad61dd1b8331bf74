/*
 * Shows saved payees in one of three formats chosen by mode, and removes a payee from its list on
 * request. Each row's delete icon goes to DeleteCheckClickListener, which needs the row checkbox
 * ticked and a confirmation. After that, ConfirmDeleteClickListener calls payeeActionListener.
 * Within this code the row leaves the list only through removeBeneficiary. The list passed to the
 * constructor is kept by reference, not copied.
 */
package app.payee;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.utils.AppUtils;

import callback.PayeeActionListener;

import java.util.ArrayList;

public final class BeneficiaryListAdapter
extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Beneficiary> beneficiaries;
    /**
     * Must be non-null, since onBindViewHolder calls mode.equals. It selects between "mmid",
     * "rscb" and everything else.
     */
    public String mode;
    /**
     * Set by the caller, not the constructor. While it is null, confirming a delete only closes
     * the dialog.
     */
    public PayeeActionListener payeeActionListener;

    public BeneficiaryListAdapter(Context context, ArrayList<Beneficiary> beneficiaries, String mode) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.mode = mode;
    }

    @Override
    public final int getItemCount() {
        return this.beneficiaries.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ListViewHolder holder = (ListViewHolder) viewHolder;
        Beneficiary beneficiary = this.beneficiaries.get(position);
        // "mmid" shows the MMID and mobile number. "rscb" shows the masked account with a fixed
        // bank label. Any other mode shows the masked account with the IFSC, and all three show
        // "name (nickname)".
        if (this.mode.equals("mmid")) {
            holder.accountNumberText.setText(String.format("MMID %s | %s", beneficiary.getBeneMmid(), beneficiary.getBeneMobile()));
            holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(), beneficiary.getBeneNickName()));
        } else if (this.mode.equals("rscb")) {
            String beneAccNo = beneficiary.getBeneAccNo();
            beneficiary.getBeneAccNo().length();
            holder.accountNumberText.setText(String.format("%s | EXAMPLEBANK", AppUtils.maskAccountNumber(beneAccNo)));
            holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(), beneficiary.getBeneNickName()));
        } else {
            String beneAccNo = beneficiary.getBeneAccNo();
            beneficiary.getBeneAccNo().length();
            holder.accountNumberText.setText(String.format("%s | %s", AppUtils.maskAccountNumber(beneAccNo), beneficiary.getBeneIfsc()));
            holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(), beneficiary.getBeneNickName()));
        }
        // The listener keeps the position from this bind. removeBeneficiary ends with
        // notifyDataSetChanged, so every row is rebound and gets its shifted position.
        holder.deleteImage.setOnClickListener(new DeleteCheckClickListener(this, holder, beneficiary, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(this.context, R.layout.fav_payee_cell_item_new, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ListViewHolder(view);
    }

    /**
     * Finds the entry matching the given payee and removes it. MOBILE payees are matched on name
     * and all others on account number. The loop does not stop at the first hit, so the last match
     * wins: with two entries for account 111, the later one is removed.
     */
    public final void removeBeneficiary(Beneficiary beneficiary) {
        // Any exception, such as one from a null beneficiary, is swallowed before the list is
        // touched, and nothing is reported.
        try {
            ArrayList<Beneficiary> beneficiaries = this.beneficiaries;
            if (beneficiaries != null && beneficiaries.size() > 0) {
                String beneAccNo = beneficiary.getBeneAccNo();
                String transactionType = beneficiary.getTransactionType();
                String beneName = beneficiary.getBeneName();
                // -1 stands for no match, and the method then returns without changing anything.
                int removeIndex = -1;
                for (int index = 0; index < this.beneficiaries.size(); index++) {
                    String otherAccNo = this.beneficiaries.get(index).getBeneAccNo();
                    String otherTransactionType = this.beneficiaries.get(index).getTransactionType();
                    String otherName = this.beneficiaries.get(index).getBeneName();
                    // Mobile payees are matched by name, others by account number
                    if (transactionType != null && transactionType.equals("MOBILE")
                            ? otherTransactionType != null && otherTransactionType.equals("MOBILE") && beneName != null
                            && otherName != null && beneName.equals(otherName)
                            : beneAccNo != null && otherAccNo != null && beneAccNo.equals(otherAccNo)) {
                        removeIndex = index;
                    }
                }
                if (removeIndex == -1) {
                    return;
                }
                // The item notifications are sent before the list shrinks. notifyDataSetChanged
                // after the removal then refreshes every row.
                this.notifyItemRemoved(removeIndex);
                this.notifyItemRangeChanged(removeIndex, this.beneficiaries.size());
                this.beneficiaries.remove(removeIndex);
                this.notifyDataSetChanged();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Row views are looked up once. checkBox is read when the delete icon is tapped, not when the
     * row is bound.
     */
    public final class ListViewHolder
    extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView accountNumberText;
        public ImageView deleteImage;
        public CheckBox checkBox;

        public ListViewHolder(View view) {
            super(view);
            this.accountNumberText = view.findViewById(R.id.tvPayeeAccountNumber);
            this.nameText = view.findViewById(R.id.tvPayeeName);
            ConstraintLayout frontLayout = view.findViewById(R.id.frontLayoutPayee);
            view.findViewById(R.id.delete_layout);
            this.deleteImage = view.findViewById(R.id.img_delete);
            this.checkBox = view.findViewById(R.id.checkBox);
        }
    }
}
