/*
 * Pushes each edit of a feedback text box into the row's FeedbackModel and the adapter's shared
 * feedbackText, then reports the model through the adapter's listener.
 */
package app.faq;

import android.text.Editable;
import android.text.TextWatcher;

import com.misanor.rscb.ui.fragment.FeedbackFragment;
import com.misanor.rscb.nli.model.FeedbackModel;

public final class FeedbackTextWatcher implements TextWatcher {
    public final FeedbackModel model;
    public final FeedbackAdapter adapter;

    public FeedbackTextWatcher(FeedbackAdapter adapter, FeedbackModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        adapter.feedbackText = s.toString();
        if (adapter.listener != null) {
            // The model's answer changes only while a listener is set, and every keystroke calls
            // addAnswer again with the same model.
            model.answer = adapter.feedbackText;
            ((FeedbackFragment) adapter.listener).addAnswer(model);
        }
    }

    public void afterTextChanged(Editable s) {
    }

}
