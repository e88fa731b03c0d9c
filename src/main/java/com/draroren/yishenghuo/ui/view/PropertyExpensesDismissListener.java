/*
 * Button handler on the property-expenses screen that only closes its dialog.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.DialogInterface;

class PropertyExpensesDismissListener implements DialogInterface.OnClickListener {
    final PropertyExpensesFragment fragment;

    PropertyExpensesDismissListener(PropertyExpensesFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
