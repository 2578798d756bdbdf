/*
 * Rebuilds an incoming broadcast as an intent that opens StockMainActivity, choosing which extras
 * to carry by the integer "from". Each branch copies its own keys and writes "from" back, so the
 * activity can tell the cases apart.
 */
package com.velrodor.baidu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrodor.activity.StockMainActivity;

/**
 * Turns a "com.velrodor.message" broadcast into a start of StockMainActivity, copying only the
 * extras the "from" code uses.
 */
public class MessageBoradcastReceiver extends BroadcastReceiver{

	public static final String TAG = "MessageBoradcastReceiver";
	private Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The context is replaced on every broadcast and used only within this call.
		mContext = context;
		// Only this one action is handled; any other action starts nothing.
		if (intent.getAction().equals("com.velrodor.message")) {
			// A missing "from" reads as 0, which matches no branch, so the activity still starts,
			// but with no extras.
			int from = intent.getIntExtra("from", 0);

			Intent i = new Intent(mContext, StockMainActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an Activity,
			// and Android rejects starting an activity from such a context without it.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			if (from == -1) {
				String fansName = intent.getStringExtra("fansname");
				String paramTracetag = intent.getStringExtra("tracetag");
				i.putExtra("fansname", fansName);
				i.putExtra("tracetag", paramTracetag);
				i.putExtra("from", -1);
			} else if (from == -2) {
				int initTab = intent.getIntExtra("INIT_TAB", 0);
				String ymsType = intent.getStringExtra("YMS");
				i.putExtra("YMS", ymsType);
				i.putExtra("INIT_TAB", initTab);
				i.putExtra("from", -2);
			} else if (from == -3 || from == -5 || from == -6 || from == -7 || from == -8 || from == -9 || from == -10) {
				String url = intent.getStringExtra("msgCenterUrl");
				i.putExtra("msgCenterUrl", url);
				i.putExtra("from", from);
			} else if (from == -4) {
				// The stock extras are renamed on the way through: "code" becomes "STOCK_CODE_TAG"
				// and "setCode" becomes "STOCK_SETCODE_TAG".
				String code = intent.getStringExtra("code");
				String setCode = intent.getStringExtra("setCode");
				i.putExtra("STOCK_CODE_TAG", code);
				i.putExtra("STOCK_SETCODE_TAG", setCode);
				i.putExtra("from", -4);
			} else if (from == 1) {
				i.putExtra("from", 1);
			}

			// The activity starts for every matching action, even when "from" fits no branch, such
			// as 0 or 2.
			mContext.startActivity(i);
		}
	}
}
