package com.draroren.yishenghuo.ui.view;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * Receives the push alias result and only logs the alias.
 */
class TagAliasResultCallback implements TagAliasCallback {
    final RegisterNextFragment.AliasHolder holder;

    TagAliasResultCallback(RegisterNextFragment.AliasHolder h) {
        holder = h;
    }

    /**
     * The result code and tag set are not read.
     */
    @Override
    public void gotResult(int code, String alias, Set<String> tag) {
        Log.d(holder.outer.logTag, alias);
    }
}
