/*
 * Writes each float frame of an animator into one slot of a PIN field's charAnimationValues array,
 * picked by the index given at construction, and redraws the field so that slot's character
 * animates.
 */
package app.pin.callbacks;

import android.animation.ValueAnimator;

import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class FloatArrayAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PinEntryEditText editText;
    public final int index;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.editText.charAnimationValues[this.index] = (Float) valueAnimator.getAnimatedValue();
        this.editText.invalidate();
    }

    public FloatArrayAnimatorListener(PinEntryEditText pinEntryEditText, int i) {
        this.editText = pinEntryEditText;
        this.index = i;
    }
}
