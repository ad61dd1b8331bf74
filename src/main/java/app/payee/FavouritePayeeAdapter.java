/*
 * Backs a RecyclerView of payees held in a publicly shared list. Each row shows an MMID and mobile
 * line, a name with nickname, one- or two-letter initials, and a star that reflects the favourite
 * flag. Binding attaches click listeners built from the row's payee and its bound position. The
 * two static helpers build confirmation dialogs whose yes listeners forward the payee to the
 * public listener field. addItem and removePayee change payees and send the matching change
 * notifications.
 */
package app.payee;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;

import callback.PayeeActionListener;
import util.StringUtils;

import java.util.ArrayList;

public final class FavouritePayeeAdapter extends RecyclerView.Adapter<FavouritePayeeAdapter.PayeeViewHolder> {

    /**
     * Used to inflate rows and as the owner of the dialogs built by the static helpers.
     */
    public Context context;
    public ArrayList<Beneficiary> payees;
    /**
     * Receives confirmed actions from the dialogs; while it is null, confirming only closes the
     * dialog.
     */
    public PayeeActionListener listener;
    /**
     * Only the exact value "To" makes binding lock row swiping; null and any other value leave the
     * layout's default.
     */
    public String flow;

    public FavouritePayeeAdapter(Context context, ArrayList<Beneficiary> payees, String flow) {
        this.context = context;
        this.payees = payees;
        this.flow = flow;
    }

    @NonNull
    @Override
    public PayeeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with no parent, so the layout's own size attributes aren't applied;
        // the next line sets full width and content height explicitly.
        View view = View.inflate(context, R.layout.fav_payee_cell_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new PayeeViewHolder(view);
    }

    /** Appends a payee the user has just added and shows it as the last row. */
    public void addItem(Beneficiary beneficiary) {
        payees.add(beneficiary);
        // After the add, the new item sits at size - 1; for example, a 3-item list grows to 4 and
        // index 3 is announced.
        notifyItemInserted(payees.size() - 1);
    }

