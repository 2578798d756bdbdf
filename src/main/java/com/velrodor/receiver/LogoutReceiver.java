/*
 * Handles the logout broadcast. It calls deleteRight, deleteMemberType and deleteBP for the
 * current user and confirms with a toast. It then swaps the session user for a visitor user and
 * clears the saved nickname and head path. Finally it flags FindMainFragment to reload and closes
 * the relogin screen.
 */
package com.velrodor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.velrodor.R;
import com.velrodor.activity.ReLoginActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.db.DBHelper;
import com.velrodor.find.fragment.FindMainFragment;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.personal.util.PersonalModul;
import com.velrodor.shareperfence.SharePerfenceUtil;

public class LogoutReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(StockHelper.LOGOUT_BROCAST_ACTION)) {
			// All steps run in order inside one try. An exception at any step is printed and the
			// remaining steps are skipped; for example, a failing delete leaves the old user in
			// place.
			try {
				// The three deletes must run while PersonalCenterApp.getUSER() still returns the
				// outgoing user, before setUSER replaces it with the visitor below.
				DBHelper.getInstance(context).deleteRight(
						PersonalCenterApp.getUSER());
				DBHelper.getInstance(context).deleteMemberType(
						PersonalCenterApp.getUSER());
				DBHelper.getInstance(context).deleteBP(
						PersonalCenterApp.getUSER());
				Toast.makeText(
						context,
						context.getResources().getText(
								R.string.person_logout_succ), Toast.LENGTH_SHORT)
						.show();

				User user = new User();
				user.setIs_visitor(1);
				user.setUid(context.getResources().getString(R.string.visitor_uid));
				PersonalCenterApp.setUSER(context, user);

				SharePerfenceUtil.getInstance(context).setStringValue("user_nickname", "");
				PersonalModul.getInstance().headPath = "";
				FindMainFragment.isReLogin = true;
				ReLoginActivity.instance.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
