package com.android.thinkive.framework.network.check;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The framework's network check screen starts from its intent, shows the device header and runs
 * its steps (DNS, socket, HTTP) in the background; with no check addresses configured in this app
 * it ends the log at once; the copy button puts header and log on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TkNetworkCheckActivityTest {

    @Test
    public void checkRunsToItsEndAndTheLogCanBeCopied() throws Exception {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        TkNetworkCheckActivity activity = Robolectric.buildActivity(TkNetworkCheckActivity.class).setup().get();
        TextView header = activity.findViewById(R.id.tv_herder);
        TextView log = activity.findViewById(R.id.tv_content);
        assertTrue(header.getText().toString(), header.getText().toString().contains("网络类型："));
        for (int i = 0; i < 300 && !log.getText().toString().contains("网络诊断已结束"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        String text = log.getText().toString();
        assertTrue(text, text.contains("没有可诊断的网络地址") && text.contains("网络诊断已结束"));

        activity.findViewById(R.id.btn_copy).performClick();
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith(header.getText().toString()) && copied.endsWith(text));
    }
}
