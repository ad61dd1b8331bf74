/*
 * Applies each float frame of an animator as the text size of a PIN field's paint and invalidates
 * the field, so every size change is drawn at once.
 */
package app.pin.callbacks;

import android.animation.ValueAnimator;

import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class TextSizeAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PinEntryEditText editText;

    public TextSizeAnimatorListener(PinEntryEditText pinEntryEditText) {
        this.editText = pinEntryEditText;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.editText.textPaint.setTextSize(((Float) valueAnimator.getAnimatedValue()).floatValue());
        this.editText.invalidate();
    }
}
