/*
 * Shows the settings list and routes each tapped row to server switching, refresh interval, cache
 * cleanup, update check, about, or warning management. The list rows come from two parallel string
 * arrays. Row 0 shows the current server name and row 2 shows the cache size. Cache size and
 * cleanup run on worker threads, which write into datas and then post to mHandler so the list
 * redraws on the main thread. Results from the server screen (request 0) and the upgrade screen
 * (request 100) come back through onActivityResult.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.StatFs;
import androidx.fragment.app.FragmentActivity;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.SearchActivity;
import com.velrodor.db.DBHelper;
import com.velrodor.home.bean.ServerEntity;
import com.velrodor.personal.module.CenterItem;
import com.velrodor.personal.util.CenterListAdapter;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.CommonUtil;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;
import com.velrodor.util.UpdateManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class SettingsActivity extends FragmentActivity implements AdapterView.OnItemClickListener {
	public final static String TAG = "SettingsActivity";

	@ViewInject(id = R.id.title)
	TextView titletext;
	@ViewInject(click = "btnclick", id = R.id.stock_searchbtn)
	ImageButton searchbtn;

	@ViewInject(id = R.id.listview)
	ListView mlistview;

	@ViewInject(click = "btnclick", id = R.id.stock_backbtn)
	ImageButton backbtn;

	private Context mContext;
	private String[] setnames;// 设置项名称
	private String[] setimgs;//设置项左边图标名称
	private ArrayList<CenterItem> datas;// 设置项数据
	private CenterListAdapter adapter;// 设置项适配器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_main_settings_layout);
		Fabric.with(this, new Crashlytics());
		CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
		
		FinalActivity.initInjectedView(this);
		mContext = this;
		initdata();
		initview();

	}

	private void initview() {
		adapter = new CenterListAdapter(this, datas);
		mlistview.setAdapter(adapter);
		mlistview.setOnItemClickListener(this);
	}

	/**
	 * The saved SERVER_NAME preference is only a fallback. Any database entry marked current
	 * overrides it, and if several are marked, the last one in query order wins.
	 */
	private void initdata() {
		String server = SharePerfenceUtil.getInstance(this).getStringValue("SERVER_NAME");
		List<ServerEntity> mList = DBHelper.getInstance(mContext).queryAll(ServerEntity.class);
		for(ServerEntity s : mList) {
			if(s.getCurrent()==1) {
				server = s.getName();
			}
		}
		datas = new ArrayList<CenterItem>();
		titletext.setText(getIntent().getStringExtra("title"));
		setnames = getResources().getStringArray(R.array.personal_settings_names);
		setimgs = getResources().getStringArray(R.array.personal_settings_imgnames);
		// setimgs is indexed in step with setnames, so the image array must be at least as long as
		// the names array.
		for (int i = 0; i < setnames.length; i++) {
			CenterItem item = new CenterItem();
			item.setTitle(setnames[i]);
			item.setImageName(setimgs[i]);
			datas.add(item);
		}
		if (datas != null && datas.size() > 0) {
			datas.get(0).setValue(server);
		}
		// This starts the background size scan. It writes to datas.get(2), so the list needs at
		// least three rows.
		getCacheSize(mContext, mContext.getPackageName());
	}

	public void btnclick(View view) {
		if (view == searchbtn) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (view == backbtn) {
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(CommonUtil.isFastDoubleClick()){
			return;
		}
		// The row positions must match the order of R.array.personal_settings_names, because each
		// case hard-codes the row it handles.
		switch (position) {
		case 0: // 服务器切换
			UMengUtil.onEvent(mContext, "050401");
			EventUtil.onEvent("04050100");
			// Request code 0 falls into the default branch of onActivityResult, which re-reads the
			// current server when RESULT_OK comes back.
			startActivityForResult(new Intent(this, ServerSelectActivity.class), 0);
			break;
		case 1: // 刷新间隔设置
			UMengUtil.onEvent(mContext, "050402");
			EventUtil.onEvent("04050200");
			startActivity(new Intent(this, RefreshActivity.class));
			break;
		case 2: // 清除缓存
			UMengUtil.onEvent(mContext, "050403");
			EventUtil.onEvent("04050300");
			cleanCache(mContext);
			break;
		case 3: // 检查更新
			UMengUtil.onEvent(mContext, "050405");
			EventUtil.onEvent("04050500");
			startActivityForResult(new Intent(this, UpgradeActivity.class), 100);
			break;
		case 4: // 关于
			UMengUtil.onEvent(mContext, "050406");
			EventUtil.onEvent("04050600");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case 5:
			EventUtil.onEvent("04070000");
			// The user is treated as logged out when there is no user object or when the uid
			// equals the login prompt text; either case opens the login screen instead.
			if(PersonalCenterApp.getUSER() == null || mContext.getResources().getString(R.string.person_login_prompt).equals(PersonalCenterApp.getUSER().getUid())){
				startActivity(new Intent(this,PersonalCenterLoginActivity.class));
				return;
			}
			UMengUtil.onEvent(mContext, "0507");
			Intent it = new Intent(mContext,WarningManagerActivity.class);
			it.putExtra("title", datas.get(position).getTitle());
			startActivity(it);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK. Cancelled results are ignored.
		if(resultCode==-1) {
			switch (requestCode) {
			case 100:
				String url = data.getStringExtra("url");
				Uri uri = Uri.parse(url);
				// The check ignores case: a URL ending in "apk" or "APK" is downloaded in-app, and
				// any other URL is handed to an external viewer.
				if(uri.toString().toLowerCase().endsWith("apk")) {
					UpdateManager manager = new UpdateManager(this, url);
					manager.showDownloadDialog();
				} else {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(uri);
					startActivity(i);
				}
				break;
			default:
				// This repeats the lookup from initdata so row 0 reflects the choice just made on
				// ServerSelectActivity.
				String server = SharePerfenceUtil.getInstance(this).getStringValue("SERVER_NAME");
				List<ServerEntity> mList = DBHelper.getInstance(mContext).queryAll(ServerEntity.class);
				for(ServerEntity s : mList) {
					if(s.getCurrent()==1) {
						server = s.getName();
					}
				}
				if (datas != null && datas.size() > 0) {
					datas.get(0).setValue(server);
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
	}

	/**
	 * The Handler is built when the activity is created on the main thread, so handleMessage runs
	 * there. Background threads use it to redraw the list after changing datas.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter.notifyDataSetChanged();
		}

	};

	/**
	 * 获取缓存大小
	 */
	private void getCacheSize(final Context context, final String pkgName) {

		// Sizes are summed from the internal cache and, when external storage is mounted, the
		// external cache. Any exception is printed and leaves the row unchanged.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					long allcache = 0;
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						allcache = allcache + getFolderSize(context.getExternalCacheDir());
					}
					allcache = allcache + getFolderSize(context.getCacheDir());
					if (datas != null && datas.size() > 0) {
						String str = Formatter.formatFileSize(context, allcache);
						// Any formatted size that begins with "0.00" is shown as "0 KB".
						if (str.startsWith("0.00")) {
							str = "0 KB";
						}
						datas.get(2).setValue(str);
						// 通知UI更新
						mHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

	}

	/**
	 * 取得文件大小
	 */
	public static long getFolderSize(File file) throws Exception {

		// Files are summed by their lengths, and subdirectories are added recursively. If
		// listFiles returns null, for example on a missing directory, the exception is caught and
		// the running size is returned, which is 0 for the top level.
		long size = 0;
		try {
			File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 如果下面还有文件
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 清除缓存
	 */
	private void cleanCache(final Context context) {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				// The internal cache is always cleared. The row reset, redraw and toast happen
				// only when external storage is mounted.
				try {
					deleteFilesByDirectory(context.getCacheDir());
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						deleteFilesByDirectory(context.getExternalCacheDir());
						if (datas != null && datas.size() > 0) {
							datas.get(2).setValue("0 KB");
							// 通知UI更新
							mHandler.sendEmptyMessage(0);
							// Toast 只能在主线程中显示
							SettingsActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(mContext, mContext.getResources().getString(R.string.clear_prompt),Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}).start();

	}

	// 递归删除目录下的所有文件及子目录下所有文件
	private static boolean deleteFilesByDirectory(File directory) {
		// This returns false for a null directory. It stops at the first child that fails to
		// delete and deletes the given directory itself last. A directory whose list() returns
		// null throws, and the exception is caught by the caller.
		boolean flag = false;
		if (directory != null) {

			if (directory != null && directory.isDirectory()) {
				String[] children = directory.list();
				for (int i = 0; i < children.length; i++) {
					flag = deleteFilesByDirectory(new File(directory, children[i]));
					if (!flag) {
						return flag;
					}
				}
			}
			flag = directory.delete();
		}
		return flag;
	}

	/**
	 * Uses reflection to call PackageManager.freeStorageAndNotify, asking to free up to the whole
	 * data partition size minus one byte. The observer callback does nothing, and any reflection
	 * failure is printed and ignored.
	 */
	public static void clearCache(Context context) {
		try {
			// 1.获得PackageManager类
			PackageManager pm = context.getPackageManager();
			// 2.得到清除缓存的方法对象
			Method method = pm.getClass().getMethod("freeStorageAndNotify", Long.TYPE,
					IPackageDataObserver.class);
			// 3.反射该方法
			Long mCacheSize = getEnvironmentSize() - 1;
			method.invoke(pm, new Object[] { mCacheSize, new IPackageDataObserver.Stub() {
				@Override
				public void onRemoveCompleted(String packageName,
						boolean succeeded) throws RemoteException {

				}
			} });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取程序存储空间大小
	 */
	private static long getEnvironmentSize() {
		// Total capacity is block size times block count. For example, 4096-byte blocks times
		// 1,000,000 blocks gives 4,096,000,000 bytes.
		File path = Environment.getDataDirectory();
		String storePath = path.getPath();
		StatFs statFs = new StatFs(storePath);
		long blockSize = statFs.getBlockSize();
		long totalBlocks = statFs.getBlockCount();
		return blockSize * totalBlocks;
	}
}
