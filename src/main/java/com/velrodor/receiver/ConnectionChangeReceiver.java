/*
 * Keeps the shared StockHelper.NETWORK_STATE flag current whenever a connectivity broadcast
 * arrives, and shows a short offline toast when there is no connection. Any exception is caught
 * and printed, so a failing lookup leaves the flag as it was.
 */
package com.velrodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.activity.StockHelper;

/**
 * 功能：监听网络状态的广播
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			ConnectivityManager manger = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo actinfo = manger.getActiveNetworkInfo();
			NetworkInfo info = manger.getNetworkInfo(0);

			// A null active network and one that exists but is not connected both count as offline
			// and take the else branch.
			if (actinfo != null && actinfo.isConnected()) {
				StockHelper.NETWORK_STATE = true;

			} else {
				StockHelper.NETWORK_STATE = false;

				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.network_state_offline),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
            e.printStackTrace();
		}

	}

}
