/*
 * Draws the floating button's shadow through platform elevation and a StateListAnimator, not
 * through a drawn shadow. i builds one animator per view state from three elevation values, using
 * createShadowAnimator for most states. d and j turn the current elevation into insets only while
 * the outer button's k flag is set, and report zero or null otherwise. f, h and l are left empty.
 */
package fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.graphics.Rect;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

import java.util.ArrayList;

import shadow.ElevationDelegate;
import shadow.ShadowMetrics;
import widget.ButtonView;

public final class LollipopFabImpl extends FloatingActionButtonImpl {
    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final float c() {
        // Reports the platform elevation of view o.
        return this.o.getElevation();
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void d(Rect rect) {
        ElevationDelegate delegate = this.p;
        if (((FloatingActionButton.a_2) delegate).this$0.k) {
            ((FloatingActionButton.a_2) delegate).this$0.getSizeDimension();
            // Example: elevation 4 plus k of 2 gives 6, so left and right become ceil(6) = 6 and
            // top and bottom become ceil(9) = 9. The vertical inset is always 1.5 times the
            // horizontal one, rounded up.
            float elevation = this.o.getElevation() + this.k;
            int inset = ShadowMetrics.shadowInset;
            int horizontal = (int) Math.ceil(elevation);
            int vertical = (int) Math.ceil(elevation * 1.5f);
            rect.set(horizontal, vertical, horizontal, vertical);
            return;
        }
        // With the flag off, the button gets no insets at all.
        rect.set(0, 0, 0, 0);
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void f() {
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void g() {
        n();
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void h(int[] iArr) {
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void j(Rect rect) {
        if (((FloatingActionButton.a_2) this.p).this$0.k) {
            // This InsetDrawable wraps no drawable. It only carries the rect's four insets to the
            // outer button, while the flag-off path passes null instead.
            InsetDrawable insetDrawable = new InsetDrawable(null, rect.left, rect.top, rect.right, rect.bottom);
            FloatingActionButton.c(((FloatingActionButton.a_2) this.p).this$0, insetDrawable);
            return;
        }
        FloatingActionButton.c(((FloatingActionButton.a_2) this.p).this$0, null);
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void l() {
    }

    public LollipopFabImpl(ButtonView view, ElevationDelegate delegate) {
        super(view, delegate);
    }

    @Override // com.google.android.material.floatingactionbutton.FloatingActionButtonImpl
    public final void i(float f, float f2, float f3) {
        int i = Build.VERSION.SDK_INT;
        StateListAnimator stateListAnimator = new StateListAnimator();
        // State u rests at elevation f with translationZ f3. States v, w and x all use elevation f
        // with translationZ f2.
        stateListAnimator.addState(FloatingActionButtonImpl.u, createShadowAnimator(f, f3));
        stateListAnimator.addState(FloatingActionButtonImpl.v, createShadowAnimator(f, f2));
        stateListAnimator.addState(FloatingActionButtonImpl.w, createShadowAnimator(f, f2));
        stateListAnimator.addState(FloatingActionButtonImpl.x, createShadowAnimator(f, f2));
        AnimatorSet animatorSet = new AnimatorSet();
        ArrayList arrayList = new ArrayList();
        // The y-state sequence first sets elevation to f with no delay. On API 24 and lower, it
        // then animates translationZ to its current value for 100 ms, which holds it in place.
        // Finally translationZ moves to 0 over 100 ms.
        arrayList.add(ObjectAnimator.ofFloat(this.o, "elevation", f).setDuration(0L));
        if (i <= 24) {
            View view = this.o;
            arrayList.add(ObjectAnimator.ofFloat(view, View.TRANSLATION_Z, view.getTranslationZ()).setDuration(100L));
        }
        arrayList.add(ObjectAnimator.ofFloat(this.o, View.TRANSLATION_Z, 0.0f).setDuration(100L));
        animatorSet.playSequentially((Animator[]) arrayList.toArray(new Animator[0]));
        animatorSet.setInterpolator(FloatingActionButtonImpl.t);
        stateListAnimator.addState(FloatingActionButtonImpl.y, animatorSet);
        // State z drops both elevation and translationZ to zero at once, without the 100 ms ease.
        stateListAnimator.addState(FloatingActionButtonImpl.z, createShadowAnimator(0.0f, 0.0f));
        this.o.setStateListAnimator(stateListAnimator);
        // The animator is always installed, but n only runs while the outer button's flag is set.
        if (((FloatingActionButton.a_2) this.p).this$0.k) {
            n();
        }
    }

    /**
     * Plays two animators together: elevation jumps to f with zero duration, while translationZ
     * moves to f2 over 100 ms with interpolator t. For example, (6, 2) ends at elevation 6 with a
     * translationZ of 2.
     */
    public final Animator createShadowAnimator(float f, float f2) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(ObjectAnimator.ofFloat(this.o, "elevation", f).setDuration(0L)).with(ObjectAnimator.ofFloat(this.o, View.TRANSLATION_Z, f2).setDuration(100L));
        animatorSet.setInterpolator(FloatingActionButtonImpl.t);
        return animatorSet;
    }
}
