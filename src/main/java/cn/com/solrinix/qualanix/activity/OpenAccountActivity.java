/*
 * Hosts the account-opening web page in a KhWebView and reacts to its callbacks. onCreate reads
 * the url, title and skin extras, adds the web view to fl_webview, finds the title bar, inflates
 * the error and loading views and colors the bars. Page events drive the isSucessLoad flag, which
 * switches fl_other between the loading view, the web page and an error view with a reload button.
 * When the page asks to start an activity with a KhDataBean, permissions are requested first, then
 * the bean's type picks EssenceKhActivity for a result or RecordVideoActivity.
 */
package cn.com.solrinix.qualanix.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.qualanix.webview.CloseListener;
import app.qualanix.webview.KhWebView;

import callback.OnFinishCallback;

import cn.com.solrinix.qualanix.BaseFragmentActivity;
import cn.com.solrinix.qualanix.EssenceKhActivity;
import cn.com.solrinix.qualanix.h5request.KhDataBean;
import cn.com.solrinix.qualanix.utils.OpenAccountController;

import dialog.InputDialog;

import jsbridge.JsBridge;

import logging.Log2;

import permission.OnPermissionCheckListener;

import res.ColorRes2;
import res.IdRes2;
import res.LayoutRes2;

public class OpenAccountActivity extends BaseFragmentActivity implements
		KhWebView.StartActivityListener, KhWebView.ViewListener {
	private RelativeLayout qualanix_title;
	private TextView mCloseWebView;
	private KhWebView mEssenceKhWebView;
	// 开户的网络失败界面
	private View mErrorView;
	private FrameLayout mFrameLayout;
	// 显示加载中与错误页的容器
	private FrameLayout otherLayout;
	private KhDataBean mKhDataBean;
	/**
	 * Request code for EssenceKhActivity; onActivityResult checks it together with RESULT_OK.
	 */
	public static final int REQ_CODE_CAPTURE = 100;

	private String url;
	private View mloadingView;
	private String title;

	private LinearLayout linear_bar;
	private final String TAG = getClass().getSimpleName();
	private OpenAccountController.Skin mSkin;
	private TextView tv_titleName;
	private Button reloadBt;
	/**
	 * Cleared by every error callback and set again by reload or a back step; while it is false,
	 * showStartPage and showPageFinish do nothing, so the error view stays up.
	 */
	private boolean isSucessLoad = true;// 页面是否加载成功

	private OnFinishCallback onFinishCackBack;

	private static final String DIR_IMG_RESULT = Environment
			.getExternalStorageDirectory() + "/idcardscan/";
	/**
	 * Static and public, so it is shared by every instance; when false, any activity result
	 * finishes this activity.
	 */
	public static boolean boolCheckAppKey = true;
	/**
	 * Both paths are built once, from the external storage root, when the class loads.
	 */
	public static final String BANKCARD_TRIM_DIR = Environment
			.getExternalStorageDirectory() + "/trimedcard.jpg";
	public static final String BANKCARD_ORG_DIR = Environment
			.getExternalStorageDirectory() + "/origianlcard.jpg";
	private JsBridge mDealH5Request;

	private void changeSkin() {
		// Both bars get the same color, and only when both were found; setSkin always leaves mSkin
		// as DAY or NIGHT.
		if (mSkin == OpenAccountController.Skin.DAY) {
			int color = getResources().getColor(ColorRes2.title_day);
			if (linear_bar != null && qualanix_title != null) {
				linear_bar.setBackgroundColor(color);
				qualanix_title.setBackgroundColor(color);
			}
		} else if (mSkin == OpenAccountController.Skin.NIGHT) {
			int color = getResources().getColor(ColorRes2.title_night);
			if (linear_bar != null && qualanix_title != null) {
				linear_bar.setBackgroundColor(color);
				qualanix_title.setBackgroundColor(color);
			}
		}

	}

	private void checkPermissionAndRelaceFragment(final Bundle bundle) {
		if (bundle != null) {
			// A null bundle keeps the bean from the previous request.
			mKhDataBean = bundle.getParcelable("data");
		}

		// The bridge is built from the new bean before the permission prompt, so it exists whether
		// or not the user grants.
		initDealH5Request();
		requestPermission(mKhDataBean.getPermissions(), mKhDataBean.getPermissionReason(),
				new OnPermissionCheckListener() {

					@Override
					public void onGranted(String[] permisssionSuccess) {
						openCamare(bundle);
					}

					@Override
					public void onDenied() {
						finish();
					}
				});
	}

	private void initDealH5Request() {
		if (mKhDataBean != null) {
			// The JsBridge is also kept as the OnFinishCallback.
			mDealH5Request = mKhDataBean.createJsBridge(this);
			Log.i("TAG", "hfhd==0=" + mDealH5Request);
			setOnFinishCackBack(mDealH5Request);
		}
	}

	/**
	 * 初始化头标题的View
	 */
	private void initTitileVeiw() {
		mCloseWebView = (TextView) findViewById(IdRes2.tv_close);
		// Closing from the title bar always asks for confirmation first.
		mCloseWebView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCloseDialog();
			}
		});
		qualanix_title = (RelativeLayout) findViewById(IdRes2.qualanix_title);
		linear_bar = (LinearLayout) findViewById(IdRes2.linear_bar);
		tv_titleName = (TextView) findViewById(IdRes2.tv_title_name);
		if (!TextUtils.isEmpty(title)) {
			tv_titleName.setText(title);
		}

	}

	private void initVeiw() {
		isSucessLoad = true;
		mFrameLayout = (FrameLayout) findViewById(IdRes2.fl_webview);
		otherLayout = (FrameLayout) findViewById(IdRes2.fl_other);
		mEssenceKhWebView = new KhWebView(this);

		mEssenceKhWebView.setKhUrl(url);

		mEssenceKhWebView.setStartActivityInter(this);
		mEssenceKhWebView.setOtherViewLister(this);
		mEssenceKhWebView.setCloseListener(new CloseListener() {

			@Override
			public void onClose() {
				finish();
			}
		});
		mFrameLayout.addView(mEssenceKhWebView);

	}

	private void setSkin(int skinInt) {
		mSkin = OpenAccountController.Skin.DAY;
		// Skin extra 0, also the default when the extra is missing, gives DAY; any other value,
		// such as 2, gives NIGHT.
		if (skinInt == 0)
			mSkin = OpenAccountController.Skin.DAY;
		else
			mSkin = OpenAccountController.Skin.NIGHT;
	}

	private void showCloseDialog() {
		final InputDialog inputDialog = new InputDialog(OpenAccountActivity.this);
		inputDialog.setCancelable(true);
		inputDialog.setTitleText("系统提示");
		inputDialog.setMessage("是否退出当前开户流程？");
		inputDialog.setNegativeText("取消");
		inputDialog.setPositiveText("确定");
		inputDialog.setNegativeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputDialog.dismiss();
			}
		});
		inputDialog.setPositiveListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputDialog.dismiss();
				// finish runs 200 ms after the dialog is dismissed, posted on the main thread's
				// looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 200);
			}
		});
		inputDialog.getWindow().setWindowAnimations(0);
		inputDialog.show();
	}

	protected void initErrorPage() {
		// Inflated with no parent, so the root has no layout params; showErrorView supplies
		// match_parent for both sides.
		mErrorView = LayoutInflater.from(this).inflate(
				LayoutRes2.layout_error, null, false);
		reloadBt = (Button) mErrorView.findViewById(IdRes2.btn_reload);
	}

	protected void initShowLoadingView() {
		mloadingView = LayoutInflater.from(this).inflate(
				LayoutRes2.layout_loading, null, false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log2.log("requestCode", "requestCode:" + requestCode + ",resultCode:"
				+ resultCode);
		if (resultCode == RESULT_OK && requestCode == REQ_CODE_CAPTURE) {

			if (mKhDataBean.getType() != 2 && mKhDataBean.getType() != 3) {
				mKhDataBean.getType();
			}

		}
		// This check runs for every result, whatever its request code.
		if (boolCheckAppKey == false) {
			this.finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back steps through the web history first. While the error view shows, the failed page
		// and its about:blank entry are skipped together. The activity finishes when no earlier
		// page is left.
		if (!isSucessLoad) {
			if (mEssenceKhWebView.canGoBackOrForward(-2)) {
				isSucessLoad = true;
				// The error path removed the web view from mFrameLayout, so it is put back before
				// going back two entries.
				mFrameLayout.removeAllViews();
				mFrameLayout.addView(mEssenceKhWebView);
				mEssenceKhWebView.goBackOrForward(-2);
			} else {
				finish();
			}
		} else if (mEssenceKhWebView.canGoBack()) {
			mEssenceKhWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The web view needs url and the title view needs title, both read just above; changeSkin
		// runs last because it needs the bars initTitileVeiw finds.
		setContentView(LayoutRes2.activity_open_account);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		title = intent.getStringExtra("title");
		setSkin(intent.getIntExtra("skin", 0));
		initVeiw();
		initTitileVeiw();
		initErrorPage();
		initShowLoadingView();

		changeSkin();
	}

	public void openCamare(Bundle bundle) {
		// Type 0 opens EssenceKhActivity for a result, type 4 opens RecordVideoActivity, and type
		// 1 or any other value starts nothing here.
		if (mKhDataBean.getType() == 0) {
			useCamare(mKhDataBean.getKey());
		} else if (mKhDataBean.getType() == 1) {
			// 银行卡不在此处理
		} else if (mKhDataBean.getType() == 4) {// 录像
			Intent intent = new Intent(OpenAccountActivity.this,
					RecordVideoActivity.class);
			Bundle mBudle = new Bundle();
			// RecordVideoActivity reads the bean from this same "data" key.
			mBudle.putParcelable("data", mKhDataBean);
			intent.putExtras(mBudle);
			OpenAccountActivity.this.startActivity(intent);
		}
	}

	public void setOnFinishCackBack(OnFinishCallback onFinishCackBack) {
		this.onFinishCackBack = onFinishCackBack;
	}

	@Override
	public void showErrorView(WebView view, int errorCode, String description,
			String failingUrl) {
		isSucessLoad = false;
		// Replacing the failed page with about:blank keeps its content from showing; this callback
		// switches to the error view for any failure it reports.
		view.loadUrl("about:blank");
		showErrorView(failingUrl);
	}

	@Override
	@TargetApi(23)
	public void showHttpErrorView(WebView view, WebResourceRequest request,
			WebResourceResponse errorResponse) {
		// Only main-frame failures switch to the error view; failed subresources leave the page as
		// it is.
		if (request.isForMainFrame()) {
			isSucessLoad = false;
			view.loadUrl("about:blank");
			showErrorView(request.getUrl().toString());
		}

	}

	public void showLoadingView() {
		otherLayout.removeAllViews();
		if (mloadingView.getLayoutParams() == null) {
			// -1 is MATCH_PARENT, so the view fills fl_other.
			mloadingView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		}
		otherLayout.addView(mloadingView);
		otherLayout.setVisibility(View.VISIBLE);
	}

	@Override
	@TargetApi(23)
	public void showNewErrorView(WebView view, WebResourceRequest request,
			WebResourceError error) {
		if (request.isForMainFrame()) {
			isSucessLoad = false;
			view.loadUrl("about:blank");
			showErrorView(request.getUrl().toString());
		}

	}

	@Override
	public void showPageFinish() {
		if (isSucessLoad) {
			mEssenceKhWebView.setVisibility(View.VISIBLE);
			mFrameLayout.setVisibility(View.VISIBLE);
			otherLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void showStartPage() {
		if (isSucessLoad) {
			showLoadingView();
			mFrameLayout.setVisibility(View.GONE);
			otherLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void startActivity(Bundle data) {
		checkPermissionAndRelaceFragment(data);
	}

	/**
	 * 调用拍照，录像，银行卡的接口
	 */
	public void useCamare(String key) {
		Intent intent = new Intent(OpenAccountActivity.this,
				EssenceKhActivity.class);
		Bundle mBundle = new Bundle();
		// EssenceKhActivity reads the bean back from this "data" key.
		mBundle.putParcelable("data", mKhDataBean);
		intent.putExtras(mBundle);
		OpenAccountActivity.this.startActivityForResult(intent,
				REQ_CODE_CAPTURE);
	}

	public void showErrorView(final String url) {
		otherLayout.removeAllViews();
		// The web view leaves mFrameLayout here; reload or a back step adds it again.
		mFrameLayout.removeAllViews();
		if (mErrorView.getLayoutParams() == null) {
			mErrorView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		}
		// The listener is replaced on each error, so reload always fetches the latest failing url.
		reloadBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isSucessLoad = true;
				showLoadingView();
				mFrameLayout.removeAllViews();
				otherLayout.removeAllViews();
				// isSucessLoad was set true just above, so showStartPage and showPageFinish act
				// again for the reloaded page.
				mEssenceKhWebView.loadUrl(url);
				mFrameLayout.addView(mEssenceKhWebView);

			}
		});

		otherLayout.addView(mErrorView);
		otherLayout.setVisibility(View.VISIBLE);

	}
}
