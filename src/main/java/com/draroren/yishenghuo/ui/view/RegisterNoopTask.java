/*
 * Runnable that does nothing when run; it only holds the register fragment.
 */
package com.draroren.yishenghuo.ui.view;

class RegisterNoopTask implements Runnable {
    final RegisterFragment fragment;

    RegisterNoopTask(RegisterFragment frag) {
        fragment = frag;
    }

    @Override
    public void run() {
    }
}
