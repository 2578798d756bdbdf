/*
 * Scheduler callback built from a parameter map and a JSON response listener; when run, it takes
 * the "url" entry out of the map.
 */
package com.jalvirex.mobile.account.requests;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class UploadFileRequest implements CallBack.SchedulerCallBack {
	
	private HashMap<String, String> mParameter;
    private ResponseListener<JSONObject> listener;
	
	public UploadFileRequest(HashMap<String, String> parameter,
			ResponseListener<JSONObject> listener) {
		super();
		mParameter = parameter;
		this.listener = listener;
	}

	@Override
	public void handler(MessageAction msgAction) {
		String url = mParameter.get("url");
		// Removal changes the caller's map, so a later lookup of "url" in it returns null.
		mParameter.remove("url");
	}
		
}
