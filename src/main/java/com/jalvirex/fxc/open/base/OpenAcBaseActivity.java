/*
 * Base activity for the module's screens, covering lifecycle setup, a full-screen busy overlay and
 * result delivery back to web pages. On API 26 and later, translucent or floating activities get
 * an orientation fix before super.onCreate, and their later orientation requests are dropped. If
 * the app status manager reports 1, onCreate finishes at once. Otherwise it sets the subclass
 * layout and calls findViews, initData, initViews, setListeners and initReceiver in that order.
 * initData reads the IntentTransformer that getCookieUrl and postResultToH5 depend on, and the
 * overlay is built lazily by showProgress, hidden by dismissProgress, and read by isLocked.
 */
package com.jalvirex.fxc.open.base;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.jalvirex.fxc.open.base.common.BaseConstant;
import com.jalvirex.fxc.open.base.tools.AppStatusManager;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.fxc.open.base.tools.SystemUtil;
import com.jalvirex.fxc.open.base.tools.WebViewCompat;
import com.jalvirex.fxc.open.base.widget.CommonAlertDialog;
import com.jalvirex.fxc.open.base.widget.Titanic;
import com.jalvirex.fxc.open.base.widget.TitanicTextView;
import com.jalvirex.fxc.open.base.widget.circularprogressbar.CircularProgressBar;
import com.jalvirex.fxc.open.base.widget.circularprogressbar.CircularProgressDrawable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OpenAcBaseActivity extends CallbackActivity {

    /**
     * Text view inside the overlay, null until showProgress first inflates it; setLockTips writes
     * through to it only once it exists.
     */
    protected TitanicTextView lockTips;
    private Titanic titanic;
    /**
     * Last tip text set, kept so that a tip given before the overlay exists is applied when
     * showProgress inflates it.
     */
    protected String tipsString;

    private CircularProgressBar circularProgressBar;

    /**
     * Overlay root, created on the first showProgress and added over the content view; later calls
     * reuse it by toggling its visibility.
     */
    protected FrameLayout mProgress;

    /**
     * Stroke width in dp, converted in updateValues; for example 4 dp at density 2.0 gives 8 px.
     */
    private int mStrokeWidth = 4;
    /**
     * Used for both sweep speed and rotation speed of the progress drawable.
     */
    private float mSpeed = 1;

    protected IntentTransformer transformer;

    protected static final int MSG_SELECT_SUCCESS = 0;

    protected static final int MSG_SELECT_FAILED = 1;


    /**
     * Runs on every onStart; the sync is skipped when getCookieUrl returns null.
     */
    private void syncMyCookies() {
        String url = getCookieUrl();
        if(url != null){
            WebViewCompat.syncCookie(this, url);
        }
    }


    /**
     * Does nothing if the overlay was never inflated; otherwise the UI thread cancels the text
     * animation, stops the drawable progressively and hides the overlay.
     */
    public void dismissProgress() {
        if(null != mProgress) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (titanic != null) {
                        titanic.cancel();
                    }
                    if (circularProgressBar != null) {
                        ((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).progressiveStop();
                    }
                    mProgress.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * The cast truncates, so 3 dp at density 1.5 gives 4.5, which becomes 4 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected boolean enableStatusBarColor() {
        return false;
    }

    /**
     * Prefers the transformer's non-empty URL; initData sets transformer during onCreate, before
     * onStart calls this.
     */
    protected String getCookieUrl() {
        if(transformer != null && !TextUtils.isEmpty(transformer.getUrl())){
            return transformer.getUrl();
        }

        return new MemoryStorage().loadData("serverUrl");
    }

    /** Runs a request (or other background task) on the framework's scheduler. */
    protected void startTask(CallBack.SchedulerCallBack task) {
        JalvirexInitializer.getInstance().getScheduler().start(task);
    }

    /**
     * Resource passed to setContentView in onCreate before findViews runs.
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //解决api26 全屏的透明的activity 横竖屏切换出的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Applied only for translucent or floating activities, and before super.onCreate.
            if (SystemUtil.isTranslucentOrFloating(this)) {
                SystemUtil.fixOrientation(this);
                MyLogger.d("api 26 全屏横竖屏切换 crash");
            }
        }

        super.onCreate(savedInstanceState);

        // Finishing here returns before setContentView, so none of the init hooks run for this
        // instance.
        if(AppStatusManager.getInstance().getAppStatus() == 1){
            finish();
            return;
        }

        setContentView(getLayoutId());

        // Views are looked up before initData reads the intent, and initViews runs after both, so
        // it can use views and transformer together.
        findViews();
        initData();
        initViews();
        setListeners();
        initReceiver();
    }

    @Override
    protected void onDestroy() {
        // The hide itself is posted through runOnUiThread, so it may run after this method
        // returns.
        dismissProgress();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        syncMyCookies();
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initData() {
        // Null when the intent carries no such extra; getCookieUrl and postResultToH5 both check
        // for that.
        transformer = (IntentTransformer) getIntent().getSerializableExtra(BaseConstant.INTENT_TRANS_PARAMS);
    }

    @Override
    protected void initViews() {

    }

    /**
     *接收app消息
     */
    protected void initReceiver(){

    }

    /**
     * 是否锁屏
     */
    public boolean isLocked() {
        // Returns true only when the overlay exists and isShown reports it, which also needs its
        // ancestors visible; any exception is logged and gives false.
        boolean islocked = false;
        try {
            if(mProgress != null){
                islocked = mProgress.isShown();
            }
        } catch (Exception e) {
            Log.e("asos", "get lock status error: " + e.getMessage());
        }
        return islocked;
    }

    /**
     * Posted to the framework handler. The JSON always has videoFlag set to errorNo and
     * rejectReason, and it also gets an errorNo key only when errorNo is -999. For example, 3
     * yields {"videoFlag":3,"rejectReason":...}.
     */
    protected void postResultToH5(int errorNo, String rejectReason) {
        JalvirexInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject data = new JSONObject();
                    if(-999 == errorNo){
                        data.put("errorNo",-999);
                    }
                    data.put("videoFlag", errorNo);
                    data.put("rejectReason", rejectReason);
                    // If setCallbackResult does not take the data and a transformer exists, it
                    // goes out as an app message with code 60051 to the transformer's module; with
                    // neither, it is dropped.
                    if(!setCallbackResult(data) && transformer != null) {
                        AppMessage message = new AppMessage(transformer.getModuleName(), 60051, data);
                        MessageManager.getInstance(OpenAcBaseActivity.this).sendMessage(message);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void setListeners() {

    }

    /**
     * 设置锁屏提示
     */
    public void setLockTips(String tips) {
        if (lockTips != null) {
            lockTips.setText(tips);
        }
        // Stored even when the overlay is absent, so showProgress can apply it later.
        tipsString = tips;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // For translucent or floating activities on API 26 and later, the request is logged and
        // never reaches super.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (SystemUtil.isTranslucentOrFloating(this)) {
                MyLogger.d("api 26 全屏横竖屏切换 crash");
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * 展示登录超时提示框
     */
    public void showLogoutNoticeDialog(final int errorNo, final String msg) {
        // The listener is set on CommonAlertDialog before showDialog. onClick returns true for
        // every button, and only which equal to 24 posts the result and finishes.
        CommonAlertDialog.setOnClickListener(new CommonAlertDialog.OnUserClickListener() {
            @Override
            public boolean onClick(DialogInterface dialog, int which) {
                if(which == 24) {
                    OpenAcBaseActivity.this.postResultToH5(errorNo, msg);
                    OpenAcBaseActivity.this.finish();
                }

                return true;
            }
        });
        CommonAlertDialog.showDialog(this, "因为客户端长时间没有操作，您需要重新登陆!", "确定", null);
    }

    public void showProgress() {

        // No-op while the overlay is already showing; otherwise the work runs on the UI thread.
        if (!isLocked()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(mProgress != null && circularProgressBar!=null && lockTips!=null){
                        ((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).start();
                        titanic.start(lockTips);
                        mProgress.setVisibility(View.VISIBLE);
                    }else{
                        LayoutInflater minflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                        // Inflated with no parent, then attached by addContentView with
                        // MATCH_PARENT params so it covers the whole window.
                        mProgress = (FrameLayout) minflater.inflate(R.layout.fxc_kh_frame_lock, null);
                        FrameLayout.LayoutParams progressParams
                                = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        circularProgressBar = (CircularProgressBar) mProgress.findViewById(R.id.progressbar_circular);
                        // Must follow the circularProgressBar lookup, since updateValues sets its
                        // drawable.
                        updateValues();
                        lockTips = (TitanicTextView) mProgress.findViewById(R.id.fxc_kh_lock_tips);
                        if (!TextUtils.isEmpty(tipsString)) {
                            lockTips.setText(tipsString);
                        }
                        addContentView(mProgress, progressParams);
                        ((CircularProgressDrawable) circularProgressBar.getIndeterminateDrawable()).start();
                        // Kept in the field so dismissProgress can cancel the animation later.
                        titanic = new Titanic();
                        titanic.start(lockTips);
                        mProgress.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Called once per overlay inflation. It builds the indeterminate drawable from the
     * gplus_colors array, mSpeed and the converted stroke width, with a fast-out-slow-in sweep
     * interpolator.
     */
    protected void updateValues() {
        CircularProgressDrawable.Builder builder = new CircularProgressDrawable
                .Builder(this)
                .colors(getResources().getIntArray(R.array.gplus_colors))
                .sweepSpeed(mSpeed)
                .rotationSpeed(mSpeed)
                .strokeWidth(dpToPx(mStrokeWidth))
                .style(1);
        builder.sweepInterpolator(new FastOutSlowInInterpolator());

        circularProgressBar.setIndeterminateDrawable(builder.build());
    }

}
