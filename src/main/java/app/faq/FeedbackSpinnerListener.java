/*
 * Handles spinner choices in a feedback row by storing the chosen option text in the adapter's
 * feedbackText and reporting it through the adapter's listener. Choosing "Any Specific Feature"
 * shows a text field and attaches a watcher that reports each edit as the answer. Any other choice
 * hides the field and removes that watcher. The watcher is stored as a tag on the field so
 * detachWatcher can find and remove it later.
 */
package app.faq;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.misanor.rscb.R;
import com.misanor.rscb.nli.model.FeedbackModel;

public final class FeedbackSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final FeedbackAdapter owner;
    public final String[] options;
    public final FeedbackAdapter.FeedbackViewHolder holder;
    public final FeedbackModel model;

    public FeedbackSpinnerListener(FeedbackAdapter owner, String[] options, FeedbackAdapter.FeedbackViewHolder holder,
            FeedbackModel model) {
        this.owner = owner;
        this.options = options;
        this.holder = holder;
        this.model = model;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // options is indexed by the spinner position, so it must have an entry for every item the
        // spinner can show.
        owner.feedbackText = options[position];
        // The match ignores case, so "any specific feature" also shows the field.
        if (owner.feedbackText.equalsIgnoreCase("Any Specific Feature")) {
            holder.featureEdit.setVisibility(View.VISIBLE);
            // A new watcher is added on every such selection and replaces the one attached
            // earlier to this field, so each keystroke reports once.
            detachWatcher();
            TextWatcher watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Each change replaces the answer with the field's full text, so typing
                    // overrides the spinner label stored above.
                    owner.feedbackText = charSequence.toString();
                    if (null != owner.listener) {
                        model.answer = owner.feedbackText;
                        owner.listener.addAnswer(model);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            };
            // The watcher is stored under the field's id key, so the next detachWatcher call can
            // remove exactly this instance.
            holder.featureEdit.setTag(R.id.etFeature, watcher);
            holder.featureEdit.addTextChangedListener(watcher);
            // The label itself is reported at once, before anything is typed.
            if (null != owner.listener) {
                model.answer = owner.feedbackText;
                owner.listener.addAnswer(model);
            }
        } else {
            // Hiding the field and removing its watcher stop later typing from replacing the
            // spinner choice.
            holder.featureEdit.setVisibility(View.GONE);
            detachWatcher();
            if (null != owner.listener) {
                model.answer = owner.feedbackText;
                owner.listener.addAnswer(model);
            }
        }
    }

    /**
     * With nothing selected, feedbackText and the model both keep their last values.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * If no TextWatcher was stored, this only clears the tag, so it is harmless to call before any
     * watcher exists.
     */
    private void detachWatcher() {
        Object previous = holder.featureEdit.getTag(R.id.etFeature);
        if (previous instanceof TextWatcher) {
            holder.featureEdit.removeTextChangedListener((TextWatcher) previous);
        }
        holder.featureEdit.setTag(R.id.etFeature, null);
    }
}
