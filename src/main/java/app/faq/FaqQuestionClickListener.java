package app.faq;

import android.view.View;

// OnClick listener for question click
public final class FaqQuestionClickListener implements View.OnClickListener {

    public final FaqAdapter owner;
    public final int position;
    public final FaqAdapter.FaqViewHolder holder;

    public FaqQuestionClickListener(FaqAdapter owner, int position, FaqAdapter.FaqViewHolder holder) {
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }

    /**
     * This toggles the expanded flag of the item at the position captured when the row was bound.
     * Expanding shows the answer and turns the arrow to 270 over 500 ms; collapsing turns it back
     * to 90.
     */
    @Override
    public void onClick(View v) {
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
