/*
 * Shows saved payees as swipeable rows with a masked account, name, initials and a favourite star.
 * It also hosts the confirmation dialogs for deleting a payee and for toggling a favourite.
 * onBindViewHolder wires each row's delete layout, delete icon, front layout and star to listener
 * objects. Those listeners get this adapter, the payee and the bound position. The static dialog
 * helpers take the adapter as an argument to reach its context. addItem and removeBeneficiary
 * change the caller's list in place and notify the RecyclerView.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.misanor.rscb.R;
import com.misanor.rscb.fundTransfer.model.Beneficiary;
import com.misanor.rscb.utils.AppUtils;

import callback.PayeeActionListener;
import util.StringUtils;

import java.util.ArrayList;

public final class FavouritePayeeAdapter2
extends RecyclerView.Adapter {
    /**
     * Kept by reference from the constructor. addItem and removeBeneficiary change this same list.
     */
    public ArrayList<Beneficiary> beneficiaries;
    public Context context;
    /**
     * "To" locks row swiping. Any other value, including null, leaves swiping free.
     */
    public String mode;
    public PayeeActionListener payeeActionListener;

    public FavouritePayeeAdapter2(Context context, ArrayList<Beneficiary> beneficiaries, String mode) {
        this.context = context;
        this.beneficiaries = beneficiaries;
        this.mode = mode;
    }

    /**
     * Delete confirmation. "Yes" passes the row position and holder to
     * ConfirmRemoveHolderListener, and "No" only closes. The window background is transparent, so
     * the layout's own background shows.
     */
    public static void showDeleteDialog(FavouritePayeeAdapter2 adapter, Beneficiary beneficiary, int position, FavViewHolder favViewHolder) {
        Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleText = dialog.findViewById(R.id.tvAlertTitle);
        TextView messageText = dialog.findViewById(R.id.tvAlertMsg);
        TextView yesButton = dialog.findViewById(R.id.tvYes);
        TextView noButton = dialog.findViewById(R.id.tvNo);
        titleText.setText("Confirmation");
        messageText.setText("Do you want to delete this payee?");
        yesButton.setOnClickListener(new ConfirmRemoveHolderListener(adapter, dialog, position, beneficiary, favViewHolder));
        noButton.setOnClickListener(new DialogDismissListener2(dialog));
        dialog.show();
    }

    /**
     * A Yes/No confirmation whose text is supplied by the caller. Because of the "" + message
     * concatenation, a null message shows as the word "null". Yes goes to ConfirmRemoveListener
     * with the position and payee, and No to CloseDialogListener.
     */
    public static void showFavouriteDialog(FavouritePayeeAdapter2 adapter, String message, int position, Beneficiary beneficiary) {
        Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView titleText = dialog.findViewById(R.id.tvAlertTitle);
        TextView messageText = dialog.findViewById(R.id.tvAlertMsg);
        TextView yesButton = dialog.findViewById(R.id.tvYes);
        TextView noButton = dialog.findViewById(R.id.tvNo);
        titleText.setText("Confirmation");
        messageText.setText("" + message);
        yesButton.setOnClickListener(new ConfirmRemoveListener(adapter, dialog, position, beneficiary));
        noButton.setOnClickListener(new CloseDialogListener(dialog));
        dialog.show();
    }

    @Override
    public final int getItemCount() {
        return this.beneficiaries.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FavViewHolder holder = (FavViewHolder) viewHolder;
        Beneficiary beneficiary = this.beneficiaries.get(position);
        String beneAccNo = beneficiary.getBeneAccNo();
        // Every row gets the fixed bank label, whatever the mode.
        holder.accountNumberText.setText(String.format("%s | EXAMPLEBANK", AppUtils.maskAccountNumber(beneAccNo)));
        holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(), beneficiary.getBeneNickName()));
        String beneName = beneficiary.getBeneName();
        // Show the initials of the first two words of the payee name
        if (beneName != null && beneName.contains(" ")) {
            // String.split drops trailing empty parts. So "alpha " gives one part and takes the
            // else branch below, showing "A". "alpha beta gamma" passes "A" and "B" to
            // StringUtils.concat.
            String[] parts = beneName.split(" ");
            if (parts.length > 1) {
                String first = parts[0];
                String second = parts[1];
                // An empty first part, from a leading space as in " beta", is passed on as ""
                // rather than as an initial.
                String initials = StringUtils.concat(first != null && first.length() > 0 ? first.substring(0, 1).toUpperCase() : first,
                        second != null && second.length() > 0 ? second.substring(0, 1).toUpperCase() : second);
                holder.shortNameText.setText(initials);
            } else {
                String first = parts[0];
                String initial = first != null && first.length() > 0 ? first.substring(0, 1).toUpperCase() : first;
                holder.shortNameText.setText(initial);
            }
        } else {
            // A one-word name shows its first letter in upper case. A null or empty name shows
            // nothing.
            holder.shortNameText.setText(beneName != null && beneName.length() > 0 ? beneName.substring(0, 1).toUpperCase() : "");
        }
        // The revealed delete layout and the delete icon each get their own listener, both
        // carrying the same payee, position and holder.
        holder.deleteLayout.setOnClickListener(new DeleteClickListener(this, beneficiary, position, holder));
        holder.deleteImage.setOnClickListener(new DeleteTapListener(this, beneficiary, position, holder));
        holder.frontLayout.setOnClickListener(new PayeeClickListener(this, beneficiary));
        String mode = this.mode;
        // In "To" mode rows cannot be swiped open.
        if (mode != null && mode.equals("To")) {
            holder.swipeLayout.setLockDrag(true);
        }
        // getIsFavourite must be non-null. Only "Y" shows the selected star, and any other value
        // shows the plain one.
        if (beneficiary.getIsFavourite().equals("Y")) {
            holder.favouriteButton.setImageResource(R.drawable.ic_star_selected);
        } else {
            holder.favouriteButton.setImageResource(R.drawable.ic_star);
        }
        holder.favouriteButton.setOnClickListener(new FavouriteToggleListener(this, beneficiary, position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated without a parent, so its params are set by hand to fill the width.
        View view = View.inflate(this.context, R.layout.fav_payee_cell_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FavViewHolder(view);
    }

    /** Appends a payee the user has just added and shows it as the last row. */
    public void addItem(Beneficiary beneficiary) {
        beneficiaries.add(beneficiary);
        notifyItemInserted(beneficiaries.size() - 1);
    }

    /**
     * Uses the same matching rule as BeneficiaryListAdapter.removeBeneficiary. For example,
     * removing a MOBILE payee named "X" when rows 2 and 5 are MOBILE entries named "X" removes row
     * 5. A non-MOBILE payee matches any entry with the same account number, whatever that entry's
     * type.
     */
    public final void removeBeneficiary(Beneficiary beneficiary) {
        // Exceptions are swallowed, so a null argument leaves the list unchanged without any
        // report.
        try {
            ArrayList<Beneficiary> beneficiaries = this.beneficiaries;
            if (beneficiaries != null && beneficiaries.size() > 0) {
                String beneAccNo = beneficiary.getBeneAccNo();
                String transactionType = beneficiary.getTransactionType();
                String beneName = beneficiary.getBeneName();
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
                // notifyDataSetChanged after the removal rebinds every row, so the listeners pick
                // up the new positions.
                this.notifyItemRemoved(removeIndex);
                this.notifyItemRangeChanged(removeIndex, this.beneficiaries.size());
                this.beneficiaries.remove(removeIndex);
                this.notifyDataSetChanged();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Looks up the row views once per holder. onBindViewHolder only rewrites their text, images
     * and listeners.
     */
    public final class FavViewHolder
    extends RecyclerView.ViewHolder {
        public ImageButton favouriteButton;
        public TextView accountNumberText;
        public TextView shortNameText;
        public TextView nameText;
        public View deleteLayout;
        public SwipeRevealLayout swipeLayout;
        public ConstraintLayout frontLayout;
        public ImageView deleteImage;

        public FavViewHolder(View view) {
            super(view);
            this.accountNumberText = view.findViewById(R.id.tvPayeeAccountNumber);
            this.nameText = view.findViewById(R.id.tvPayeeName);
            this.shortNameText = view.findViewById(R.id.tvShortName);
            this.frontLayout = view.findViewById(R.id.frontLayoutPayee);
            this.swipeLayout = view.findViewById(R.id.swipe_layout);
            this.deleteLayout = view.findViewById(R.id.delete_layout);
            this.favouriteButton = view.findViewById(R.id.imgFavourite);
            this.deleteImage = view.findViewById(R.id.img_delete);
        }
    }
}
