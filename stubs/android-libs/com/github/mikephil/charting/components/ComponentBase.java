/*
 * Stands in for MPAndroidChart (not served by the registry) and holds data only.
 */
package com.github.mikephil.charting.components;

/**
 * Whether a part of a chart (axis, legend, description) is shown.
 */
public abstract class ComponentBase {

    protected boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
