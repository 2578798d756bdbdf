/*
 * Checks message 50273 from request to answer. A local media provider lists one red PNG. The
 * page's request must show a DialogFragment menu with camera and album entries, and the album
 * entry must start MultiImageSelectorActivity for a result. The test taps the picture, hands the
 * picker's result back to the calling activity, then polls the web view until a 50274 answer
 * arrives whose base64Image decodes to JPEG bytes.
 */
package com.android.thinkive.framework.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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
import android.graphics.Color;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.thinkive.framework.JalvirexInitializer;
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

/**
 * 50273: the page asks for a picture; the menu offers camera/album, the album opens the image
 * selector, and the picked picture goes back to the page as 50274 with its JPEG in base64.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Message50273Test {

    /**
     * The path the Media provider reports as its single row; it is static because Robolectric
     * creates the provider instance itself, so it must be set before the provider is queried.
     */
    static String picture;

    /**
     * Every query returns one _data row holding picture; the other operations do nothing and
     * return null or 0.
     */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{picture});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void albumPictureGoesBackToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        // The read permissions are granted up front on the application shadow, so any permission
        // check during the flow finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE);
        File file = new File(app.getFilesDir(), "red.png");
        // NATIVE graphics mode makes compress write a real 40x20 red PNG, which the answer later
        // has to re-encode.
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = file.getAbsolutePath();
        // MediaStore URIs use the authority "media", so registering the provider under it routes
        // the selector's query here.
        Robolectric.buildContentProvider(Media.class).create("media");

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyWebView page = new MyWebView(activity);
        AppMessage message = new AppMessage(50273, new JSONObject().put("mode", "0"));
        message.setWebView(page);
        assertEquals(1, new JSONObject(MessageManager.getInstance(activity).sendMessage(message)).getInt("error_no"));
        // Lets the menu's fragment transaction commit before the fragment list is inspected.
        ShadowLooper.idleMainLooper();

        View menu = null;
        // If several DialogFragments were present, the last one wins; its dialog's decor view is
        // the root searched for the entries.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) {
                menu = ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        assertNotNull("menu shown", menu);
        View album = clickableWithText(menu, "从相册中选取");
        assertNotNull(clickableWithText(menu, "拍照"));
        album.performClick();
        ShadowLooper.idleMainLooper();

        // The album entry must start the selector for a result; the returned record carries the
        // intent used to build the picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request.intent).setup().get();
        GridView grid = picker.findViewById(com.android.thinkive.framework.R.id.tk_selector_grid);
        // One adapter item shows the selector read the single row from Media.
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(picture, result.getStringExtra("path"));
        // The result is delivered to the calling activity against the original request intent,
        // which is how the handler receives the picked path.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);

        String js = null;
        // Waits up to 50 rounds of 100 ms, about 5 s, idling the looper each time, until the web
        // view has evaluated a script.
        for (int i = 0; i < 50 && js == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            js = shadowOf(page).getLastEvaluatedJavascript();
        }
        assertNotNull("answer sent to the page", js);
        JSONObject answer = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        assertEquals(50274, answer.getInt("funcNo"));
        assertEquals("0", answer.getString("error_no"));
        byte[] jpeg = Base64.decode(answer.getString("base64Image"), Base64.NO_WRAP);
        // FF D8 is the JPEG start-of-image marker, so the PNG was sent on as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    /**
     * Depth-first search in child order. On the first TextView whose text matches exactly, it
     * climbs through parents to the nearest view with a click listener, or returns null if none
     * has one. A subtree without a match yields null, and the search moves to the next child.
     */
    private static View clickableWithText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View v = view;
            while (v != null && !v.hasOnClickListeners()) {
                // The climb stops at a parent that is not a View, such as the view root.
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            return v;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickableWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
