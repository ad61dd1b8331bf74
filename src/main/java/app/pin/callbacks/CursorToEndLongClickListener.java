/*
 * Handles a long press on a PIN field by moving the caret to the end of its text.
 */
package app.pin.callbacks;

import android.view.View;

import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class CursorToEndLongClickListener implements View.OnLongClickListener {
    public final PinEntryEditText editText;

    public CursorToEndLongClickListener(PinEntryEditText pinEntryEditText) {
        this.editText = pinEntryEditText;
    }

    @Override
    public final boolean onLongClick(View view) {
        PinEntryEditText pinEntryEditText = this.editText;
        pinEntryEditText.setSelection(pinEntryEditText.getText().length());
        // Returning true consumes the press, so no default long-press handling runs after it.
        return true;
    }
}
