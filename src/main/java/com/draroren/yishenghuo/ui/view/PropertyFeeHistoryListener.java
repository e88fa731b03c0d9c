/*
 * Dialog button handler that opens WebInfoActivity on the property-fee history page. It passes the
 * page address as the "url" extra and the mine_expenses_txt string as "title", using the
 * fragment's activity as the Intent context.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.draroren.yishenghuo.R;

class PropertyFeeHistoryListener implements DialogInterface.OnClickListener {

    final WebInfoFragment fragment;

    PropertyFeeHistoryListener(WebInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.activity, WebInfoActivity.class);
        intent.putExtra("url", "http://service.example/app/index.php?s=/Jmobile/PropertyFeeHistory/lists");
        intent.putExtra("title", fragment.getString(R.string.mine_expenses_txt));
        fragment.startActivity(intent);
    }
}
