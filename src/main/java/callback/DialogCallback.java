package callback;

/**
 * The screen behind a message sheet closed by a DialogDismissListener.
 */
public interface DialogCallback {
}
