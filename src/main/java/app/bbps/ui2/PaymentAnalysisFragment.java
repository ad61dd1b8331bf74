/*
 * Shows one month's payment total, passed as MONTH and AMOUNT arguments, as a single horizontal
 * bar. Below it is a pie of growth rates parsed from an inline JSON array, with the amount in the
 * pie centre. onCreate reads the arguments and onCreateView builds both charts. barEntries and
 * monthLabels are filled in step, so the bar at x n is labelled by monthLabels at index n.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.bbps.data.GrowthData;
import app.bbps.data.MonthData;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint(value = {"ValidFragment"})
public final class PaymentAnalysisFragment extends Fragment implements View.OnClickListener {

    public Resources resources;

    public View rootView;

    public HorizontalBarChart mChart;

    public PieChart pieChart;

    public int amount;

    public String month;

    // Source rows for the bar chart; built with a single MonthData from the arguments.
    public ArrayList<MonthData> monthAmounts;

    // Raw list of GrowthData parsed from growthJson; only the growth rate is used.
    public ArrayList growthList;

    public ArrayList<BarEntry> barEntries;

    public ArrayList<String> monthLabels;

    public JSONArray growthJson;

    // getArguments() is read without a null check, so it must be set before this runs. A missing
    // AMOUNT key reads as 0.
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.month = this.getArguments().getString("MONTH");
        this.amount = this.getArguments().getInt("AMOUNT");
    }

    public final void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.resources = this.getResources();
        this.rootView = inflater.inflate(R.layout.payment_chart_details, container, false);
        this.pieChart = this.rootView.findViewById(R.id.paymentAnalysisPieChart);
        this.mChart = this.rootView.findViewById(R.id.paymentAnalysisSingleMonthChart);
        ((BBPSActivity)Objects.requireNonNull(this.getActivity())).setToolbarTitle(this.resources.getString(R.string.bbps_lbl_payment_analysis));
        // The lists are rebuilt on every onCreateView call, so a recreated view never stacks entries
        // from an earlier one.
        this.barEntries = new ArrayList<>();
        this.monthLabels = new ArrayList<>();
        this.monthAmounts = new ArrayList<>();
        // Only one MonthData is added, so the loop below runs once and gives a bar at x 0 labelled
        // with month.
        this.monthAmounts.add(new MonthData(this.month, this.amount));

        // The loop index becomes both the bar's x value and its label index, which
        // IndexAxisValueFormatter relies on.
        for (int n = 0; n < this.monthAmounts.size(); ++n) {
            String month = this.monthAmounts.get(n).month;
            float amount = this.monthAmounts.get(n).amount;
            this.barEntries.add(new BarEntry(n, amount));
            this.monthLabels.add(month);
        }

        // The set label appears only in the legend, which is disabled further down.
        BarDataSet set = new BarDataSet(this.barEntries, "Payment analysis "
                + this.month);
        int n1 = Color.parseColor("#25C7AE");
        // The colour list is created only if absent, then cleared, so the set ends with exactly one
        // color.
        if (set.getColors() == null) {
            set.setColors(new ArrayList<Integer>());
        }
        set.getColors().clear();
        set.getColors().add(n1);
        set.setValueTextSize(14f);
        // One data set means one bar per MonthData.
        BarData data = new BarData(new IBarDataSet[]{set});
        mChart.setData(data);
        // Bars take 0.9 of each 1.0 x step, leaving a small gap.
        data.setBarWidth(0.9f);
        XAxis xAxis = mChart.getXAxis();
        IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(this.monthLabels);
        xAxis.setValueFormatter(formatter);

        XAxis.XAxisPosition position = XAxis.XAxisPosition.BOTTOM;
        xAxis.setPosition(position);

        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // With granularity 1 the axis labels fall only on whole x values, so each label maps to
        // exactly one index.
        xAxis.setGranularity(1.0f);
        xAxis.setGranularityEnabled(true);
        xAxis.resetAxisMinimum();

        YAxis yAxis = mChart.getAxisLeft();
        // Both value axes start at zero so the bar grows from zero, and both are hidden so no
        // value scale is drawn.
        yAxis.setAxisMinimum(0f);
        yAxis.setEnabled(false);

        yAxis = mChart.getAxisRight();
        yAxis.setAxisMinimum(0f);
        yAxis.setEnabled(false);

        // Pads the x range by half a bar so edge bars are not clipped.
        mChart.setFitBars(true);
        mChart.setDrawValueAboveBar(true);
        Description desc = mChart.getDescription();
        desc.setEnabled(true);
        mChart.setDrawGridBackground(false);

        mChart.getAxisLeft().setDrawGridLines(false);
        mChart.getXAxis().setDrawGridLines(false);
        // Recomputes ranges after the data and axis changes above, before the redraw.
        mChart.notifyDataSetChanged();
        mChart.getAxisRight().setDrawGridLines(false);

        mChart.setDrawBorders(false);
        mChart.getLegend().setEnabled(false);
        mChart.invalidate();
        ArrayList pieEntries = new ArrayList();
        this.growthList = new ArrayList();

        try {
            // Four objects, each with growthrate, date and amount strings; each becomes one pie
            // slice.
            this.growthJson = new JSONArray("[{\n" +
                    "\t\"growthrate\": \"30.2%\",\n" +
                    "\t\"date\": \"15-06-2020\",\n" +
                    "\t\"amount\": \"500\"\n" +
                    "}, {\n" +
                    "\t\"growthrate\": \"23.5%\",\n" +
                    "\t\"date\": \"15-05-2020\",\n" +
                    "\t\"amount\": \"300\"\n" +
                    "}, {\n" +
                    "\t\"growthrate\": \"15.5%\",\n" +
                    "\t\"date\": \"15-03-2020\",\n" +
                    "\t\"amount\": \"190\"\n" +
                    "}, {\n" +
                    "\t\"growthrate\": \"38.8%\",\n" +
                    "\t\"date\": \"15-02-2020\",\n" +
                    "\t\"amount\": \"800\"\n" +
                    "}]");
            int n = 0;
            while (n < this.growthJson.length()) {
                // Each element is re-serialised and mapped by Gson into GrowthData.
                this.growthList.add(new Gson().fromJson(this.growthJson.getJSONObject(n).toString(), GrowthData.class));
                ++n;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator iterator = this.growthList.iterator();

        while (iterator.hasNext()) {
            GrowthData growthData = (GrowthData) iterator.next();
            // The percent sign is stripped before parsing, so "30.2%" becomes 30.2f; slice sizes
            // follow these values.
            float growthRate = Float.parseFloat(growthData.growthRate.replace("%", ""));
            // Entries carry a value only, so slices have no labels.
            pieEntries.add(new PieEntry(growthRate));
        }

        // Animate both axes of the pie chart over three seconds
        pieChart.animateXY(3000, 3000);

        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        int[] colors2 = ColorTemplate.COLORFUL_COLORS;

        // The template colours are applied in order, one per slice.
        dataSet.setColors(colors2);
        // Slice values are hidden, so the four-decimal formatter set next affects nothing unless
        // values are turned on.
        dataSet.setDrawValues(false);
        dataSet.setValueFormatter(new DefaultValueFormatter(4));
        PieData data2 = new PieData(dataSet);
        pieChart.setData(data2);

        // The centre text is the escaped sign, a space and the AMOUNT argument.
        pieChart.setCenterText("\u20B9 " + this.amount);
        pieChart.setCenterTextSize(14.0f);
        pieChart.setCenterTextColor(Color.BLUE);
        Description desc1 = new Description();
        desc1.setText("Growth rate per month");
        pieChart.setDescription(desc1);
        pieChart.invalidate();
        return rootView;
    }
}
