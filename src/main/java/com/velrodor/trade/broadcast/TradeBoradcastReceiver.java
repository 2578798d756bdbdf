/*
 * Keeps a trading session marked online and ends it after a time limit, using shared flags on
 * TradeApplecation. A KEEP_ONLINE_CHANGE broadcast sets ISRUN and starts a CountThread if no live
 * one exists. Once a second while ISRUN holds, that thread starts the KeepOnlineThread if needed
 * and raises HAS_KEEPING_TIME. When the count reaches KEEP_TIME minutes in seconds, it posts 701
 * to the handler. The handler stops the worker, clears the session state and broadcasts
 * KEEP_ONLINE_TIMEOUT. A logout broadcast clears ISRUN and resets the count.
 */
package com.velrodor.trade.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.velrodor.trade.activity.TradeApplecation;
import com.velrodor.trade.transport.client.HttpTransportClient;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TradeBoradcastReceiver extends BroadcastReceiver {

	public static final String TAG = "TradeBoradcastReceiver";
	/**
	 * Replaced on each onReceive. The handler and both threads are inner objects of the receiver
	 * that started them, so they use that receiver's context.
	 */
	private Context mContext;

	/**
	 * Static, so one count thread and one worker thread are shared by all receiver instances.
	 */
	private static CountThread mCountThread;
	private static int keepTime;

	private static KeepOnlineThread mKeepOnlineThread;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 超时
			case 701:
				try {
					// Interrupting wakes the worker from its sleep, and its catch then exits the
					// loop. Clearing the field lets a later count thread start a new worker.
					if (mKeepOnlineThread != null) {
						Log.e(TAG, "CHECK_USER_FAIL,Thread Interrupt......");
						mKeepOnlineThread.interrupt();
						mKeepOnlineThread = null;
					}
					TradeApplecation.setCOMMODITY_INFO(null);
					TradeApplecation.setONLINE(false);
					Intent mIntent = new Intent("com.velrodor.trade.broadcast.KEEP_ONLINE_TIMEOUT");
					mContext.sendBroadcast(mIntent);
					TradeApplecation.HAS_KEEPING_TIME = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		this.mContext = context;
		String action = intent.getAction();

		// 保持在线广播在此不做处理
		if ("com.velrodor.trade.broadcast.KEEP_ONLINE".equals(action)) {

		} else if ("com.velrodor.trade.broadcast.KEEP_ONLINE_CHANGE".equals(action)) {
			// 操作有效，变换线程状态
			TradeApplecation.ISRUN = true;
			try {
				// Only one counting thread may run at a time, otherwise the shared counter would
				// rise more than once per second.
				if (mCountThread != null && mCountThread.isAlive()) {
					// 计数线程仍在运行，无需重新启动
				} else {
					mCountThread = new CountThread();
					mCountThread.start();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if ("com.velrodor.trade.broadcast.KEEP_ONLINE_CHANGE_BROADCAST_LOGOUT".equals(action)) {
			// 退出交易，关闭线程
			TradeApplecation.ISRUN = false;
			// The count thread keeps looping idle while ISRUN is false, and a running worker marks
			// the session offline on each of its passes.
			TradeApplecation.HAS_KEEPING_TIME = 0;
		}

	}

	private class KeepOnlineThread extends Thread {
		@Override
		public void run() {
			super.run();
			// 线程启动时间
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
			Log.e(TAG, "Start Thread Time:" + sdf.format(new Date()));
			while (true) {
				Log.e(TAG, " mKeepOnlineThread.isAlive()......" + String.valueOf(mKeepOnlineThread.isAlive()));
				// Each pass either calls tradeQueryTime and marks the session online, or clears
				// commodity info and marks it offline, then waits 60 seconds.
				if (TradeApplecation.ISRUN) {
					HttpTransportClient.tradeQueryTime(mContext, TradeApplecation.getLOGIN_ID(), "", "0", TradeApplecation.getSESSION_ID(), "0");
					TradeApplecation.setONLINE(true);
				} else {
					TradeApplecation.setCOMMODITY_INFO(null);
					TradeApplecation.setONLINE(false);
				}
				try {
					Thread.sleep(60 * 1000);
				} catch (InterruptedException e) {
					// This is the stop path used by the timeout handler: it restores the interrupt
					// flag, marks the session offline and leaves the loop.
					Thread.currentThread().interrupt();
					TradeApplecation.setONLINE(false);
					break;
				}
			}
		}

	}

	private class CountThread extends Thread {
		@Override
		public void run() {

			while (true) {
				try {
					// The limit is re-read every tick, so a changed KEEP_TIME applies at once. The
					// counter is raised before the check: with KEEP_TIME 5, the 300th tick posts
					// 701 and the thread ends.
					if (TradeApplecation.ISRUN) {
						// 最新保持在线时间
						keepTime = TradeApplecation.getKEEP_TIME();
						// 工作线程
						if (mKeepOnlineThread == null) {
							mKeepOnlineThread = new KeepOnlineThread();
							mKeepOnlineThread.start();
						}
						Log.e(TAG, "CountThread:" + TradeApplecation.HAS_KEEPING_TIME);
						TradeApplecation.HAS_KEEPING_TIME++;

						// 达到保持在线时长，通知超时
						if (TradeApplecation.HAS_KEEPING_TIME == keepTime * 60) {
							mHandler.sendEmptyMessage(701);
							break;
						}
					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
