/*
 * Feeds each integer frame of a value animator into the alpha of a PIN field's text paint, so
 * animating the value fades the drawn characters in or out.
 */
package app.pin.callbacks;

import android.animation.ValueAnimator;

import com.misanor.rscb.registration.customviews.PinEntryEditText;

public final class AlphaAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PinEntryEditText editText;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.editText.textPaint.setAlpha((Integer) valueAnimator.getAnimatedValue());
    }

    public AlphaAnimatorListener(PinEntryEditText pinEntryEditText) {
        this.editText = pinEntryEditText;
    }
}
