/*
 * RecyclerView adapter that shows payees in swipeable rows. Each row has an account line, the name
 * with its nickname, one- or two-letter initials, a favourite star and delete controls.
 * onBindViewHolder fills a row and wires its listeners, giving them the adapter, payee, position
 * and holder so they can open showDeleteDialog or report back through the public listener field.
 * removeBeneficiary finds a payee by account number, or by name for "MOBILE" payees, and drops
 * that row. The flow string decides whether rows can be swiped open.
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

public final class FavPayeeAdapter extends RecyclerView.Adapter {

    /**
     * Used to inflate rows and build dialogs. The static showDeleteDialog reads it through the
     * adapter argument.
     */
    public Context context;
    /**
     * Kept by reference and read directly by getItemCount and onBindViewHolder, so it must be
     * non-null while the adapter is attached.
     */
    public ArrayList<Beneficiary> beneficiaries;
    /**
     * Left null by the constructor and set from outside. Listeners check it before reporting a
     * payee action.
     */
    public PayeeActionListener listener;

    /**
     * The value "To" locks swiping in each bound row.
     */
    public String flow;

    public FavPayeeAdapter(Context context, ArrayList<Beneficiary> beneficiaries, String flow) {

        this.context = context;
        this.beneficiaries = beneficiaries;
        this.flow = flow;
    }

    public final class FavPayeeViewHolder extends RecyclerView.ViewHolder {
        public TextView accountNumberText;
        public TextView nameText;
        public TextView shortNameText;
        public ConstraintLayout frontLayout;
        public View deleteLayout;
        public SwipeRevealLayout swipeLayout;
        public ImageButton favouriteButton;
        public ImageView deleteImage;

        public FavPayeeViewHolder(View view) {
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
        // The cast relies on onCreateViewHolder, which only ever builds a FavPayeeViewHolder.
        final FavPayeeViewHolder holder = (FavPayeeViewHolder) viewHolder;

        final Beneficiary beneficiary = beneficiaries.get(position);


        // The account line depends on the transaction type. "MOBILE" shows the MMID and mobile
        // number, a second fixed type shows the spaced account number with a fixed label, and any
        // other type, including null, shows the spaced account number and the IFSC value.
        if(beneficiary.getTransactionType()!=null && beneficiary.getTransactionType().equals("MOBILE")){

            holder.accountNumberText.setText(String.format("MMID %s | %s", beneficiary.getBeneMmid(), beneficiary.getBeneMobile()));

        }

        else if(beneficiary.getTransactionType()!=null && beneficiary.getTransactionType().equals("RSCB")){
            // Both account branches read the account number's length first, so getBeneAccNo must
            // be non-null for non-mobile payees.
            int len= beneficiary.getBeneAccNo().length();
            holder.accountNumberText.setText(String.format("%s | RSCB", AppUtils.formatSpacedNumber(beneficiary.getBeneAccNo())));

        }
        else {
            int len= beneficiary.getBeneAccNo().length();
        holder.accountNumberText.setText(String.format("%s | %s", AppUtils.formatSpacedNumber(beneficiary.getBeneAccNo()), beneficiary.getBeneIfsc()));

        }
        // Shown as "name (nickname)". A null part prints as the text "null", since String.format
        // renders null that way.
        holder.nameText.setText(String.format("%s (%s)", beneficiary.getBeneName(),beneficiary.getBeneNickName()));

        String beneName = beneficiary.getBeneName();

        // Initials come from the first letters of the first two space-separated words, uppercased,
        // so "alpha beta gamma" gives "AB". With two spaces, "alpha  beta" splits into "alpha", ""
        // and "beta", so the second word is empty and the result is just "A".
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

                // Reached when split drops trailing empty strings, for example "alpha " yields one
                // word and the initial "A".
                String firstName = names[0];

                if (firstName != null && firstName.length() > 0) {
                    firstName = firstName.substring(0, 1).toUpperCase();
                }

                holder.shortNameText.setText(firstName);
            }

        } else {

            // Without a space only the first letter is used. A null or empty name gives empty
            // text.
            String shortName = (beneName != null && beneName.length() > 0) ? beneName.substring(0, 1).toUpperCase() : "";

            holder.shortNameText.setText(shortName);
        }

        // These listeners capture the bound position. removeBeneficiary ends with
        // notifyDataSetChanged, so the remaining rows are rebound and get fresh positions.
        holder.deleteLayout.setOnClickListener(new DeleteConfirmClickListener(this,beneficiary,position, holder));
        holder.deleteImage.setOnClickListener(new DeleteRequestClickListener(this,beneficiary,position, holder));
        holder.frontLayout.setOnClickListener(new PayeeSelectClickListener(this, beneficiary));

        // In the "To" flow the row cannot be dragged open to reveal its delete controls.
        if (flow != null && flow.equals("To")) {
            holder.swipeLayout.setLockDrag(true);
        }

        // getIsFavourite must be non-null. Only "Y" shows the selected star, and any other value
        // shows the plain one.
        if(beneficiary.getIsFavourite().equals("Y")) {
            holder.favouriteButton.setImageResource(R.drawable.ic_star_selected);
        } else {
            holder.favouriteButton.setImageResource(R.drawable.ic_star);
        }


        // The star listener receives the payee and position, but no holder, because it does not
        // touch the swipe layout.
        holder.favouriteButton.setOnClickListener(new RemoveFavouriteClickListener(this,beneficiary,position));

    }
    /**
     * Builds a Yes/No dialog from custom_dialog_layout and sets a transparent window background,
     * so only the layout's own drawing shows. Yes goes to PayeeConfirmClickListener with the
     * payee, position and holder, and No to DialogHideListener.
     */
    public static void showDeleteDialog(FavPayeeAdapter adapter,Beneficiary beneficiary,int position, FavPayeeViewHolder holder) {
        final Dialog dialog = new Dialog(adapter.context);
        dialog.setContentView(R.layout.custom_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = dialog.findViewById(R.id.tvAlertTitle);
        TextView tvMsg = dialog.findViewById(R.id.tvAlertMsg);
        TextView tvYes = dialog.findViewById(R.id.tvYes);
        TextView tvNo = dialog.findViewById(R.id.tvNo);

        tvTitle.setText("Confirmation");
        tvMsg.setText("Do you want to delete this payee?");

        tvYes.setOnClickListener(new PayeeConfirmClickListener(adapter,dialog,position,beneficiary, holder));

        tvNo.setOnClickListener(new DialogHideListener(dialog));

        dialog.show();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating without a parent drops the root's layout params from the XML, so they are set
        // here to full width and wrap-content height.
        View view = View.inflate(context, R.layout.fav_payee_cell_item, null);

        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));

        return new FavPayeeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, because the size is read without a check.
        return beneficiaries.size();
    }

    /**
     * Method used for deletion
     */
    public void removeBeneficiary(Beneficiary item) {
        // Any exception inside is caught and ignored. A null item, for example, fails on its first
        // getter before anything changes.
        try {
            // A null list is replaced by an empty one, which then skips the removal because its
            // size is zero.
            if (beneficiaries == null) {
                beneficiaries = new ArrayList<>();
            }
            if (beneficiaries.size() > 0 && beneficiaries != null) {
                //using loop to remove object from ArrayList
                //I am using condition to remove particular added list based on position.
                String accnumber = item.getBeneAccNo();
                String tranType = item.getTransactionType();
                String beneName = item.getBeneName();
                int position = -1;
                // A "MOBILE" item matches a row that is also "MOBILE" with an equal name. Any
                // other item matches on an equal account number. The loop runs to the end, so with
                // duplicates the last match wins.
                for (int n = 0; n < beneficiaries.size(); n++) {
                    String accno = beneficiaries.get(n).getBeneAccNo();
                    String beneTransType = beneficiaries.get(n).getTransactionType();
                    String NickName = beneficiaries.get(n).getBeneName();

                    if (tranType != null && tranType.equals("MOBILE")) {
                        if (beneTransType != null && beneTransType.equals("MOBILE") && beneName != null && NickName != null) {
                            if (beneName.equals(NickName)) {
                                position = n;
                            }
                        }
                    } else {
                        if (accnumber != null && accno != null) {
                            if (accnumber.equals(accno)) {
                                position = n;
                            }
                        }
                    }
                }
                // The value -1 means nothing matched, and the list is left untouched.
                if (position == -1) {
                    return;
                }
                // Removal and range notifications are sent while the list still has its old size.
                // notifyDataSetChanged then rebinds all rows, so removing index 2 of 5 leaves 4
                // rows bound at positions 0 to 3.
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, beneficiaries.size());
                // position is a matched index here, since no match returns above.
                beneficiaries.remove(position);
                notifyDataSetChanged();


            }
        } catch (Exception e) {
        }
    }

}
