/*
 * Click handler that just finishes NotifierActivity, leaving the alarm lists as they are.
 */
package com.draroren.yishenghuo.ui.view;

import android.view.View;

class NotifierCloseListener implements View.OnClickListener {
    final NotifierActivity activity;

    NotifierCloseListener(NotifierActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
