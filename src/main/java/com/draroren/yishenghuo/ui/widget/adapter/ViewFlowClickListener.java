/*
 * Handles clicks on one carousel row by mapping the stored raw position onto the adapter's real
 * item count and passing the result to the adapter's listener.
 */
package com.draroren.yishenghuo.ui.widget.adapter;

import android.view.View;

class ViewFlowClickListener implements View.OnClickListener {

    final ViewFlowAdapter adapter;

    final int position;

    ViewFlowClickListener(ViewFlowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Example: with 3 banners, raw position 8 becomes 8 % 3 = 2.
        int position = this.position%adapter.items.size();
        adapter.listener.onViewFlowClick(position);
    }
}
