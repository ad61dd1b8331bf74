/*
 * Binds a list of ItemRecord FAQ entries to rows, each showing the numbered question and an "A. "
 * answer. Each record's expanded flag drives whether the answer is visible and the arrow's angle.
 * The question and the arrow each get a listener that holds this adapter, the bound position and
 * the holder. Those listeners flip the flag in items, change the answer visibility and call
 * rotateArrow here.
 */
package app.faq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model2.ItemRecord;

import com.misanor.rscb.R;

import java.util.ArrayList;

/**
 * Adapter class for performing operations on the recyclerview of faq listing
 */

public final class FaqAdapter extends RecyclerView.Adapter {

    public Context context;
    /**
     * The click listeners read and write the expanded flag through owner.items, so state toggled
     * on one bind is restored on the next.
     */
    public ArrayList<ItemRecord> items;

    public FaqAdapter(Context context, ArrayList<ItemRecord> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View.inflate with a null parent drops the layout root's params, so the next step sets
        // full width and wrapped height explicitly.
        View view = View.inflate(context, R.layout.faq_recycler_cell, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FaqViewHolder(view);
    }

    /**
     * The position is captured by value in both listeners, so after items are inserted or removed
     * they act on that index until the row is bound again.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        final FaqViewHolder itemHolder = (FaqViewHolder) holder;
        final ItemRecord faq = items.get(position);

        itemHolder.question.setText(faq.sequenceNo + ". " + faq.question);
        itemHolder.answer.setText("A. " + faq.answer);
        // Every bind sets the answer and the arrow from the item's expanded flag with zero
        // duration, so recycled rows show no leftover state of another item.
        itemHolder.answer.setVisibility(faq.expanded ? View.VISIBLE : View.GONE);
        rotateArrow(itemHolder.arrow, faq.expanded ? 270 : 90, 0);
        itemHolder.question.setOnClickListener(
                new FaqQuestionClickListener(this, position, itemHolder));

        itemHolder.arrow
                .setOnClickListener(new FaqArrowClickListener(this, position, itemHolder));
    }

    // Rotate the arrow provided
    public void rotateArrow(ImageView arrow, float rotationValue, int duration) {

        // Each rotation starts at 0 degrees about the view's centre, and fillAfter keeps the end
        // angle. The arrow's resting angle therefore depends only on rotationValue, for example 0
        // to 270 when expanding, not on its previous rotation.
        Animation animation = new RotateAnimation(0.0f, rotationValue,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setFillAfter(true);
        arrow.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the question, answer and arrow views once per inflated row; bind calls then reuse
     * them.
     */
    public final class FaqViewHolder extends RecyclerView.ViewHolder {

        public TextView question;
        public TextView answer;
        public ImageView arrow;

        public FaqViewHolder(View itemView) {
            super(itemView);

            question = itemView.findViewById(R.id.tvFaqQuestion);
            answer = itemView.findViewById(R.id.tvFaqAns);
            arrow = itemView.findViewById(R.id.ivArrow);
        }
    }
}
