/*
 * Builds a two-state selector from a base ColorStateList, deriving each colour by looking up a
 * state in the base list and doubling its alpha. createSelectorColors calls getStateColor twice:
 * the selected+pressed colour is used when the view is selected, and the pressed colour is used
 * otherwise.
 */
package app.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

public final class ColorStates {

    public static final int[] pressedState = new int[]{
            android.R.attr.state_pressed};
    public static final int[] selectedPressedState = new int[]{
            android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] selectedState = new int[]{
            android.R.attr.state_selected};

    /**
     * ColorStateList returns the first entry whose state set matches, and StateSet.NOTHING matches
     * every state, so the selected entry must come before it.
     */
    public static ColorStateList createSelectorColors(ColorStateList baseColorStateList) {
        int[][] states = new int[2][];
        int[] colors = new int[2];

        // selected active
        states[0] = selectedState;
        colors[0] = getStateColor(baseColorStateList, selectedPressedState);

        // normal
        states[1] = StateSet.NOTHING;
        colors[1] = getStateColor(baseColorStateList, pressedState);

        return new ColorStateList(states, colors);
    }

    public static int getStateColor(ColorStateList baseColorStateList, int[] attrs) {
        // A null list gives 0, whose alpha is 0 and stays 0 after doubling, so the result is fully
        // transparent.
        final int baseColor = (baseColorStateList != null) ? baseColorStateList
                .getColorForState(attrs, baseColorStateList.getDefaultColor()) : 0;
        // double the alpha, capped at fully opaque
        final int alpha =
                (int) (2 * Color.alpha(baseColor));
        // For example, alpha 100 becomes 200, while alpha 180 would become 360 and is clamped to
        // 255.
        return ColorUtils.setAlphaComponent(baseColor, Math.min(alpha, 255));
    }
}
