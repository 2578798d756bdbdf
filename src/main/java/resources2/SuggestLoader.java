/*
 * Requests a number of suggestions for this device and hands the result to a callback on the main
 * thread. loadSuggestions builds the request from the device id and the count, then enqueues it.
 * In onResponse it copies each returned entry's five fields into a new SuggestType. A failed
 * response, a missing result or a null list gives an empty list, never null.
 */
package resources2;

import android.content.Context;

import com.velrodor.taf.protocol.AISuggest.SuggestStockForUC2Client;
import com.velrodor.taf.protocol.AISuggest.SuggestStockForUCReq2;
import com.velrodor.taf.protocol.AISuggest.SuggestType;

import java.util.ArrayList;
import java.util.List;

import app.env.TafSession;
import wupcall.Call2;
import rpc.Response2;
import rpc.ResponseCallback;
import format.ThreadUtils;

public class SuggestLoader {
	public static void loadSuggestions(Context context, int num, final SuggestCallback callback) {
		SuggestStockForUC2Client client = new SuggestStockForUC2Client(context, "suggest");
		SuggestStockForUCReq2 req = new SuggestStockForUCReq2();
		req.sXua = TafSession.getDeviceId(context);
		req.iNum = num;
		// loadSuggestions returns void, so results reach the caller only through callback, which
		// is invoked from onResponse.
		client.newRequest(req).enqueue(new ResponseCallback<SuggestStockForUC2Client.SuggestStockForUC2Result>() {
			@Override
			public void onResponse(Call2<SuggestStockForUC2Client.SuggestStockForUC2Result> call, Response2<SuggestStockForUC2Client.SuggestStockForUC2Result> response) {
				final List<SuggestType> suggestions = new ArrayList<>();
				if (response.isSuccessful() && response.result != null && response.result.stRsp != null) {
					SuggestType[] vSuggestList = response.result.stRsp.vSuggestList;
					if (vSuggestList != null) {
						for (int i = 0; i < vSuggestList.length; i++) {
							// Each entry is copied into a new SuggestType. vStockList is assigned
							// by reference, so the copy shares it with the response.
							SuggestType suggest = new SuggestType();
							suggest.sName = vSuggestList[i].sName;
							suggest.sTitle = vSuggestList[i].sTitle;
							suggest.sIconUrl = vSuggestList[i].sIconUrl;
							suggest.sLinkUrl = vSuggestList[i].sLinkUrl;
							suggest.vStockList = vSuggestList[i].vStockList;
							suggestions.add(suggest);
						}
					}
				}
				// callback always runs on the main thread, where Android views may be updated.
				// suggestions is final so the Runnable can capture it.
				ThreadUtils.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						callback.onSuggestions(suggestions);
					}
				});
			}
		});
	}

	/**
	 * Receives a list that is never null. It is empty when the response failed or carried no
	 * suggestions.
	 */
	public interface SuggestCallback {
		void onSuggestions(List<SuggestType> suggestions);
	}
}
