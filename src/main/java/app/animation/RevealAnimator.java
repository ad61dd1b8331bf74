/*
 * Builds a circular-reveal animation for a CircularRevealWidget by pairing a property animator on
 * the widget's reveal info with the platform's clipping reveal, both ending at the same centre and
 * radius.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

public final class RevealAnimator {
    // Runs the reveal-info animation together with a platform circular reveal.
    public static Animator createRevealAnimator(CircularRevealWidget circularRevealView, float centerX, float centerY, float endRadius) {
        // The object animator moves the widget's own RevealInfo from its current value to the
        // target centre and radius, using the library's evaluator to interpolate between them.
        ObjectAnimator objectAnimator = ObjectAnimator.ofObject(circularRevealView, CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL, CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL, new CircularRevealWidget.RevealInfo[]{new CircularRevealWidget.RevealInfo(centerX, centerY, endRadius)});
        // The current reveal info supplies the start radius for the platform reveal, so it must be
        // set before this call; when it is null the method throws below.
        CircularRevealWidget.RevealInfo revealInfo = circularRevealView.getRevealInfo();
        Animator createCircularReveal;
        if (revealInfo != null) {
            // The widget must also be a View for this cast; the centre coordinates are truncated,
            // so 12.9 becomes 12.
            createCircularReveal = ViewAnimationUtils.createCircularReveal((View) circularRevealView, (int) centerX, (int) centerY, revealInfo.radius, endRadius);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[]{objectAnimator, createCircularReveal});
            return animatorSet;
        }
        throw new IllegalStateException("Caller must set a non-null RevealInfo before calling this.");
    }
}
