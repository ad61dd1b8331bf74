/*
 * Click handler for the fifth rating button in a feedback row. It stores that button's trimmed
 * label in the adapter's shared feedbackText and restyles all five buttons so only this one looks
 * selected. If the adapter has a listener, it also copies the label into model.answer and hands
 * the model to addAnswer.
 */
package app.faq;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.nli.model.FeedbackModel;

public final class FeedbackOptionFiveListener implements View.OnClickListener {

    public final FeedbackAdapter owner;
    public final FeedbackAdapter.FeedbackViewHolder holder;
    public final FeedbackModel model;

    public FeedbackOptionFiveListener(FeedbackAdapter owner, FeedbackAdapter.FeedbackViewHolder holder,
            FeedbackModel model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // feedbackText is one field on the adapter, also written by the other option and spinner
        // listeners, so it holds the most recent choice from any row.
        owner.feedbackText = holder.rateFiveButton.getText().toString().trim();

        // Every button is restyled on each click, so exactly one shows the selected background and
        // accent text whatever was chosen before.
        holder.rateOneButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateOneButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));

        holder.rateTwoButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateTwoButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));

        holder.rateThreeButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateThreeButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));

        holder.rateFourButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateFourButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));

        holder.rateFiveButton.setBackground(owner.context.getResources().getDrawable(R.drawable.selected_button_background));
        holder.rateFiveButton.setTextColor(owner.context.getResources().getColor(R.color.colorAccent));
        // Without a listener, only the styling and feedbackText change; model.answer keeps its old
        // value.
        if (null != owner.listener) {
            model.answer = owner.feedbackText;
            owner.listener.addAnswer(model);
        }
    }
}
