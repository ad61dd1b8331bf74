/*
 * Draws a horizontal bar chart of monthly payment totals with MPAndroidChart. onCreateView finds
 * the chart views and wires the two radio buttons and chart taps to separate listener classes that
 * receive this fragment. It then builds six month and amount pairs in code, turns them into bar
 * entries and labels, and styles the chart. Each bar's x value is its list index, and the x axis
 * maps that index back to the month name, so barEntries and monthLabels must be filled in the same
 * order. The toolbar title is set through a BBPSActivity host.
 */
package app.bbps.ui2;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.bbps.data.MonthData;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fragment to load the Payment Analysis Chart.
 */
@SuppressLint("ValidFragment")
public final class PaymentAnalysisFragment2 extends Fragment implements View.OnClickListener {

    public ArrayList<MonthData> monthlyData;
    public HorizontalBarChart barChart;
    public ArrayList<BarEntry> barEntries;
    public ArrayList<String> monthLabels;
    public Resources resources;
    public RadioButton categoryRadio, dateRangeRadio;
    public RelativeLayout dateSelectionLayout;

    public String title;
    public int index;

    /**
     * The Fragments root View.
     */
    public View rootView;

    public PaymentAnalysisFragment2() {
        // Required empty public constructor.
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment.
        rootView = inflater.inflate(R.layout.payment_horizontal_chart, container, false);

        resources = getResources();

        // Must run before the chart is configured below, because it assigns barChart.
        initializeViews(rootView);

        categoryRadio = rootView.findViewById(R.id.rb1_category);
        dateRangeRadio = rootView.findViewById(R.id.rb2_data_range);
        dateSelectionLayout = rootView.findViewById(R.id.rlDateSelection);
        // The two radio buttons get different listener classes, and each is given this fragment.
        categoryRadio.setOnClickListener(new RadioSelectListener(this));
        dateRangeRadio.setOnClickListener(new OptionSwitchListener(this));

        ((BBPSActivity) Objects.requireNonNull(getActivity())).setToolbarTitle(resources.getString(R.string.bbps_lbl_payment_analysis));

        // The lists are created anew on each onCreateView, so recreating the view does not
        // duplicate bars.
        barEntries = new ArrayList<>();
        monthLabels = new ArrayList<>();
        monthlyData = new ArrayList<>();


        //Placeholder data.
        MonthData monthData1 = new MonthData("Feb 2020", 400);
        monthlyData.add(monthData1);
        MonthData monthData2 = new MonthData("March 2020", 700);
        monthlyData.add(monthData2);
        MonthData monthData3 = new MonthData("April 2020", 300);
        monthlyData.add(monthData3);
        MonthData monthData4 = new MonthData("May 2020", 450);
        monthlyData.add(monthData4);
        MonthData monthData5 = new MonthData("June 2020", 200);
        monthlyData.add(monthData5);
        MonthData monthData6 = new MonthData("July 2020", 900);
        monthlyData.add(monthData6);

        // Index i becomes the bar's x position; for i = 1 this adds BarEntry(1, 700) and the label
        // "March 2020".
        for (int i = 0; i < monthlyData.size(); i++) {
            //populate arraylist to be used to add our entries to graph
            //x-axis values will be according to below list
            String xAxisLabels = monthlyData.get(i).month;
            int yAxisLabels = monthlyData.get(i).amount;
            barEntries.add(new BarEntry(i, yAxisLabels));
            monthLabels.add(xAxisLabels);
        }


        BarDataSet dataset = new BarDataSet(barEntries, "Payment analysis for last 6 months");
        // Every bar uses one colour, and each bar's value is drawn as text of size 14.
        dataset.setColors(Color.parseColor("#25C7AE"));
        dataset.setValueTextSize(14f);
        BarData data = new BarData(dataset);

        barChart.setData(data);
        // The width of 0.5 is in x-axis units, so each bar fills half of the one-unit step between
        // indexes.
        data.setBarWidth(0.5f);

        XAxis xAxis = barChart.getXAxis();

        // IndexAxisValueFormatter turns the x value i into monthLabels[i]. Granularity 1 stops the
        // axis from placing labels between bars, where they would repeat or misplace month names.
        xAxis.setValueFormatter(new IndexAxisValueFormatter(monthLabels));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1.0f);
        xAxis.setGranularityEnabled(true);
        xAxis.resetAxisMinimum();

        YAxis left = barChart.getAxisLeft();
        // Both value axes start at zero so bar lengths stay proportional to the amounts. Both are
        // hidden because each bar shows its own value.
        left.setAxisMinimum(0f);
        left.setEnabled(false);

        YAxis right = barChart.getAxisRight();
        right.setAxisMinimum(0f);
        right.setEnabled(false);

        // setFitBars pads the x range by half a bar width at each end so the outer bars are not
        // clipped.
        barChart.setFitBars(true);
        barChart.setDrawValueAboveBar(true);
        barChart.getDescription().setEnabled(true);
        barChart.setDrawGridBackground(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getXAxis().setDrawGridLines(false);
        barChart.notifyDataSetChanged();

        // Replaces the enabled default description with the chart caption; the legend is switched
        // off just below.
        Description description = new Description();
        description.setText("Payment analysis for last 6 months");
        barChart.setDescription(description);
        barChart.getAxisRight().setDrawGridLines(false);
        barChart.setDrawBorders(false);
        barChart.getLegend().setEnabled(false);
        // invalidate redraws the chart with the data and styling set above.
        barChart.invalidate();

        // Taps on a bar go to ChartSelectionListener, which is given this fragment.
        barChart.setOnChartValueSelectedListener(new ChartSelectionListener(this));

        return rootView;
    }

    /**
     * Assigns barChart from the layout; the pie chart and single-month chart are looked up into
     * locals only.
     */
    private void initializeViews(View rootView) {
        //BarChart
        barChart = rootView.findViewById(R.id.paymentAnalysisChart);
        PieChart pieChart = rootView.findViewById(R.id.paymentAnalysisPieChart);
        HorizontalBarChart singleMonthChart = rootView.findViewById(R.id.paymentAnalysisSingleMonthChart);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
