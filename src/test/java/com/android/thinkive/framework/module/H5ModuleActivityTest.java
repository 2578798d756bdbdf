package com.android.thinkive.framework.module;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.android.thinkive.framework.message.AppMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * H5 frame: the activity shows the page module registered under its "moduleName" extra, keeps it
 * when it is recreated and gives the name up when it closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5ModuleActivityTest {

    public static class PageModule extends H5FragmentModule {
        @Override
        public String onMessageReceive(AppMessage appMessage) {
            return null;
        }

        @Override
        public void onModuleMessage(ModuleMessage moduleMessage) {
        }
    }

    @Test
    public void showsTheRegisteredModuleAndReleasesItsName() {
        PageModule module = new PageModule();
        ModuleManager.getInstance().registerModule(module, "trade");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5ModuleActivity.class)
                .putExtra("moduleName", "trade");
        ActivityController<H5ModuleActivity> controller = Robolectric.buildActivity(H5ModuleActivity.class, intent).setup();

        assertTrue(module.isAdded());
        assertSame(controller.get(), module.getActivity());

        // Turning the screen keeps the name and shows the page again in the new container.
        controller.recreate();
        assertSame(module, ModuleManager.getInstance().getModule("trade"));
        assertTrue(controller.get().getSupportFragmentManager().getFragments().get(0).isAdded());

        controller.get().finish();
        controller.pause().stop().destroy();
        assertNull(ModuleManager.getInstance().getModule("trade"));
    }
}
