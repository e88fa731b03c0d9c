/*
 * Hosts the community-selection fragment. The back key finishes with result -2000 and an intent
 * for MainActivity instead of using the default back handling.
 */
package com.draroren.yishenghuo.ui.view;

import android.content.Intent;
import android.os.Bundle;

public class SetVillageActivity extends BaseActivity {
    private SetVillageFragemnt fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new SetVillageFragemnt(this);
        addFragment(fragment);
    }

    @Override
    public void onBackPressed() {
        Intent createdIntent = new Intent(this, MainActivity.class);
        setResult(-2000, createdIntent);
        finish();
    }
}
