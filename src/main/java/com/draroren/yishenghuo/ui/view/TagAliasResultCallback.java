/*
 * Push-service callback for setting the alias and tags during registration; it only logs the
 * returned alias under the register fragment's log tag and ignores the code and tags.
 */
package com.draroren.yishenghuo.ui.view;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
    final RegisterNextFragment.RegisterTask registerTask;

    TagAliasResultCallback(RegisterNextFragment.RegisterTask task) {
        registerTask = task;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tag) {
        Log.d(registerTask.outer.logTag, alias);
    }
}
