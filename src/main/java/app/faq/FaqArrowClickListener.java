/*
 * Arrow click handler for a FAQ row that toggles the expanded flag of the record at the bound
 * position. It shows or hides the answer and turns the arrow to 270 or 90 degrees over 500 ms
 * through the adapter's rotateArrow.
 */
package app.faq;

import android.view.View;

public final class FaqArrowClickListener implements View.OnClickListener {

    public final FaqAdapter owner;
    public final int position;
    public final FaqAdapter.FaqViewHolder holder;

    public FaqArrowClickListener(FaqAdapter owner, int position,
            FaqAdapter.FaqViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    /**
     * This behaves like the question listener and flips the same expanded flag, so either tap
     * toggles the row.
     */
    @Override
    public void onClick(View v) {
        // The flag lives in the shared record, so a later bind restores this state.
        if (owner.items.get(position).expanded == false) {
            owner.items.get(position).expanded = true;
            holder.answer.setVisibility(View.VISIBLE);
            owner.rotateArrow(holder.arrow, 270, 500);
        } else {
            owner.items.get(position).expanded = false;
            holder.answer.setVisibility(View.GONE);
            owner.rotateArrow(holder.arrow, 90, 500);
        }
    }
}
