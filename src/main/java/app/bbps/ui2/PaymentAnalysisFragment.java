package app.bbps.ui2;

import android.animation.ObjectAnimator;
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.misanor.rscb.R;
import com.misanor.rscb.bbps.BBPSActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows a one-month bar chart built from the MONTH and AMOUNT arguments, and a pie chart of growth
 * rates parsed from JSON.
 */
@SuppressLint(value = {"ValidFragment"})
public final class PaymentAnalysisFragment extends Fragment implements View.OnClickListener {

    public Resources resources;

    public View rootView;

    public HorizontalBarChart mChart;

    public PieChart pieChart;

    public int amount;

    public String month;

    public ArrayList<MonthData> monthAmounts;

    public ArrayList growthList;

    public ArrayList<BarEntry> barEntries;

    public ArrayList<String> monthLabels;

    public JSONArray growthJson;

    // this.h is read without a null check, so it must be set before this runs. A missing AMOUNT
    // key reads as 0.
    @Override
    public final void J(Bundle bundle) {
        super.J(bundle);
        this.month = this.h.getString("MONTH");
        this.amount = this.h.getInt("AMOUNT");
    }

    public final void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public final View K(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.resources = this.w();
        this.rootView = inflater.inflate(R.layout.payment_chart_details, container, false);
        this.pieChart = (PieChart)this.rootView.findViewById(R.id.paymentAnalysisPieChart);
        this.mChart = (HorizontalBarChart)this.rootView.findViewById(R.id.paymentAnalysisSingleMonthChart);
        ((BBPSActivity)Objects.requireNonNull(this.m())).setToolbarTitle(this.resources.getString(R.string.bbps_lbl_payment_analysis));
        // The lists are rebuilt on every K call, so a recreated view never stacks entries from an
        // earlier one.
        this.barEntries = new ArrayList<>();
        this.monthLabels = new ArrayList<>();
        this.monthAmounts = new ArrayList<>();
        this.monthAmounts.add(new MonthData(this.month, this.amount));

        // Only one MonthData is added, so this yields a single bar at x = 0. monthLabels stays
        // index-aligned with barEntries, so entry n gets label n.
        for (int n = 0; n < this.monthAmounts.size(); ++n) {
            String month = this.monthAmounts.get(n).month;
            float amount = this.monthAmounts.get(n).amount;
            this.barEntries.add(new BarEntry(n, amount));
            this.monthLabels.add(month);
        }

        e2.b_2 set = new e2.b_2(this.barEntries, "Payment analysis "
                + this.month);
        int n1 = Color.parseColor("#25C7AE");
        // set.a is created only if absent, then cleared, so the set ends with exactly one color.
        if (set.a == null) {
            set.a = new ArrayList<Integer>();
        }
        set.a.clear();
        set.a.add(n1);
        set.m = l2.i_2.c(14f);
        e2.a_2 data = new e2.a_2(new i2.a_2[]{set});
        mChart.setData(data);
        data.j = 0.9f;
        XAxis xAxis = mChart.getXAxis();
        f2.d_2 formatter = new f2.d_2(this.monthLabels);
        xAxis.f = formatter;

        XAxis.XAxisPosition position = XAxis.XAxisPosition.BOTTOM;
        xAxis.C = position;

        xAxis.q = false;
        xAxis.r = true;

        xAxis.o = 1.0f;
        xAxis.p = true;
        xAxis.a();

        YAxis yAxis = mChart.getAxisLeft();
        yAxis.f();
        yAxis.a = false;

        yAxis = mChart.getAxisRight();
        yAxis.f();
        yAxis.a = false;

        mChart.setFitBars(true);
        mChart.setDrawValueAboveBar(true);
        d2.c_2 desc = mChart.getDescription();
        desc.a = true;
        mChart.setDrawGridBackground(false);

        mChart.getAxisLeft().q = false;
        mChart.getXAxis().q = false;
        mChart.e();
        mChart.getAxisRight().q = false;

        mChart.setDrawBorders(false);
        mChart.getLegend().a = false;
        mChart.invalidate();
        ArrayList pieEntries = new ArrayList();
        this.growthList = new ArrayList();

        // A JSONException stops the loop at the failing element. Objects parsed before it stay in
        // growthList, and the method carries on.
        try {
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
                this.growthList.add(new d4.g_2().b(this.growthJson.getJSONObject(n).toString(), GrowthData.class));
                ++n;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Iterator iterator = this.growthList.iterator();

        while (iterator.hasNext()) {
            GrowthData growthData = (GrowthData) iterator.next();
            int growthRate = Integer.parseInt(growthData.growthRate);
            pieEntries.add(new PieEntry(growthRate));
        }

        // Animate both axes of the pie chart over three seconds
        a2.a_2 chartAnimator = pieChart.v;
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(chartAnimator, "phaseY", new float[]{0.0f, 1.0f});
        animatorY.setDuration(3000);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(chartAnimator, "phaseX", new float[]{0.0f, 1.0f});
        animatorX.setDuration(3000);
        // Only animatorY gets the update listener. Both animators start together with the same
        // 3000 ms duration, so its callbacks span the X animation as well.
        animatorY.addUpdateListener(chartAnimator.a);
        animatorX.start();
        animatorY.start();

        PieDataSet dataSet = new PieDataSet(pieEntries);
        int[] colors2 = l2.a_2.a;

        dataSet.p0(colors2);
        dataSet.j = false;
        dataSet.f = (new g.c_2(4));
        e2.g_2 data2 = new e2.g_2(dataSet);
        pieChart.setData(data2);

        // Rupee sign plus the raw int with no separators, e.g. 500 becomes "₹ 500" and a missing
        // AMOUNT shows "₹ 0".
        pieChart.setCenterText("\u20B9 " + this.amount);
        pieChart.setCenterTextSize(14.0f);
        pieChart.setCenterTextColor(Color.BLUE);
        d2.c_2 desc1 = new d2.c_2();
        desc1.f = "Growth rate per month";
        pieChart.setDescription(desc1);
        pieChart.invalidate();
        return rootView;
    }
}
