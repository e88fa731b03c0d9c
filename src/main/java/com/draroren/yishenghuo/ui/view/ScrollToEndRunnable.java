/*
 * Scrolls the selected-thumbnail strip to its right end. The scroll offset is the strip's measured
 * width minus the scroll view's width.
 */
package com.draroren.yishenghuo.ui.view;

class ScrollToEndRunnable implements Runnable {
    final AlbumCheckListener holder;

    ScrollToEndRunnable(AlbumCheckListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        int offset = holder.fragment.chooseImageLayout.getMeasuredWidth()
                - holder.fragment.horizontalScroll.getWidth();
        // A zero or negative offset means all thumbnails fit, for example 300 px of content in a
        // 480 px view, so no scroll happens.
        if (offset > 0) {
            holder.fragment.horizontalScroll.smoothScrollTo(offset, 0);
        }
    }
}
