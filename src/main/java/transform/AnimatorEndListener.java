/*
 * Listener bound to an ExpandableTransformationBehavior. When the animation ends, it sets that
 * behavior's b_4 field to null. It overrides no other callback.
 */
package transform;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.transformation.ExpandableTransformationBehavior;

public final class AnimatorEndListener extends AnimatorListenerAdapter {
    public final ExpandableTransformationBehavior behavior;

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.behavior.b_4 = null;
    }

    public AnimatorEndListener(ExpandableTransformationBehavior expandableTransformationBehavior) {
        this.behavior = expandableTransformationBehavior;
    }
}
