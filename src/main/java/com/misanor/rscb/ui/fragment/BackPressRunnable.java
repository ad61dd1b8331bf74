/*
 * Runnable that calls onBackPressed on the activity hosting the given ReferFriendFragment; that
 * fragment posts it with a delay after a successful send.
 */
package com.misanor.rscb.ui.fragment;

import java.util.Objects;

public final class BackPressRunnable implements Runnable {
    public final ReferFriendFragment referFriendFragment;

    public BackPressRunnable(ReferFriendFragment referFriendFragment) {
        this.referFriendFragment = referFriendFragment;
    }

    @Override
    public void run() {
        // getActivity() is read only when run() fires, so if the fragment has been detached by
        // then, requireNonNull throws NullPointerException.
        Objects.requireNonNull(referFriendFragment.getActivity()).onBackPressed();
    }
}
