/*
 * Dialog button handler that starts SetVillageActivity for a result under request code 2015,
 * started through the fragment so the fragment's onActivityResult receives the answer.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;
import android.content.Intent;

class HomeSetVillageListener implements DialogInterface.OnClickListener {
    final HomeFragment fragment;

    HomeSetVillageListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(fragment.activity, SetVillageActivity.class);
        fragment.startActivityForResult(intent, 2015);
    }
}
