/*
 * Declares a two-outcome callback, one method for cancel and one for confirm.
 */
package app.callback;

public interface ActionCallback {
    void onCancel();

    void onConfirm();
}
