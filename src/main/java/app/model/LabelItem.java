/*
 * Holds one label string, set at construction and publicly reassignable.
 */
package app.model;

public final class LabelItem {

    public String label;

    public LabelItem(String label) {
        this.label = label;
    }
}
