/*
 * Uploads one local file as a multipart request. The target URL, session id, form field name and
 * file path all come from one parameter map. handler takes the url out of the map and splices in a
 * jsessionid path parameter when one is present. It wraps the file in a FileBody and passes the
 * URL, the file and the remaining map to NetWorkRequestCompat, with the stored listener.
 */
package com.jalvirex.mobile.account.idscaner.requests;

import android.text.TextUtils;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.jalvirex.fxc.open.base.tools.NetWorkRequestCompat;

import java.io.File;
import java.util.HashMap;

import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

/**
 * 上传ocr图片
 */
public class UploadOcrFileRequest implements CallBack.SchedulerCallBack {

    private HashMap<String, String> mParameter;
    private ResponseListener<JSONObject> listener;

    public UploadOcrFileRequest( HashMap<String, String> mParameter, ResponseListener<JSONObject> listener ) {
        this.mParameter = mParameter;
        this.listener = listener;
    }

    @Override
    public void handler( MessageAction messageAction ) {
        String url = mParameter.get( "url" );
        // The map held by this object is modified here, so the url entry does not stay among the
        // remaining parameters.
        mParameter.remove( "url" );

        if ( !TextUtils.isEmpty( mParameter.get( "jsessionid" ) ) ) {
            if ( url.contains( "?" ) ) {
                url = url.replace( "?", ";jsessionid=" + mParameter.get( "jsessionid" ) + "?" );
            } else {
                url = url + ";jsessionid=" + mParameter.get( "jsessionid" ) + "?";
            }
        }
        HashMap< String, FileBody > fileParameter = new HashMap<>();
        // The value of fileUploadKey becomes the form field name, and the fileUploadKey and
        // filePath entries stay in the map passed on below.
        fileParameter.put( mParameter.get( "fileUploadKey" ), new FileBody( new File( mParameter.get( "filePath" ) ) ) );
        NetWorkRequestCompat.multiPartRequest( url, fileParameter, mParameter, listener );
    }
}
