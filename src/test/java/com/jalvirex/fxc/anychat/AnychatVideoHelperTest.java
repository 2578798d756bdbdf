/*
 * Tests AnychatVideoHelper, a shared instance that takes a VideoWitnessOption in initSDK. It
 * reports room progress to one EnterRoomEventListener and passes text buffers from the SDK on
 * through onTransMessage. The first test expects a single connect-failed callback after
 * startEnterRoom and a looper idle. The second test feeds a buffer straight into the SDK callback.
 */
package com.jalvirex.fxc.anychat;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.thinkive.framework.JalvirexInitializer;
import com.jalvirex.fxc.anychat.constants.VideoWitnessOption;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Two-way video: the witness screen's way into the AnyChat room. This build's AnyChat is a
 * stand-in that reaches no video server, so the screen hears that the connection failed (and
 * nothing else: no login, no room, no seat).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnychatVideoHelperTest {

    @Test
    public void witnessHearsTheVideoServiceIsUnavailable() {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        final List<String> heard = new ArrayList<>();
        // getInstance hands back one shared helper, so the second test reuses it and only swaps
        // the listener.
        AnychatVideoHelper helper = AnychatVideoHelper.getInstance();
        // Address, port, user name and a numeric id go in through the option object.
        helper.initSDK(app, new VideoWitnessOption("127.0.0.1", 8906, "user1", 1001));
        helper.setEnterRoomEventListener(new EnterRoomEventListener() {
            @Override public void onLoginFailed() { heard.add("login failed"); }
            @Override public void onConnectFailed() { heard.add("connect failed"); }
            @Override public void onConnectClose(int errorCode) { heard.add("closed"); }
            @Override public void onEnterRoomSuccess(int seatId) { heard.add("in room"); }
            @Override public void onEnterRoomFailed() { heard.add("room failed"); }
            @Override public void onWaitingSeatTimeout() { heard.add("seat timeout"); }
        });
        helper.startEnterRoom();
        // Idles the looper so any callback posted to the main thread has been delivered before the
        // list is read.
        ShadowLooper.idleMainLooper();
        // The list holds exactly one entry, so no login, room or seat callback fired after the
        // connection failed.
        assertEquals("[connect failed]", heard.toString());
        // Releases the video session at the end of the test.
        helper.releaseVideo(true);
    }

    @Test
    public void agentsMessageWithAPercentSignReachesTheWitness() {
        final List<String> heard = new ArrayList<>();
        AnychatVideoHelper helper = AnychatVideoHelper.getInstance();
        // Only this listener overrides onTransMessage. The first test's listener compiles without
        // it, so EnterRoomEventListener gives that method a body.
        helper.setEnterRoomEventListener(new EnterRoomEventListener() {
            @Override public void onLoginFailed() { }
            @Override public void onConnectFailed() { }
            @Override public void onConnectClose(int errorCode) { }
            @Override public void onEnterRoomSuccess(int seatId) { }
            @Override public void onEnterRoomFailed() { }
            @Override public void onWaitingSeatTimeout() { }
            @Override public void onTransMessage(String message) { heard.add(message); }
        });
        // A percent sign in the text checks that the bytes reach the listener as written, not read
        // as a format pattern.
        byte[] buf = "100%".getBytes();
        // The SDK's callback is called directly, with no room entered. The message arrives at
        // once, without a looper idle.
        helper.OnAnyChatTransBuffer(7, buf, buf.length);
        assertEquals("[100%]", heard.toString());
    }
}
