package com.draroren.yishenghuo.ui.view;

class FragmentLoadRunnable implements Runnable {
    final OpenDoorWebFragment fragment;

    FragmentLoadRunnable(OpenDoorWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs loadPage each time this is posted, adding no checks of its own.
        fragment.loadPage();
    }
}
