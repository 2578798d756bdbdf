/*
 * Reads every phone-number row from the device contacts provider and hands them to the calling
 * page as a JSON array of name and number pairs. handlerMessage returns code 1 at once and does
 * the work later on the framework handler. That later work first asks for READ_CONTACTS when the
 * permission is missing, then getContacts queries the provider, builds the array and pushes it
 * through both the native and JavaScript async callbacks with code 0. A context that is not an
 * Activity gets only the immediate return, with no query and no callback.
 */
package com.android.thinkive.framework.message.handler;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.framework.support.grand.IPermissionCallback;
import com.jalvirex.framework.support.grand.TKPermission;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message50225 implements IMessageHandler{


    /**
     * Set on each call that arrives with an Activity context; the permission request and the query
     * after a grant both read it through getActivity.
     */
    private Activity mActivity = null;
    private AppMessage mAppMessage = null;

    public Message50225() {
    }

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {
        mAppMessage = appMessage;
        if (context instanceof  Activity) {
            mActivity = (Activity) context;
            // Posted rather than run inline, so the permission check and the query happen after
            // handlerMessage has already returned its code 1.
            JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if(!TKPermission.isGranted(Manifest.permission.READ_CONTACTS,
                            JalvirexInitializer.getInstance().getContext())){
                        // The rationale and denied callbacks are empty, so the page receives no
                        // contacts reply when the permission is refused.
                        TKPermission.with(getActivity()).callback(new IPermissionCallback() {
                            @Override
                            public void needShowRationale(List<String> permissionsNeeded) {

                            }

                            @Override
                            public void onDenied(List<String> permissionRefused) {

                            }

                            @Override
                            public void onGrant() {
                                getContacts(getActivity(), appMessage);

                            }
                        }).permissions(new String[]{Manifest.permission.READ_CONTACTS}).request();
                    } else {
                        getContacts(context, appMessage);
                    }
                }
            });


        }
        return MessageManager.getInstance().buildMessageReturn(1, null, null);
    }

    private void getContacts(Context context, AppMessage appMessage) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        // The projection names the raw columns behind Phone.NUMBER and Phone.DISPLAY_NAME, which
        // the loop looks up by index. Each row is one phone number, so a contact with two numbers
        // yields two array entries.
        Cursor cursor = resolver.query(uri, new String[]{
                        "data1", "display_name"
                },
                null, null, null);
        JSONArray contactArray = new JSONArray();
        // A null cursor skips the loop, and the page still gets a reply carrying an empty array.
        while (cursor != null && cursor.moveToNext()) {
            String username = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNo = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            JSONObject contactObj = new JSONObject();
            try {
                contactObj.put("userName", username);
                contactObj.put("phoneNo", phoneNo);
            } catch (Exception e) {}
            contactArray.put(contactObj);
        }
        if (cursor != null) {
            cursor.close();
        }
        // The array is sent under code 0, which sets this delayed reply apart from the code 1 that
        // handlerMessage returned at once.
        JSONObject reCallbackObj = MessageManager.getInstance().buildMessageReturnJsonObj(0, null,
                contactArray);
        MessageManager.getInstance().onNativeCallback(appMessage, reCallbackObj);
        MessageManager.getInstance().onJsAsynCallback(appMessage, reCallbackObj);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public AppMessage getAppMessage() {
        return mAppMessage;
    }
}
