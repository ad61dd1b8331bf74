/*
 * Mutable holder pairing a drawable icon with its title string.
 */
package app.model;

import android.graphics.drawable.Drawable;

public final class IconItem {

    public Drawable icon;
    public String title;
}
