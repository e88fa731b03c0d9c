/*
 * Handles the keyboard's search action on the village search box: it runs the same filter as
 * VillageSearchWatcher on the trimmed text, then hides the soft keyboard.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * 键盘上的搜索键: 按输入的名称筛选并收起键盘
 */
class VillageSearchActionListener implements TextView.OnEditorActionListener {
    final SetVillageFragemnt fragment;

    VillageSearchActionListener(SetVillageFragemnt frag) {
        this.fragment = frag;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions return false so their default handling still runs.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        VillageSearchWatcher.filter(fragment, v.getText().toString().trim());
        ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Returning true marks the search action as handled.
        return true;
    }
}
