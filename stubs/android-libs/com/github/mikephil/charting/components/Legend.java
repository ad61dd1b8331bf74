/*
 * Stands in for MPAndroidChart (not served by the registry) and holds data only.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
