/*
 * Runnable bound to an OwnerAauthenticationFragment whose run method does nothing, so posting it
 * has no effect.
 */
package com.draroren.yishenghuo.ui.view;

class OwnerNoOpRunnable implements Runnable {
    final OwnerAauthenticationFragment fragment;

    OwnerNoOpRunnable(OwnerAauthenticationFragment frag) {
        this.fragment = frag;
    }

    @Override
    public void run() {
    }
}
