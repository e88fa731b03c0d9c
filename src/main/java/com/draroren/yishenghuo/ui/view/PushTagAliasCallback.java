/*
 * Receives the push service's result code, alias and tag set after an alias or tag update, and
 * takes no action on them.
 */
package com.draroren.yishenghuo.ui.view;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class PushTagAliasCallback implements TagAliasCallback {
    final BaseFragment fragment;

    PushTagAliasCallback(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tag) {
    }
}
