/*
 * Feeds a RecyclerView with one row per Branch, showing its area text. Each row gets a
 * BranchClickListener that carries the bound branch, and that listener later casts this adapter's
 * context to an activity.
 */
package app.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.nli.model.Branch;

import java.util.ArrayList;

/**
 * Lists branches by area; tapping a row opens the location screen for that branch.
 */
public final class BranchAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Branch> branches;

    public BranchAdapter(Context context, ArrayList<Branch> branches) {
        this.context = context;
        this.branches = branches;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent keeps no layout params from the cell's root. The next
        // step therefore sets full list width and content height explicitly; without it the row
        // would not stretch across the list.
        View rootView = View.inflate(context, R.layout.location_recycler_cell, null);
        rootView.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BranchViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BranchViewHolder viewHolder = (BranchViewHolder) holder;
        Branch branch = branches.get(position);
        viewHolder.addressText.setText(branch.area);
        // A fresh listener is set on every bind, so a recycled row opens the branch now at this
        // position, not the one it showed before.
        viewHolder.rowLayout.setOnClickListener(new BranchClickListener(this, branch));
    }

    @Override
    public int getItemCount() {
        return branches.size();
    }

    public final class BranchViewHolder extends RecyclerView.ViewHolder {
        public TextView addressText;
        public ConstraintLayout rowLayout;

        public BranchViewHolder(View rootView) {
            super(rootView);
            addressText = rootView.findViewById(R.id.tvBankAddress);
            rowLayout = rootView.findViewById(R.id.row);
        }
    }
}