    /**
     * Removes the entry that matches the given payee; it does nothing when the list is null or
     * empty or has no match.
     */
    public void removePayee(Beneficiary item) {
        if (payees != null && payees.size() > 0) {
            String accountNumber = item.getBeneAccNo();
            String transactionType = item.getTransactionType();
            String beneName = item.getBeneName();
            int pos = -1;
            // Mobile payees are matched by name, all others by account number
            for (int i = 0; i < payees.size(); i++) {
                String beneAccountNumber = payees.get(i).getBeneAccNo();
                String beneTransactionType = payees.get(i).getTransactionType();
                String compBeneName = payees.get(i).getBeneName();
                // A MOBILE item matches only MOBILE entries with an equal name, while any other
                // type, null included, matches on account number alone, whatever the entry's type.
                if (transactionType != null && transactionType.equals("MOBILE")) {
                    if (beneTransactionType != null && beneTransactionType.equals("MOBILE")) {
                        if (beneName != null && compBeneName != null && beneName.equals(compBeneName)) {
                            pos = i;
                        }
                    }

                } else {
                    if (accountNumber != null && beneAccountNumber != null && accountNumber.equals(beneAccountNumber)) {
                        pos = i;
                    }
                }
            }
            // The loop has no break, so with several matches pos holds the last one; for example,
            // matches at indices 1 and 4 remove index 4.
            if (pos == -1) {
                return;
            }
            // Rows after pos shift up, and their listeners hold positions captured at bind time,
            // so the range from pos is marked changed to get them rebound.
            notifyItemRemoved(pos);
            notifyItemRangeChanged(pos, payees.size());
            payees.remove(pos);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PayeeViewHolder holder, int position) {
        // The listeners created below capture this position, and it stays correct only until the
        // list shifts and the row is rebound.
        Beneficiary item = payees.get(position);
        // String.format prints "null" for a missing MMID or mobile number.
        holder.accountNumberText.setText(String.format("MMID %s | %s", item.getBeneMmid(), item.getBeneMobile()));
        holder.nameText.setText(String.format("%s (%s)", item.getBeneName(), item.getBeneNickName()));
        String beneName = item.getBeneName();
        // Only the first two words are used: "ab cd ef" gives "AC". "ab " splits to one token,
        // because trailing empty strings are dropped, and gives "A". A name with no space gives
        // its first letter, and a null or empty name gives "".
        if (beneName != null && beneName.contains(" ")) {
            String[] initials = beneName.split(" ");
            if (initials.length > 1) {
                String firstName = initials[0], lastName = initials[1];
                if (firstName != null && firstName.length() > 0) {
                    firstName = firstName.substring(0, 1).toUpperCase();
                }
                if (lastName != null && lastName.length() > 0) {
                    lastName = lastName.substring(0, 1).toUpperCase();
                }
                String initialChar = StringUtils.concat(firstName, lastName);
                holder.shortNameText.setText(initialChar);
            } else {
                String firstName = initials[0];
                if (firstName != null && firstName.length() > 0) {
                    firstName = firstName.substring(0, 1).toUpperCase();
                }
                holder.shortNameText.setText(firstName);
            }
        } else {
            String firstName = beneName != null && beneName.length() > 0 ? beneName.substring(0, 1).toUpperCase() : "";
            holder.shortNameText.setText(firstName);
        }
        holder.deleteLayout.setOnClickListener(new PayeeRemoveClickListener(this, item, position, holder));
        holder.deleteButton.setOnClickListener(new PayeeDeleteClickListener(this, item, position, holder));
        holder.frontLayout.setOnClickListener(new PayeeSelectClickListener2(this, item));
        if (flow != null && flow.equals("To")) {
            holder.swipeLayout.setLockDrag(true);
        }
        // Only an exact "Y" shows the selected star, and getIsFavourite must not return null here.
        if (item.getIsFavourite().equals("Y")) {
            holder.favouriteButton.setImageResource(R.drawable.ic_star_selected);
        } else {
            holder.favouriteButton.setImageResource(R.drawable.ic_star);
        }
        holder.favouriteButton.setOnClickListener(new FavouriteToggleClickListener2(this, item, position));
    }

    @Override
    public int getItemCount() {
        return payees.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created; DeleteConfirmYesListener
     * closes swipeLayout after a confirmed delete.
     */
    public final class PayeeViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout frontLayout;
        public SwipeRevealLayout swipeLayout;
        public TextView accountNumberText, nameText, shortNameText;
        public View deleteLayout;
        public ImageButton favouriteButton;
        public ImageView deleteButton;

        public PayeeViewHolder(@NonNull View itemView) {
            super(itemView);
            accountNumberText = itemView.findViewById(R.id.tvPayeeAccountNumber);
            nameText = itemView.findViewById(R.id.tvPayeeName);
            shortNameText = itemView.findViewById(R.id.tvShortName);
            frontLayout = itemView.findViewById(R.id.frontLayoutPayee);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            favouriteButton = itemView.findViewById(R.id.imgFavourite);
            deleteButton = itemView.findViewById(R.id.img_delete);
        }
    }

    /**
     * Shows a fixed delete question for one payee. Yes goes to DeleteConfirmYesListener, which
     * reports with the flag false and closes the holder's swipe row, and No only dismisses.
     */
    public static void showDeleteDialog(FavouritePayeeAdapter adapter, Beneficiary beneficiary, int position, PayeeViewHolder holder) {
        Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        // Clearing the window background leaves only the custom layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView alertTitle = dialog.findViewById(R.id.tvAlertTitle);
        TextView alertMsg = dialog.findViewById(R.id.tvAlertMsg);
        TextView positiveBtn = dialog.findViewById(R.id.tvYes);
        TextView negativeBtn = dialog.findViewById(R.id.tvNo);
        alertTitle.setText("Confirmation");
        alertMsg.setText("Do you want to delete this payee?");
        positiveBtn.setOnClickListener(new DeleteConfirmYesListener(adapter, dialog, position, beneficiary, holder));
        negativeBtn.setOnClickListener(new DialogCancelListener(dialog));
        dialog.show();
    }

    /**
     * Uses the same layout as showDeleteDialog but takes a caller-supplied message. Yes goes to
     * PayeeDialogYesListener, which reports with the flag true, and no row holder is involved.
     */
    public static void showConfirmDialog(FavouritePayeeAdapter adapter, String msg, int position, Beneficiary stationItem) {
        Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView alertTitle = dialog.findViewById(R.id.tvAlertTitle);
        TextView alertMsg = dialog.findViewById(R.id.tvAlertMsg);
        TextView positiveBtn = dialog.findViewById(R.id.tvYes);
        TextView negativeBtn = dialog.findViewById(R.id.tvNo);
        alertTitle.setText("Confirmation");
        // Appending "" turns a null message into the text "null" instead of passing null.
        alertMsg.setText(msg + "");
        positiveBtn.setOnClickListener(new PayeeDialogYesListener(adapter, dialog, position, stationItem));
        negativeBtn.setOnClickListener(new DialogDismissListener(dialog));
        dialog.show();
    }
}
