package com.draroren.yishenghuo.ui.view;

class FragmentLoadRunnable implements Runnable {
    final OpenDoorWebFragment fragment;

    FragmentLoadRunnable(OpenDoorWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs initViews each time this is posted, adding no checks of its own.
        fragment.initViews();
    }
}
