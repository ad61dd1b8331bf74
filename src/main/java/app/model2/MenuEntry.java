/*
 * Mutable holder pairing title and subtitle text with an Android Drawable icon.
 */
package app.model2;

import android.graphics.drawable.Drawable;

public final class MenuEntry {
    public String title;
    public String subtitle;
    public Drawable icon;
}
