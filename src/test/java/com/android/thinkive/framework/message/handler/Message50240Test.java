/*
 * Sends message 50240 with a document url on ReplacementHttpServer and follows what happens after
 * the download, which completes off the main thread. Each test polls for up to about ten seconds
 * by sleeping, idling the main looper and asking for the next started activity or dialog. A pdf
 * url, or an empty suffix, opens TkReaderActivity with the saved file's path. The reader's confirm
 * button enables after readTime seconds and, when clicked, finishes the reader and calls back into
 * the attached page with flag 1. A failed download shows a dialog and starts nothing, and a docx
 * suffix goes out as an ACTION_VIEW intent with a content uri and a read grant.
 */
package com.android.thinkive.framework.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.R;
import com.android.thinkive.framework.activity.TkReaderActivity;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.view.MyWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import server.ReplacementHttpServer;

/**
 * 50240: the page asks for a document; it is downloaded from the (replacement) server and opened
 * in the reader, whose confirm button opens after the reading time and answers the page (flag 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Message50240Test {

    @Test
    public void downloadsTheDocumentAndTheReaderAnswersThePage() throws Exception {
        // The server is started at the top of each test, before the framework is initialised.
        ReplacementHttpServer.start();
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView page = new MyWebView(activity);
        // readTime "2" is the number of seconds the reader keeps its confirm button disabled.
        AppMessage message = new AppMessage(50240, new JSONObject()
                .put("url", ReplacementHttpServer.BASE + "/download/p11-agreement.pdf")
                .put("title", "风险揭示书").put("readTime", "2"));
        message.setWebView(page);
        // 1 only acknowledges the request; the download and the reader start come later.
        assertEquals(1, new JSONObject(MessageManager.getInstance(activity).sendMessage(message)).getInt("error_no"));

        Intent reader = null;
        // Up to 100 rounds of 100 ms. The sleep gives the download time, idling runs anything it
        // posted to the main thread, and the loop stops at the first started intent.
        for (int i = 0; i < 100 && reader == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // Starts are read from the activity's shadow because the activity is the context given
            // to MessageManager.
            reader = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("reader opened after the download", reader);
        assertEquals(TkReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The filePath extra points at the saved file. Its leading %PDF bytes show the served pdf
        // itself was written.
        byte[] saved = Files.readAllBytes(new File(reader.getStringExtra("filePath")).toPath());
        assertTrue(new String(saved, StandardCharsets.US_ASCII).startsWith("%PDF"));

        // Built from the captured intent, since Robolectric does not launch started activities.
        TkReaderActivity screen = Robolectric.buildActivity(TkReaderActivity.class, reader).setup().get();
        assertEquals("风险揭示书", ((TextView) screen.findViewById(R.id.tk_reader_title)).getText().toString());
        Button ok = screen.findViewById(R.id.tk_reader_ok_btn);
        assertFalse("closed while the reading time runs", ok.isEnabled());
        // Advances the main looper's clock by 3 s, past the 2 s readTime, running the delayed work
        // that enables the button without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ok.isEnabled());
        ok.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());
        String js = shadowOf(page).getLastEvaluatedJavascript();
        // The exact script shows flag is sent as the string "1" in a one-key JSON object.
        assertEquals("javascript:callMessage({\"flag\":\"1\"})", js);
    }

    @Test
    public void anEmptySuffixOpensThePdfReader() throws Exception {
        ReplacementHttpServer.start();
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppMessage message = new AppMessage(50240, new JSONObject()
                .put("url", ReplacementHttpServer.BASE + "/download/p11-agreement.pdf").put("title", "协议").put("suffix", ""));
        message.setWebView(new MyWebView(activity));
        MessageManager.getInstance(activity).sendMessage(message);

        Intent reader = null;
        for (int i = 0; i < 100 && reader == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            reader = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("reader opened after the download", reader);
        assertEquals(TkReaderActivity.class.getName(), reader.getComponent().getClassName());
    }

    @Test
    public void aFailedDownloadSaysSoInTheDialogAndOpensNoReader() throws Exception {
        ReplacementHttpServer.start();
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppMessage message = new AppMessage(50240, new JSONObject()
                .put("url", ReplacementHttpServer.BASE + "/no-such-service/p11.pdf").put("title", "协议"));
        message.setWebView(new MyWebView(activity));
        MessageManager.getInstance(activity).sendMessage(message);

        TextView title = null;
        // The loop waits for the failure title itself, not just for any dialog to appear. After
        // 100 rounds it falls through to the assertion.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            title = dialog == null ? null : dialog.findViewById(R.id.tk_download_title);
            if (title != null && "下载失败".contentEquals(title.getText())) {
                break;
            }
        }
        assertEquals("下载失败", title.getText().toString());
        Button known = ShadowDialog.getLatestDialog().findViewById(R.id.tk_download_right_btn);
        assertEquals("我知道了", known.getText().toString());
        // A failed download must not start the reader.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anotherDocumentGoesToAViewerThroughTheFileProvider() throws Exception {
        ReplacementHttpServer.start();
        JalvirexInitializer.getInstance().initialze(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppMessage message = new AppMessage(50240, new JSONObject()
                .put("url", ReplacementHttpServer.BASE + "/download/p11-terms.docx").put("title", "条款").put("suffix", "docx"));
        message.setWebView(new MyWebView(activity));
        MessageManager.getInstance(activity).sendMessage(message);

        Intent viewer = null;
        for (int i = 0; i < 100 && viewer == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // The viewer start is looked for on the application's shadow rather than the
            // activity's.
            viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("viewer asked for after the download", viewer);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        // The file goes out as a content uri under the app's FileProvider authority.
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving viewer open it.
        assertEquals("content", viewer.getData().getScheme());
        assertEquals("com.velrodor.jalvirexFileProvider", viewer.getData().getAuthority());
        assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
