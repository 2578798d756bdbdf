/*
 * Reads the "type" string and "data" int extras from the launching intent and shows a
 * MarketOptionalManagerFragment configured with them as this activity's whole content.
 */
package com.velrodor.market.optional;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velrodor.common.UPBaseFragmentActivity;
import com.velrodor.market.optional.fragment.MarketOptionalManagerFragment;

/**
 * 自选管理页面, 通过 type 和 data 打开对应分组的管理页面
 *  type 可以是 edit 或 group
 */

public class MarketOptionalEditActivity extends UPBaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = "edit";
        int data = 0;
        if (getIntent() != null) {
            // getStringExtra yields null when the extra is absent, so "edit" survives only when
            // there is no intent at all; data falls back to 0.
            type = getIntent().getStringExtra("type");
            data = getIntent().getIntExtra("data", 0);
        }
        MarketOptionalManagerFragment fragment = new MarketOptionalManagerFragment();
        fragment.setActiveState(true);
        fragment.setDefaultFragment(type, data);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replacing into android.R.id.content needs no layout file, and commitAllowingStateLoss
        // still commits if the state was already saved.
        transaction.replace(android.R.id.content, fragment);
        transaction.commitAllowingStateLoss();
    }
}
