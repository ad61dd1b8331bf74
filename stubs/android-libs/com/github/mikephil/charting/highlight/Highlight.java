/*
 * Stands in for MPAndroidChart (not served by the registry) and holds data only.
 */
package com.github.mikephil.charting.highlight;

/**
 * A selected value. Nothing here selects one, so it has no members yet.
 */
public class Highlight {
}
