/*
 * Before each draw, copies the rotation of the impl's view o into the impl's field h when the two
 * differ, and returns true so the pending draw goes ahead.
 */
package fab;

import android.view.ViewTreeObserver;

import com.google.android.material.floatingactionbutton.FloatingActionButtonImpl;

public final class RotationUpdateListener implements ViewTreeObserver.OnPreDrawListener {
    public final FloatingActionButtonImpl fab;

    @Override // android.view.ViewTreeObserver.OnPreDrawListener
    public final boolean onPreDraw() {
        FloatingActionButtonImpl impl = fab;
        float rotation = impl.o.getRotation();
        if (impl.h != rotation) {
            impl.h = rotation;
        }
        return true;
    }

    public RotationUpdateListener(FloatingActionButtonImpl impl) {
        fab = impl;
    }
}
