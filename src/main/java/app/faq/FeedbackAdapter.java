/*
 * Renders a feedback questionnaire from FeedbackModel rows. questionType picks the question's
 * styling, and inputType picks the input widget: five labelled buttons, a drop-down, or a
 * free-text box. Each bind hides every input group first, then shows the one the row needs and
 * attaches listener objects holding this adapter, the holder and the row's model. The text watcher
 * writes typed text into the model and into feedbackText, then hands the model to listener.
 */
package app.faq;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.misanor.rscb.R;
import com.misanor.rscb.nli.model.FeedbackModel;

import java.util.ArrayList;
import java.util.regex.Pattern;

public final class FeedbackAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<FeedbackModel> items;

    public FeedbackAdapter(Context context, ArrayList<FeedbackModel> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Holds only the most recently inflated cell; each new holder replaces it.
     */
    public View cellView;

    /**
     * Null unless assigned from outside; while null, typed text still updates feedbackText but
     * nothing is passed on.
     */
    public FeedbackListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        cellView = View.inflate(context, R.layout.feedback_item_cell_new, null);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);

        cellView.setLayoutParams(lp);

        return new FeedbackViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FeedbackViewHolder vh = (FeedbackViewHolder) holder;

        final FeedbackModel currentItem = items.get(position);


        // questionType must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException. Rows whose value equals headerType or ratingType give the
        // question a 100 px top and 10 px bottom margin. For example, "303" parses to 303 and
        // takes this first branch.
        if (Integer.parseInt(items.get(position).questionType) == headerType) {

            LinearLayout.LayoutParams lp;
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.setMargins(0, 100, 0, 10);
            vh.questionText.setLayoutParams(lp);

            vh.questionText.setText(currentItem.question);

        } else if (Integer.parseInt(items.get(position).questionType) == ratingType) {

            LinearLayout.LayoutParams lp;
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            lp.setMargins(0, 100, 0, 10);
            vh.questionText.setLayoutParams(lp);

            vh.questionText.setText(currentItem.question);

        } else {
            // A recycled holder may still carry margin params set for a styled row, so other rows
            // get back the params captured when the holder was built.
            vh.questionText.setLayoutParams(vh.questionParams);
            vh.questionText.setText(currentItem.question);
        }


        // Every input group is hidden before the inputType checks, so a recycled row shows only
        // the widget its current row needs. An inputType matching none of the three leaves all
        // four views hidden.
        vh.ratingLayout.setVisibility(View.GONE);
        vh.categoryLayout.setVisibility(View.GONE);
        vh.spinnerView.setVisibility(View.GONE);
        vh.specificFeatureEdit.setVisibility(View.GONE);

        if (currentItem.inputType.equalsIgnoreCase("Button")) {
            String optionText = currentItem.options;

            // Options are separated by "|"
            String[] data = optionText.split(Pattern.quote("|"));

            // Pattern.quote is needed because a bare "|" regex matches the empty string and splits
            // between every character. The options need at least five parts: "A|B|C|D|E" fills the
            // buttons in order, extra parts are ignored, and fewer throw
            // ArrayIndexOutOfBoundsException.
            vh.rateOneButton.setText(data[0]);
            vh.rateTwoButton.setText(data[1]);
            vh.rateThreeButton.setText(data[2]);
            vh.rateFourButton.setText(data[3]);
            vh.rateFiveButton.setText(data[4]);

            vh.ratingLayout.setVisibility(View.VISIBLE);


            // Each button gets a new listener bound to this row's holder and model, replacing
            // whatever an earlier row set on the recycled button.
            vh.rateOneButton.setOnClickListener(new FeedbackOptionOneListener(this, vh, currentItem));

            vh.rateTwoButton.setOnClickListener(new FeedbackOptionTwoListener(this, vh, currentItem));

            vh.rateThreeButton.setOnClickListener(new FeedbackOptionThreeListener(this, vh, currentItem));

            vh.rateFourButton.setOnClickListener(new FeedbackOptionFourListener(this, vh, currentItem));

            vh.rateFiveButton.setOnClickListener(new FeedbackOptionFiveListener(this, vh, currentItem));


        } else if (currentItem.inputType.equalsIgnoreCase("DropDown")) {

            String optionText = currentItem.options;

            // Each "|"-separated part becomes one spinner entry in order, and the same array is
            // also given to the selection listener.
            String[] data = optionText.split(Pattern.quote("|"));

            ArrayAdapter<String> serviceAdapter = new ArrayAdapter<String>(
                    context,
                    android.R.layout.simple_spinner_dropdown_item,
                    data);

            vh.mostLikedSpinner.setAdapter(serviceAdapter);

            vh.mostLikedSpinner.setOnItemSelectedListener(new FeedbackSpinnerListener(this, data, vh, currentItem));

            vh.categoryLayout.setVisibility(View.VISIBLE);
            vh.spinnerView.setVisibility(View.VISIBLE);


        } else if (currentItem.inputType.equalsIgnoreCase("TextBox")) {
            vh.specificFeatureEdit.setVisibility(View.VISIBLE);

            // The old watcher must be removed first. Otherwise a recycled text box would keep
            // writing into the model of the row it showed before, as well as the current one.
            if (vh.textWatcher != null) {
                vh.specificFeatureEdit.removeTextChangedListener(vh.textWatcher);
            }
            vh.textWatcher = new FeedbackTextWatcher(this, currentItem);
            vh.specificFeatureEdit.addTextChangedListener(vh.textWatcher);
        }

    }

    /**
     * Compared with each row's parsed questionType.
     */
    public int headerType = 303;

    public int ratingType = 304;


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Last text typed into any text-box row; shared by all rows and overwritten on every change.
     */
    public String feedbackText;

    public final class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public TextView questionText;
        public ViewGroup.LayoutParams questionParams;
        public FeedbackTextWatcher textWatcher;

        public EditText featureEdit;
        public EditText specificFeatureEdit;

        public Button rateOneButton;
        public Button rateTwoButton;
        public Button rateThreeButton;
        public Button rateFourButton;
        public Button rateFiveButton;

        public LinearLayout ratingLayout;

        public RelativeLayout categoryLayout;

        public Spinner mostLikedSpinner;
        public View spinnerView;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            questionText = itemView.findViewById(R.id.tv_questions);
            // Captured before any bind changes the question's params, so onBindViewHolder can
            // restore the layout's own params on plain rows.
            questionParams = questionText.getLayoutParams();
            featureEdit = itemView.findViewById(R.id.etFeature);
            ratingLayout = itemView.findViewById(R.id.ratingLayout);
            categoryLayout = itemView.findViewById(R.id.spn_category);
            specificFeatureEdit = itemView.findViewById(R.id.etanySpecFeaturemost);
            spinnerView = itemView.findViewById(R.id.spn_view);

            LinearLayout linearLayout = itemView.findViewById(R.id.llmain);
            rateOneButton = itemView.findViewById(R.id.btnRateOne);
            rateTwoButton = itemView.findViewById(R.id.btnRateTwo);
            rateThreeButton = itemView.findViewById(R.id.btnRateThree);
            rateFourButton = itemView.findViewById(R.id.btnRateFour);
            rateFiveButton = itemView.findViewById(R.id.btnRateFive);

            mostLikedSpinner = itemView.findViewById(R.id.spn_most_liked_feature);

        }
    }


    /**
     * Receives each answer given on a row. The text watcher casts the listener to
     * FeedbackFragment, so any other implementation fails there.
     */
    public interface FeedbackListener {
        void addAnswer(FeedbackModel model);
    }


}
