/*
 * Drives the open SDK's share, mini-program and share-link paths under Robolectric. The first test
 * shares to two platforms through UPShareManager and records each callback as text. The second
 * opens UPMiniProgramActivity from a deep link, then feeds WXEntryActivity a return intent and
 * collects the broadcast it sends. The third installs a QQ package in the shadow package manager,
 * submits a request through PayLauncher, and reads the parcel from the started activity.
 */
package com.velrodor.sdk.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.velrodor.sdk.open.entity.UPShareParam;
import app.pay.PayLauncher;
import com.velrodor.sdk.open.miniprogram.UPMiniProgramActivity;
import com.velrodor.sdk.open.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares and mini programs through the open SDK: a share to an app that is not installed is refused with the
 * platform's code (and opens nothing); a mini-program link closes at once without WeChat, and the
 * way back from a mini program reaches the app as a broadcast with the program's data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenSdkTest {

    @Test
    public void shareToMissingAppReportsThePlatform() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> outcome = new ArrayList<>();
        // Each callback appends a tagged string, so the list keeps both the order of the calls and
        // their codes.
        UPShareManager.ShareCallback callback = new UPShareManager.ShareCallback() {
            @Override
            public void onComplete(Object response) {
                outcome.add("complete");
            }

            @Override
            public void onCancel(int errCode) {
                outcome.add("cancel " + errCode);
            }

            @Override
            public void onError(int errCode) {
                outcome.add("error " + errCode);
            }
        };
        UPShareParam param = new UPShareParam(1);
        param.title = "title";
        param.linkUrl = "https://share.example/a";
        UPShareManager.share(activity, UPShareManager.PLATFORM_WX_MOMENTS, param, callback);
        UPShareManager.share(activity, UPShareManager.PLATFORM_QQ, param, callback);
        // Moments reports error 2 and QQ reports error 0, in call order; neither onComplete nor
        // onCancel is ever called.
        assertEquals("[error 2, error 0]", outcome.toString());
        // A refused share starts no activity from the host.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void miniProgramLinkWithoutWeChatClosesAndReturnBringsData() {
        Intent open = new Intent(Intent.ACTION_MAIN, Uri.parse("velrodor://wxapp/mini?userName=gh_1&path=/pages/index/index&type=0"));
        // Only create() runs, and the activity is already finishing after it.
        Activity mini = Robolectric.buildActivity(UPMiniProgramActivity.class, open).create().get();
        assertTrue(mini.isFinishing());

        Application app = RuntimeEnvironment.getApplication();
        final List<String> extra = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                extra.add(intent.getStringExtra("extraData"));
            }
        }, new IntentFilter("com.velrodor.sdk.open.ACTION_LAUNCH_FROM_MINI_PROGRAM"), Context.RECEIVER_NOT_EXPORTED);
        Intent back = new Intent();
        // The entry activity reads these extras; the ext message is expected back unchanged as the
        // broadcast's extraData.
        back.putExtra("_wxapi_command_type", 19);
        back.putExtra("_launch_wxminiprogram_ext_msg", "{\"page\":\"stock\"}");
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, back).create().get();
        // The broadcast is delivered through the main looper, which must be idled before the list
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[{\"page\":\"stock\"}]", extra.toString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void sharedLinkReachesQqUnderTheNamesItReads() {
        // a link filled as the web pages' Share plugin fills it, to QQ (installed); the share manager of an earlier test's application goes
        org.robolectric.util.ReflectionHelpers.setStaticField(app.share2.ShareManager.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo qq = new android.content.pm.PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // With the QQ package installed, the share goes ahead and starts an activity, unlike the
        // refused shares of the first test.
        shadowOf(app.getPackageManager()).installPackage(qq);
        pushmodel.PayRequest request = new pushmodel.PayRequest(1);
        request.title = "Title";
        request.message = "Summary";
        request.linkUrl = "https://share.example/a";
        PayLauncher.submitPayRequest(app, 0, request, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The request sent out carries linkUrl as targetUrl and message as summary, the names the
        // receiving side reads.
        pushmodel.PayRequest sent = shadowOf(app).getNextStartedActivity().getParcelableExtra("data");
        assertEquals("https://share.example/a", sent.targetUrl);
        assertEquals("Summary", sent.summary);
    }
}
