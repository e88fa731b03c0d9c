/*
 * Dialog button handler that ends the goods screen: the activity's result is set to code 1 with an
 * intent naming WebInfoActivity, then the activity finishes so its caller receives that result.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class GoodsExitDialogListener implements DialogInterface.OnClickListener {
    final GoodsFragment fragment;

    GoodsExitDialogListener(GoodsFragment goodsFragment) {
        fragment = goodsFragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.activity, WebInfoActivity.class);
        fragment.activity.setResult(1, intent);
        fragment.activity.finish();
    }
}
