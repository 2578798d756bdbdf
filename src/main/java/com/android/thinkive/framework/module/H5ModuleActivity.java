package com.android.thinkive.framework.module;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

/**
 * Hosts a single H5FragmentModule, looked up through ModuleManager by the "moduleName" intent
 * extra.
 */
public class H5ModuleActivity extends FragmentActivity {

    public static final String INTENT_ACTION = "open.system.module.action";
    H5FragmentModule mH5FragmentModule;

    String moduleName;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout frameLayout = new FrameLayout(this);
        // The container is built in code, so it needs a generated id for the fragment transaction
        // to target; a recreated activity keeps the id that its restored fragment was added to.
        frameLayout.setId(savedInstanceState != null ? savedInstanceState.getInt("containerId") : View.generateViewId());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(params);
        setContentView(frameLayout);
        moduleName = getIntent().getStringExtra("moduleName");
        mH5FragmentModule = (H5FragmentModule)ModuleManager.getInstance().getModule(moduleName);
        // This runs after setContentView so the container with that id is already attached; a
        // recreated activity has its fragment restored already.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(frameLayout.getId(), mH5FragmentModule).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0).getId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same name and instance used in onCreate once the activity is finishing;
        // a recreated activity looks the module up again.
        if (isFinishing()) {
            ModuleManager.getInstance().unRegisterModule(moduleName, mH5FragmentModule);
        }
    }
}
