/*
 * Sends share message 50231 from a Robolectric FragmentActivity through MessageManager and checks
 * the returned error_no, the latest toast, and the picture file written under external storage.
 * One test sends a real PNG built in native graphics mode; the other sends Base64 text that is not
 * an image. There is no setUp, so each test initialises the framework on its own application.
 */
package com.jalvirex.android.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The page's share message (50231): the picture it sends (Base64) is saved for the share, and a
 * share to QQ without the QQ client says so; a message without a title is refused with its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Message50231Test {

    @Test
    public void shareFromThePageSavesThePictureAndNeedsTheClient() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A blank 40x40 ARGB bitmap compressed as PNG, a lossless format for which the quality of
        // 100 has no effect, gives a small valid image to send as imgUrl.
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Base64.DEFAULT wraps its output into lines, so imgUrl reaches the handler with line
        // breaks in it.
        JSONObject share = new JSONObject().put("shareType", "24").put("title", "开户").put("link", "http://127.0.0.1/kh")
                .put("content", "一起开户").put("imgUrl", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));

        JSONObject answer = new JSONObject(MessageManager.getInstance(page).sendMessage(new AppMessage(50231, share)));
        // The answer is 1 even though QQ is not installed: the share is accepted and the missing
        // client is reported only by the toast.
        assertEquals(1, answer.getInt("error_no"));
        assertEquals("检测到未安装QQ客户端", ShadowToast.getTextOfLatestToast());
        // A non-empty Boohee/ScanCode.jpg under external storage shows that the decoded picture
        // was written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Boohee/ScanCode.jpg").length() > 0);

        // The same share without title is refused with -5023002, so title is required while the
        // other fields are unchanged.
        share.remove("title");
        answer = new JSONObject(MessageManager.getInstance(page).sendMessage(new AppMessage(50231, share)));
        assertEquals(-5023002, answer.getInt("error_no"));
    }

    @Test
    public void sharePictureThatIsNoImageStillShares() throws Exception {
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        JSONObject share = new JSONObject().put("shareType", "24").put("title", "开户").put("link", "http://127.0.0.1/kh")
                .put("content", "一起开户").put("imgUrl", Base64.encodeToString("不是图片".getBytes("UTF-8"), Base64.DEFAULT));

        JSONObject answer = new JSONObject(MessageManager.getInstance(page).sendMessage(new AppMessage(50231, share)));
        // The unreadable picture does not fail the message: the answer and the toast match the
        // first test.
        assertEquals(1, answer.getInt("error_no"));
        assertEquals("检测到未安装QQ客户端", ShadowToast.getTextOfLatestToast());
    }
}
