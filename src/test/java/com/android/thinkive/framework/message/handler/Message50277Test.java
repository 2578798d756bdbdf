/*
 * Exercises message 50277 in album mode. A local media provider lists the files named in the
 * static pictures array, and the page's request starts MultiImageSelectorActivity for a result.
 * The test taps grid items and the done button, hands the result back to the caller, and polls the
 * web view for the 50278 answer with its base64Image array. One test checks that a padded maxNum
 * of one caps both the selector and the answer. The other checks that an unreadable file still
 * gets an answer, with an empty string in its slot.
 */
package com.android.thinkive.framework.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.R;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.view.MyWebView;
import com.android.thinkive.viewlibrary.imageselector.MultiImageSelectorActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** 50277 album mode: the page's maxNum caps the pictures the selector lets through; 50278 carries them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Message50277Test {

    /**
     * The paths the Media provider returns. Each test sets it before creating the provider; it is
     * static because Robolectric builds the provider instance.
     */
    static String[] pictures;

    /**
     * Answers every query with one _data row per entry of pictures, in array order; all other
     * operations do nothing.
     */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            for (String p : pictures) {
                cursor.addRow(new Object[]{p});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void maxNumCapsThePicturesSentToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Two readable pictures, so a cap of one has something to refuse.
        pictures = new String[]{picture(app, "a.png"), picture(app, "b.png")};
        Robolectric.buildContentProvider(Media.class).create("media");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyWebView page = new MyWebView(activity);
        // maxNum is padded with spaces as " 1 ", so it has to be trimmed before it can be read as
        // the number 1.
        AppMessage message = new AppMessage(50277, new JSONObject().put("mode", "1").put("maxNum", " 1 "));
        message.setWebView(page);
        MessageManager.getInstance(activity).sendMessage(message);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The fallback 9 would only appear if the extra were absent; reading 1 shows the page's
        // limit reached the selector.
        assertEquals(1, request.intent.getIntExtra("max_select_count", 9));
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        GridView grid = picker.findViewById(R.id.tk_selector_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // A second tap while the limit is one must not be kept, so the result below holds a single
        // path.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // In this mode the selection is returned by the done button under the "select_result"
        // extra.
        picker.findViewById(R.id.tk_selector_done).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(1, result.getStringArrayListExtra("select_result").size());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);

        String js = null;
        // Polls up to 50 times at 100 ms, idling the main looper each round, until the page has
        // evaluated a script.
        for (int i = 0; i < 50 && js == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            js = shadowOf(page).getLastEvaluatedJavascript();
        }
        assertNotNull(js);
        JSONObject answer = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        assertEquals(50278, answer.getInt("funcNo"));
        assertEquals("0", answer.getString("error_no"));
        // One base64 entry reaching the page shows the cap held through to the answer.
        assertEquals(1, answer.getJSONArray("base64Image").length());
    }

    @Test
    public void aPictureThatCannotBeReadStillAnswersThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A file named .png that holds text bytes cannot be decoded as an image.
        File broken = new File(app.getFilesDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        // The broken file comes second, so its slot in the answer array is index 1.
        pictures = new String[]{picture(app, "a.png"), broken.getAbsolutePath()};
        Robolectric.buildContentProvider(Media.class).create("media");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyWebView page = new MyWebView(activity);
        // Without maxNum, both taps are kept, as the two-entry answer below shows.
        AppMessage message = new AppMessage(50277, new JSONObject().put("mode", "1"));
        message.setWebView(page);
        MessageManager.getInstance(activity).sendMessage(message);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        GridView grid = picker.findViewById(R.id.tk_selector_grid);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        picker.findViewById(R.id.tk_selector_done).performClick();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        String js = null;
        for (int i = 0; i < 50 && js == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            js = shadowOf(page).getLastEvaluatedJavascript();
        }
        assertNotNull("answer sent to the page", js);
        JSONObject answer = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        assertEquals(50278, answer.getInt("funcNo"));
        // The unreadable picture keeps its slot as an empty string, so answer positions still
        // match the selection order.
        assertEquals(2, answer.getJSONArray("base64Image").length());
        assertEquals("", answer.getJSONArray("base64Image").getString(1));
    }

    /**
     * Writes an 8x8 ARGB bitmap as PNG into the app's files directory, replacing any file of that
     * name, and returns its absolute path for the provider to list.
     */
    private static String picture(Application app, String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
