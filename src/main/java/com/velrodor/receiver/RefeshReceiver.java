/*
 * Forwards the REFESH_VIEW_BROCAST_ACTION broadcast to the listener supplied in the constructor so
 * it can reload its data. It does so only when the device is connected and
 * StockHelper.CONNECT_RESULT is true; otherwise the broadcast is simply dropped, not queued.
 */
package com.velrodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockUtils;

public class RefeshReceiver extends BroadcastReceiver{
	
	private Reqable.ReqListener reqlistener;
	
	public RefeshReceiver(Reqable.ReqListener reqlistener) {
		super();
		this.reqlistener = reqlistener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getAction().equals("REFESH_VIEW_BROCAST_ACTION")){
			if(StockUtils.isNetWorkConnected(context) && StockHelper.CONNECT_RESULT){
				reqlistener.listenerreqdata();
			}
		}
		
	}
	

}
