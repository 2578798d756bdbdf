/*
 * Sets up a full-screen base activity that settles a trading day before any view is built.
 * onCreate defaults day1 and day2 to today's yyyyMMdd and starts a type 4 K-line request on a new
 * thread through StockRunnable and the shared StockHelper.mHandler, which is handed this activity
 * first. getKLineDone takes a result list and branches on the static StockHelper.K_TYPE to tell
 * which request it answers. A type 4 pair stores two dates and asks for type 7, whose second entry
 * decides which date goes into L2Modul. Subclasses override initView, which runs at the end of
 * that chain.
 */
package com.velrodor.activity.adapter;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velrodor.activity.StockHelper;
import com.velrodor.entity.KLineEntity;
import com.velrodor.fragment.util.StockRunnable;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.l2.util.L2Modul;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class L2BaseFragmentActivity extends FragmentActivity {

	private String day1 = "";
	private String day2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before super.onCreate and before any content is set,
		// which the framework requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
								| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		Date today = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		// Slashes are removed from "yyyy/MM/dd HH:mm:ss", giving "yyyyMMdd HH:mm:ss", and the
		// first 8 characters keep just yyyyMMdd.
		String time = format.format(today).replace("/", "").substring(0, 8);
		day1 = time;
		day2 = time;
		Log.e("==== ", "onCreate time-" + time + "  " + day2);
		getKLine((short) 4);

	}

	private void getKLine(short k_type) {

		// Without a network only a toast is shown; no request starts, so this call leads to no
		// initView.
		if (StockUtils.isNetWorkConnected(L2BaseFragmentActivity.this)) {
			StockRunnable runable = new StockRunnable();
			StockHelper.mHandler.setL2BaseFragmentActivity(this);
			runable.setmHandler(StockHelper.mHandler);
			runable.setReqtag(1001);
			// K_TYPE is static and is set before the thread starts; getKLineDone reads the same
			// field to choose its branch.
			StockHelper.K_TYPE = k_type;
			new Thread(runable).start();
		} else {
			Toast.makeText(L2BaseFragmentActivity.this, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * With type 4 and two or more entries, this stores the first two dates and requests type 7.
	 * With type 7, the second entry's minute picks the day: 570 gives 9.5, which is before 15, so
	 * day1; 900 gives exactly 15.0, so day2. A single type 7 entry only calls initView. Exceptions are
	 * swallowed.
	 */
	public void getKLineDone(ArrayList<KLineEntity> klinelist) {
		try {
			if (klinelist != null && klinelist.size() > 0) {
				if (1 < klinelist.size()) { // 有昨天
					if (4 == StockHelper.K_TYPE) {
						day1 = klinelist.get(0).getKdate();
						day2 = klinelist.get(1).getKdate();
						getKLine((short) 7);

					} else {
						if (7 == StockHelper.K_TYPE) {
							int minute = klinelist.get(1).getMinute();
							float hour = minute / 60.0f;
							if (15 > hour) {
								L2Modul.getIns().day = day1;
							} else {
								L2Modul.getIns().day = day2;
							}
							initView();
						}
						Log.e("==== ", "getKLineDone " + L2Modul.getIns().day);
					}
				} else {
					if (4 == StockHelper.K_TYPE) {
						L2Modul.getIns().day = klinelist.get(0).getKdate();
						initView();
					} else if (7 == StockHelper.K_TYPE) {
						initView();
					}

				}
			} else {
				// A null or empty list still builds the views, then shows the network error toast.
				initView();
				Toast.makeText(L2BaseFragmentActivity.this, "网络错误，请检查网络",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Empty hook; subclasses build their views here once the day is settled.
	 */
	protected void initView() {

	}

}
