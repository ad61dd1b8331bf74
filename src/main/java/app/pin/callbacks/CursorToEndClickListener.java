/*
 * On every tap, moves a PIN field's caret to the end of its current text, then forwards the click
 * to the field's own clickListener when one is set.
 */
package app.pin.callbacks;

import android.view.View;

import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class CursorToEndClickListener implements View.OnClickListener {
    public final PinEntryEditText editText;

    @Override
    public final void onClick(View view) {
        PinEntryEditText pinEntryEditText = this.editText;
        // The caret is moved before the forwarded listener runs, so that listener already sees the
        // end position.
        pinEntryEditText.setSelection(pinEntryEditText.getText().length());
        View.OnClickListener onClickListener = this.editText.clickListener;
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
    }

    public CursorToEndClickListener(PinEntryEditText pinEntryEditText) {
        this.editText = pinEntryEditText;
    }
}
