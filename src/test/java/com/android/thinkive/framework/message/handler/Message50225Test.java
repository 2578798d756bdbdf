/*
 * Registers a content provider under the authority "com.android.contacts" that returns two fixed
 * rows, grants READ_CONTACTS, and sends message 50225 with a MyWebView attached. The manager
 * answers 1 at once. After the main looper runs, the contacts reach the page as a
 * javascript:callMessage(...) call, whose JSON argument is extracted and checked.
 */
package com.android.thinkive.framework.message.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.android.thinkive.framework.JalvirexInitializer;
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
import org.robolectric.shadows.ShadowLooper;

/** 50225: with the contacts permission held, the page gets each contact as {userName, phoneNo}. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Message50225Test {

    /**
     * Public and static with a default constructor, so Robolectric can create it by reflection.
     * Every query returns the same two rows whatever the uri, selection or order.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // data1 carries the phone number and display_name the name; the assertions show they
            // map to phoneNo and userName.
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1", "display_name"});
            cursor.addRow(new Object[]{"13800138000", "Zhang"});
            cursor.addRow(new Object[]{"13900139000", "Li"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void sendsTheContactsToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JalvirexInitializer.getInstance().initialze(app);
        // The permission is granted before the message is sent.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registering under this authority makes ContentResolver queries for contacts reach
        // Contacts.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView page = new MyWebView(activity);
        AppMessage message = new AppMessage(50225, new JSONObject());
        message.setWebView(page);

        JSONObject answer = new JSONObject(MessageManager.getInstance(activity).sendMessage(message));
        // 1 only acknowledges the request; the contact list arrives later through the page's
        // JavaScript.
        assertEquals(1, answer.getInt("error_no"));
        ShadowLooper.idleMainLooper();

        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:callMessage("));
        // The 23-character prefix and the final ")" are cut off, leaving the JSON argument.
        JSONObject result = new JSONObject(js.substring("javascript:callMessage(".length(), js.length() - 1));
        assertEquals(0, result.getInt("error_no"));
        assertEquals(2, result.getJSONArray("results").length());
        // Rows come back in cursor order, so index 0 is the first row added.
        assertEquals("Zhang", result.getJSONArray("results").getJSONObject(0).getString("userName"));
        assertEquals("13800138000", result.getJSONArray("results").getJSONObject(0).getString("phoneNo"));
    }
}
