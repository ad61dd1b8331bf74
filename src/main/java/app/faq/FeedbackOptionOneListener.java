/*
 * Click handler for the first rating button in a feedback row. It restyles all five buttons so
 * only this one shows the selected background and accent text. If the adapter has a listener, it
 * writes the button's trimmed label into model.answer and passes the model to addAnswer.
 */
package app.faq;

import android.view.View;

import com.misanor.rscb.R;
import com.misanor.rscb.nli.model.FeedbackModel;

public final class FeedbackOptionOneListener implements View.OnClickListener {

    public final FeedbackAdapter owner;
    public final FeedbackAdapter.FeedbackViewHolder holder;
    public final FeedbackModel model;

    public FeedbackOptionOneListener(FeedbackAdapter owner, FeedbackAdapter.FeedbackViewHolder holder,
            FeedbackModel model) {
        this.owner = owner;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The label is kept in a local, so unlike the other option listeners this one leaves the
        // adapter's feedbackText unchanged.
        String str = holder.rateOneButton.getText().toString().trim();

        // All five buttons are set on each click, so whichever button was selected before returns
        // to the deselected background and normal text colour.
        holder.rateOneButton.setBackground(owner.context.getResources().getDrawable(R.drawable.selected_button_background));
        holder.rateOneButton.setTextColor(owner.context.getResources().getColor(R.color.colorAccent));

        holder.rateTwoButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateTwoButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));

        holder.rateThreeButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateThreeButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));

        holder.rateFourButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateFourButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));

        holder.rateFiveButton.setBackground(owner.context.getResources().getDrawable(R.drawable.deselected_button_background));
        holder.rateFiveButton.setTextColor(owner.context.getResources().getColor(R.color.pin_normal));
        // With no listener, only the styling changes and the model's answer is not touched.
        if (null != owner.listener) {
            model.answer = str;
            owner.listener.addAnswer(model);
        }
    }
}
