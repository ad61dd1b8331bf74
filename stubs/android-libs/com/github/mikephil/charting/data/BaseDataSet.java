/*
 * Stands in for MPAndroidChart (not served by the registry) and holds data only.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The label, colours and value settings of a data set.
 */
public abstract class BaseDataSet<T extends Entry> implements IDataSet<T> {

    /** The default colour of a new data set (the library's light blue). */
    private static final int DEFAULT_COLOR = 0xFF8CEAFF;

    protected List<Integer> mColors;

    private String mLabel;

    protected ValueFormatter mValueFormatter;

    protected boolean mDrawValues = true;

    /** As given to setValueTextSize, in dp. */
    protected float mValueTextSize = 17f;

    public BaseDataSet(String label) {
        mColors = new ArrayList<Integer>();
        mColors.add(DEFAULT_COLOR);
        mLabel = label;
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColors(int... colors) {
        List<Integer> list = new ArrayList<Integer>();
        for (int color : colors) {
            list.add(color);
        }
        mColors = list;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }
}
