/*
 * Periodically uploads recorded statistics events from a started, unbound service. onCreate reads
 * the last upload time from shared preferences and schedules a Timer to run uploadEvent one period
 * after that time, or at once if the period has already passed, then every period after.
 * uploadEvent reads up to maxCount rows of CountEvent, turns their timestamps into ages and hands
 * the serialized batch to postData. postData compresses, zero-pads and AES-encrypts the batch and
 * posts it as a form. A reply with result "0" calls deleteCountEvent with the batch's last id and
 * stores the new upload time; any other outcome calls deleteCountEventOutTime with timeout.
 */
package com.velrodor.countevent.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.velrodor.countevent.module.CountEvent;
import com.velrodor.countevent.module.Event;
import com.velrodor.find.util.FindUtil;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.db.DBManager;
import com.velrodor.trade.util.StringUtil;
import com.velrodor.util.AESUtil;
import com.velrodor.util.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 统计事件上传服务
 */
public class CountEventService extends Service {
	// 轮询上传时间间隔
	private int period = 1000 * 60 * 10;
	// 当前数据库中事件最多条数（查询时用）
	private int maxCount = 1000;
	// 离当前时间大于时间超时点则删除数据库中的数据
	private int timeout = 1000 * 60 * 60 * 24;
	/**
	 * Created together in initTimeTask and cleared in cancelTimeTask. Timer runs the task on its
	 * own background thread, so uploadEvent and the network call in postData never run on the main
	 * thread.
	 */
	private Timer mtimer;
	private TimerTask mtimerTask;
	private SharePerfenceUtil spu = null;
	private HttpClient httpclient;
	// 最后一次上传事件时间
	private long lastUpTime;
	@Override
	public void onCreate() {
		super.onCreate();
		spu = SharePerfenceUtil.getInstance(this);
		lastUpTime = spu.getLongValue("EventUpTime");
		initTimeTask();
		initHttpClient();
		long diff = System.currentTimeMillis() - lastUpTime;
		// Example with period 600000 ms: a last upload 240000 ms ago gives a delay of 360000,
		// while one 15 minutes ago gives -300000, which is clamped to 0 because Timer.schedule
		// rejects a negative delay.
		long delay = period - diff;
		if(delay < 0){
			delay = 0;
		}
		mtimer.schedule(mtimerTask, delay, period);
	}
	
	private void initHttpClient(){
		httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		httpclient.getParams().setParameter(
				CoreConnectionPNames.SO_TIMEOUT, 10000);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTimeTask();
		if(httpclient != null){
			httpclient.getConnectionManager().shutdown();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}
	
	

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY lets the system recreate the service after killing it, and onCreate then
		// schedules again from the stored upload time.
		return android.app.Service.START_STICKY;
	}

	// 初始化定时器任务
	private void initTimeTask() {
		mtimer = new Timer();
		mtimerTask = new TimerTask() {
			@Override
			public void run() {
				uploadEvent();
			}
		};
	}

	// 取消定时
	private void cancelTimeTask() {
		if (mtimer != null) {
			mtimer.cancel();
			mtimer = null;
		}
		if (mtimerTask != null) {
			mtimerTask.cancel();
			mtimerTask = null;
		}
	}

	/**
	 * 上传统计数据库中的事件
	 */
	public void uploadEvent() {
		DBManager dbManager = DBManager.getDBManager(this);
		String str = "";
		String id = "";
		// Ascending id order with a limit of maxCount means one run handles at most 1000 rows.
		// After the loop, id holds the last row's id, which is the largest in the batch; postData
		// passes it to deleteCountEvent.
		String sql = "select * from CountEvent order by id limit " + maxCount + "";
		try {
			Cursor cursor = dbManager.getDb().rawQuery(sql, new String[] {});
			if (cursor != null && cursor.getCount() > 0) {
				ArrayList<Event> actionlist = new ArrayList<Event>();
				while (cursor.moveToNext()) {
					// Columns are read by position from select *: 0 is the id, 1 the action, 2 the
					// recording time in milliseconds comparable with System.currentTimeMillis, and
					// 3 an optional extra that stays empty when blank.
					String action = cursor.getString(1);
					String time = cursor.getString(2);
					String s = "";
					if (!StringUtil.isEmpty(cursor
							.getString(3))) {
						s = cursor.getString(3);
					}
					long diff = System.currentTimeMillis()
							- Long.parseLong(time);
					actionlist.add(new Event(action, String.valueOf(diff), s));
					id = String.valueOf(cursor.getInt(0));
				}
				CountEvent countEvent = new CountEvent(actionlist);
				str = countEvent.toString();
				postData(str, id);
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	public void saveToSDCard(String filename, String filecontent)
			throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(),
				filename);
		FileOutputStream outStream = new FileOutputStream(file);
		try {
			outStream.write(filecontent.getBytes());
		} finally {
			outStream.close();
		}
	}

	// 上传数据
	private void postData(String str, String id) {
		DBManager dbManager = DBManager.getDBManager(this);
		try {
			if(httpclient == null){
				initHttpClient();
			}
			String uri = "http://action.logger.example/app/mcrypt/logger/";
			HttpPost httppost = new HttpPost(app.network.HttpClient.route(uri));
			httppost.setHeader("Accept-Encoding", "gzip, deflate");
			List<NameValuePair> vps = new ArrayList<NameValuePair>();
			String v = FindUtil.getAppVersion(this);
			vps.add(new BasicNameValuePair("os", "A"));
			vps.add(new BasicNameValuePair("v", v));
			vps.add(new BasicNameValuePair("data", transData(str).replace("\r", "").replace("\n", "")));
			httppost.setEntity(new UrlEncodedFormEntity(vps));
			HttpResponse response = httpclient.execute(httppost);
			
			// Only HTTP 200 with a JSON body whose result is "0" counts as delivered. Other
			// statuses, other results and any exception, including a missing result key, skip
			// deleteCountEvent and call deleteCountEventOutTime with timeout (86400000 ms)
			// instead.
			if (response.getStatusLine().getStatusCode() == 200) {
				String rev = EntityUtils.toString(response.getEntity());
				JSONObject obj = new JSONObject(rev);
				String result = obj.getString("result");
				if ("0".equals(result)) {
					dbManager.deleteCountEvent(id);
					spu.setLongValue("EventUpTime", System.currentTimeMillis());
					Log.e("EventUpTime", System.currentTimeMillis() + "");
				} else {
					dbManager.deleteCountEventOutTime(timeout);
				}
			} else {
				dbManager.deleteCountEventOutTime(timeout);
			}
		} catch (Exception e) {
			dbManager.deleteCountEventOutTime(timeout);
		}
	}

	// 对上传数据进行压缩加密处理
	private String transData(String data) {
		String result = "";
		try {
			byte[] temp = ZipUtil.zip(data.getBytes("UTF-8"));
			if (temp != null) {
				result = AESUtil
						.encrypt(fillByZero(temp), "PLACEHOLDER_KEY_");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// aes加密数据要以“0”填充不足16的整数倍位
	private byte[] fillByZero(byte[] old) {
		// Always adds 1 to 16 bytes. A length of 20 gives count 12 and 32 bytes; a length of 32
		// gives count 16 and 48 bytes, a whole extra block of zeros.
		int count = 16 - old.length % 16;
		byte[] newtemp = new byte[old.length + count];
		for (int i = 0; i < newtemp.length; i++) {
			if (i < old.length) {
				newtemp[i] = old[i];
			} else {
				newtemp[i] = 0;
			}
		}
		return newtemp;
	}
}
