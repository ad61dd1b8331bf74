/*
 * Lists reminder billers in a RecyclerView, one manage_reminder_item row each, showing the biller
 * name with edit and delete buttons. Edit uses PayBillClickListener and delete uses
 * ConfirmationClickListener. Both are built with this adapter and the row position, and they read
 * and write its public billers, context, listener and selectedItems fields.
 */
package app.bbps.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.bbps.model.BillerDetailsModel;
import com.misanor.rscb.bbps.model.PayBillDetailsModel;

import java.util.ArrayList;

public final class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder> {


    /**
     * PayBillClickListener casts this to AppCompatActivity to reach the fragment manager.
     */
    public Context context;
    public ArrayList<BillerDetailsModel> billers;

    /**
     * Null until the first edit tap, after which PayBillClickListener replaces it on every tap.
     */
    public ArrayList<PayBillDetailsModel> selectedItems;

    public interface Callback {
    }


    /**
     * ConfirmationClickListener casts this to ManageReminderFragment. While it is null, delete
     * taps do nothing.
     */
    public Callback listener;

    public ReminderAdapter(Context context, ArrayList<BillerDetailsModel> billers) {
        this.context = context;
        this.billers = billers;
    }

    @Override
    public void onBindViewHolder(@NonNull ReminderViewHolder holder, int position) {
        // Setting data from the model
        if (billers != null && !billers.isEmpty()) {
            // Reached only with a non-empty list; getItemCount is already 0 for a null list.
            var billerModel = billers.get(position);
            holder.billerNameText.setText(billerModel.getBlrName());
        }

        // Set listener for edit button
        holder
                .editButton
                .setOnClickListener(
                        new PayBillClickListener(this, position));

        // Both buttons get new listeners on every bind, so a recycled row always acts on the
        // position it was last bound to.
        holder
                .deleteButton
                .setOnClickListener(new ConfirmationClickListener(this, position));
    }


    @NonNull
    @Override
    public ReminderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so full-width and content-height params are set here.
        var view = View.inflate(context, R.layout.manage_reminder_item, null);
        var lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new ReminderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return (billers == null) ? 0 : billers.size();
    }




    public final class ReminderViewHolder extends RecyclerView.ViewHolder {

        public TextView billerNameText;

        public Button editButton;

        public Button deleteButton;

        /**
         * Caches the biller name view and the two buttons; the nick name view is looked up but no
         * text is set on it.
         */
        public ReminderViewHolder(@NonNull View view) {
            super(view);
            // Assigning views
            var nickNameText = (TextView) view.findViewById(R.id.tv_nick_name);
            billerNameText = view.findViewById(R.id.tv_biller_name);

            editButton = view.findViewById(R.id.btnEdit);
            deleteButton = view.findViewById(R.id.btnDelete);

            var mainLayout = (ConstraintLayout) view.findViewById(R.id.cl_main);
        }
    }
}
