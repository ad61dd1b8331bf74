/*
 * RecyclerView adapter for a payee list whose rows show the spaced account number with IFSC, the
 * name with its nickname, initials, a favourite star and swipe-revealed delete controls.
 * showConfirmDialog shows a caller-supplied message and reports Yes through ConfirmDeleteListener
 * with the flag true. showDeleteDialog asks about deletion, reports Yes through
 * ConfirmDeleteHolderListener with the flag false and closes the row. Both report through the
 * public listener field. addItem and removeBeneficiary change the list and notify the view.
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

import java.util.ArrayList;

public final class PayeeAdapter extends RecyclerView.Adapter {

    /**
     * Used for inflating rows and building both dialogs. The static showConfirmDialog reaches it
     * through its adapter argument.
     */
    public Context context;
    /**
     * Read directly by getItemCount and onBindViewHolder, so it must be non-null while the adapter
     * is attached. addItem appends to this same list.
     */
    public ArrayList<Beneficiary> beneficiaries;
    /**
     * Null until set from outside. Both confirmation listeners skip reporting when it is null.
     */
    public PayeeActionListener listener;

    /**
     * The value "To" locks swiping of bound rows.
     */
    public String flow;

    public PayeeAdapter(Context context, ArrayList<Beneficiary> beneficiaries, String flow) {

        this.context = context;
        this.beneficiaries = beneficiaries;
        this.flow = flow;
    }

    public final class PayeeViewHolder extends RecyclerView.ViewHolder {
        public TextView accountNumberText;
        public TextView nameText;
        public TextView shortNameText;
        public ConstraintLayout frontLayout;
        public View deleteLayout;
        public SwipeRevealLayout swipeLayout;
        public ImageButton favouriteButton;
        public ImageView deleteImage;

        public PayeeViewHolder(View view) {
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


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because onCreateViewHolder only returns PayeeViewHolder instances.
        final PayeeViewHolder holder = (PayeeViewHolder) viewHolder;

        final Beneficiary beneficiary = beneficiaries.get(position);

        // The account number's length is read, so it must be non-null. Every row uses the
        // account-and-IFSC format, whatever the transaction type.
        int len= beneficiary.getBeneAccNo().length();
        holder.accountNumberText.setText(String.format("%s | %s", AppUtils.formatSpacedNumber(beneficiary.getBeneAccNo()), beneficiary.getBeneIfsc()));
        // Rendered as "name (nickname)", and a null part appears as the text "null".
        holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(),beneficiary.getBeneNickName()));

        String beneName = beneficiary.getBeneName();

        // Two or more words give the uppercased first letters of the first two, so "alpha beta"
        // gives "AB". An empty word from a double space contributes nothing, so "alpha  beta"
        // gives "A".
        if (beneName != null && beneName.contains(" ")) {
            String[] names = beneName.split(" ");

            if (names.length > 1) {

                String firstNameOne = names[0];
                String secondNameOne = names[1];

                if (firstNameOne != null && firstNameOne.length() > 0) {
                    firstNameOne = firstNameOne.substring(0, 1).toUpperCase();
                }
                if (secondNameOne != null && secondNameOne.length() > 0) {
                    secondNameOne = secondNameOne.substring(0, 1).toUpperCase();
                }

                String shortName = firstNameOne + secondNameOne;
                holder.shortNameText.setText(shortName);

            } else {

                // Reached when split discards trailing empty strings, so "alpha " yields only "A".
                String firstName = names[0];

                if (firstName != null && firstName.length() > 0) {
                    firstName = firstName.substring(0, 1).toUpperCase();
                }

                holder.shortNameText.setText(firstName);
            }

        } else {

            // Without a space the initial is the first letter, and empty text is used for a null
            // or empty name.
            String shortName = (beneName == null || beneName.isEmpty()) ? "" : beneName.substring(0, 1).toUpperCase();

            holder.shortNameText.setText(shortName);
        }
        // The position captured here stays valid until rows shift. removeBeneficiary calls
        // notifyDataSetChanged, which rebinds and refreshes it.
        holder.deleteLayout.setOnClickListener(new PayeeOptionsClickListener(this,beneficiary,position, holder));
        holder.deleteImage.setOnClickListener(new PayeeMenuClickListener(this,beneficiary,position, holder));
        holder.frontLayout.setOnClickListener(new TransferPayeeClickListener(this, beneficiary));

        // In the "To" flow the row's delete controls cannot be revealed by dragging.
        if (flow != null && flow.equals("To")) {
            holder.swipeLayout.setLockDrag(true);
        }

        // getIsFavourite must be non-null. Only "Y" selects the filled star.
        if(beneficiary.getIsFavourite().equals("Y")) {

            holder.favouriteButton.setImageResource(R.drawable.ic_star_selected);
        } else {
            holder.favouriteButton.setImageResource(R.drawable.ic_star);
        }

        holder.favouriteButton.setOnClickListener(new FavouriteToggleClickListener(this,beneficiary,position));

    }
    /**
     * Static, so callers pass the adapter whose listener will receive the result. The message is
     * shown as given, and the "" + concatenation turns a null message into the text "null".
     */
    public static void showConfirmDialog(PayeeAdapter adapter,String sudConfirmation, int position, Beneficiary beneficiary) {
        final Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tvAlertTitle);
        TextView tvMsg = dialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        tvTitle.setText("Confirmation");
        tvMsg.setText(""+sudConfirmation);

        // Yes reports the payee with the flag true through ConfirmDeleteListener. No only
        // dismisses.
        tvYes.setOnClickListener(new ConfirmDeleteListener(adapter,dialog,position,beneficiary));

        tvNo.setOnClickListener(new DismissDialogListener(dialog));

        dialog.show();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating without a parent loses the XML root's layout params, so width and height are
        // set explicitly below.
        View view = View.inflate(context, R.layout.fav_payee_cell_item, null);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new PayeeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return beneficiaries.size();
    }


    /**
     * Instance counterpart of showConfirmDialog with a fixed delete question. The holder is passed
     * on so Yes can close the swiped row, and No only dismisses through CancelDialogListener.
     */
    public void showDeleteDialog(Beneficiary beneficiary,int position, PayeeViewHolder holder) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tvAlertTitle);
        TextView tvMsg = dialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        tvTitle.setText("Confirmation");
        tvMsg.setText("Do you want to delete this payee?");

        tvYes.setOnClickListener(new ConfirmDeleteHolderListener(this,dialog,position,beneficiary, holder));

        tvNo.setOnClickListener(new CancelDialogListener(dialog));

        dialog.show();
    }

    /** Appends a payee the user has just added and shows it as the last row. */
    public void addItem(Beneficiary beneficiary) {
        beneficiaries.add(beneficiary);
        // The new row's index is size minus 1 after the add, so a list of 3 grows to 4 and row 3
        // is announced as inserted.
        notifyItemInserted(beneficiaries.size() - 1);
    }

    /**
     * Method used for deletion
     */
    public void removeBeneficiary(Beneficiary item) {
        // A null or empty list is left as it is. There is no try block, so a null item throws to
        // the caller.
        if (beneficiaries != null && beneficiaries.size() > 0) {
            //using loop to remove object from ArrayList
            //I am using condition to remove particular added list based on position.
            String accnumber = item.getBeneAccNo();
            String tranType = item.getTransactionType();
            String beneName = item.getBeneName();
            int position = -1;
            // A "MOBILE" item matches a "MOBILE" row with an equal name. Any other item matches on
            // an equal account number. The loop does not stop early, so the last matching row is
            // the one removed.
            for (int n = 0; n < beneficiaries.size(); n++) {
                String accno = beneficiaries.get(n).getBeneAccNo();
                String beneTransType = beneficiaries.get(n).getTransactionType();
                String NickName = beneficiaries.get(n).getBeneName();

                if( tranType != null && tranType.equals("MOBILE")){
                    if(beneTransType !=null && beneTransType.equals("MOBILE") && beneName !=null && NickName != null){
                        if(beneName.equals(NickName)){
                            position = n;
                        }
                    }
                }else {
                    if (accnumber != null && accno != null) {
                        if (accnumber.equals(accno)) {
                            position = n;
                        }
                    }
                }
            }
            // The value -1 means no row matched, and nothing changes.
            if (position == -1) {
                return;
            }
            // Notifications are sent while the list still holds the removed row.
            // notifyDataSetChanged afterwards rebinds the remaining rows with their new positions.
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, beneficiaries.size());
            beneficiaries.remove(position);
            notifyDataSetChanged();


        }
    }

}
