/*
 * Runnable that makes the given fragment's host activity handle a back press; it throws
 * NullPointerException if the fragment has no activity when run.
 */
package com.misanor.rscb.ui.fragment;

import androidx.fragment.app.FragmentActivity;

import java.util.Objects;

public final class BackPressAction implements Runnable {
    public final FeedbackFragment fragment;

    public BackPressAction(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        Objects.requireNonNull(activity);
        activity.onBackPressed();
    }
}
