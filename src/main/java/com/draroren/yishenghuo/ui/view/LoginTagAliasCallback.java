/*
 * JPush tag/alias callback for a LoginFragment login request; it only logs the returned alias
 * under the fragment's logTag and ignores the response code and the tags.
 */
package com.draroren.yishenghuo.ui.view;

import android.util.Log;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 设置Alias回调
 */
class LoginTagAliasCallback implements TagAliasCallback {
    final LoginFragment.LoginRequest request;

    LoginTagAliasCallback(LoginFragment.LoginRequest request) {
        this.request = request;
    }

    @Override
    public void gotResult(int responseCode, String alias, Set tags) {
        Log.d(request.fragment.logTag, alias);
    }
}
