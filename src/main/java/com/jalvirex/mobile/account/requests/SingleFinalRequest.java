/*
 * Scheduler callback that, when run, takes the URL from the "url" entry of its parameter map and
 * sends the remaining entries as a JSON request. The response goes to the listener.
 */
package com.jalvirex.mobile.account.requests;

import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;

import java.util.HashMap;

import org.json.JSONObject;

public class SingleFinalRequest implements CallBack.SchedulerCallBack {
	
    private HashMap<String, String> mParameter;
    private ResponseListener<JSONObject> listener;

    public SingleFinalRequest(HashMap<String, String> mParameter, ResponseListener<JSONObject> listener) {
        this.mParameter = mParameter;
        this.listener = listener;
    }

	@Override
	public void handler(MessageAction msgAction) {
		String url = mParameter.get("url");
		// The removal changes the map passed to the constructor, so handler can find the URL only
		// on its first call.
		mParameter.remove("url");
		HttpService.getInstance().jsonRequest(url, mParameter, 15000, 1, listener);
		
	}
		
}
