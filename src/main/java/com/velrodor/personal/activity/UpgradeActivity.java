/*
 * Shows a version-check dialog: it posts an app config query of type 0 and passes the parsed
 * ConfigData, or null on any problem, to getConfigDone. getConfigDone swaps the progress bar for
 * the buttons and decides whether an upgrade is offered, which depends on a non-empty download
 * URL. When an upgrade is offered, OK returns RESULT_OK with the URL in the "url" extra; every
 * other button path just finishes.
 */
package com.velrodor.personal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.config.module.ConfigData;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.trade.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Map;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 版本更新页面
 */
public class UpgradeActivity extends FragmentActivity {
  public static final String TAG = "UpgradeActivity";

  @ViewInject(id = R.id.top_layout)
  private LinearLayout topLayout;

  @ViewInject(id = R.id.line_top)
  private TextView topLine;

  @ViewInject(id = R.id.dialog_content)
  private TextView content;

  @ViewInject(id = R.id.line)
  private TextView line;

  @ViewInject(id = R.id.bottom_layout)
  private LinearLayout bottomLayout;

  @ViewInject(click = "btnclick", id = R.id.dialog_button_ok)
  private TextView okBtn;

  @ViewInject(click = "btnclick", id = R.id.dialog_button_cancel)
  private TextView cancelBtn;

  @ViewInject(id = R.id.progressbar)
  private ProgressBar progressbar;

  private Context mContext;
  private String url = "";
  /**
   * Set only by getConfigDone; decides whether the OK button returns the URL to the caller or
   * simply closes.
   */
  private boolean isNeedUpgrade;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.upgrade);
    //BUGLY
    Fabric.with(this, new Crashlytics());
    CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

    mContext = this;
    FinalActivity.initInjectedView(this);
    content.setText(mContext.getResources().getString(R.string.upgrade_prompt1));
    // Type 0 is the only type that getAppConfig maps to a ConfigData; any other type yields the
    // no-upgrade dialog.
    queryData();
  }

  private void queryData() {
    getAppConfig(mContext, 0);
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
   * click listener
   */
  public void btnclick(View v) {
    if (v == okBtn) {
      // The caller gets a result only when an upgrade URL exists; in every other case the activity
      // closes with no result set.
      if (isNeedUpgrade) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        setResult(RESULT_OK, intent);
        finish();
      } else {
        finish();
      }
    } else if (v == cancelBtn) {
      finish();
    }
  }

  /**
   * 当获得配置信息过后
   */
  public void getConfigDone(Object result) {
    progressbar.setVisibility(View.GONE);
    bottomLayout.setVisibility(View.VISIBLE);
    okBtn.setText(mContext.getResources().getString(R.string.ok));
    cancelBtn.setText(mContext.getResources().getString(R.string.cancel));

    // A null result, from a failure, an unknown type or an empty body, shows the up-to-date prompt
    // with only the OK button and no divider.
    if (result == null) {
      isNeedUpgrade = false;
      content.setText(mContext.getResources().getString(R.string.upgrade_prompt));
      cancelBtn.setVisibility(View.GONE);
      line.setVisibility(View.GONE);
    } else {
      isNeedUpgrade = true;
      ConfigData cd = (ConfigData) result;
      url = cd.getUrl();
      // Config data without a URL is treated the same as no data, so a notice alone never offers
      // an upgrade.
      if (StringUtils.isEmpty(url)) {
        isNeedUpgrade = false;
        content.setText(mContext.getResources().getString(R.string.upgrade_prompt));
        cancelBtn.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
      } else {
        okBtn.setText(mContext.getResources().getString(R.string.upgrade_ok));
        cancelBtn.setText(mContext.getResources().getString(R.string.upgrade_cancel));
        topLayout.setVisibility(View.VISIBLE);
        // Shows the server's notice text; it may be unset when the response had none.
        content.setText(cd.getNotice());
        cancelBtn.setVisibility(View.VISIBLE);
        line.setVisibility(View.VISIBLE);
      }
    }
    topLine.setVisibility(View.VISIBLE);
    okBtn.setVisibility(View.VISIBLE);
  }


  public void getAppConfig(final Context context, final int type) {
    String version = AppConfigRequest.getAppVersion(context);
    RequestParams params = new RequestParams();
    params.addBodyParameter("type", type + "");
    params.addBodyParameter("system", "Android");
    params.addBodyParameter("appVersion", version);
    params.addBodyParameter("configVersion", "1.61");
    params.addBodyParameter("channelNo", AppConfigRequest.getChannelNo(context));

    // An expiry of 0 means a cached response is never reused, so each launch asks the server
    // again.
    HttpUtils http = new HttpUtils();
    http.configDefaultHttpCacheExpiry(0);// 设置默认当前http请求的缓存时间
    http.send(HttpRequest.HttpMethod.POST, "https://api.example/uprest/MobileApp/GetAppConfig", params, new RequestCallBack<String>() {

      @Override
      public void onFailure(HttpException arg0, String arg1) {
        getConfigDone(null);
      }

      @Override
      public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
          /**
           * 获取配置是否更新
           */
          if (responseInfo != null && responseInfo.result != null) {
            String content = responseInfo.result;
            ArrayList<ConfigData> configDatas = new ArrayList<ConfigData>();
            Gson gson = new Gson();
            if (StringUtils.isNotEmpty(content)) {
              // CR and LF characters are removed from the whole body before it is parsed as JSON.
              content = content.replaceAll("\r|\n", "");
              switch (type) {
                case 0:// 0是版本更新

                  ConfigData cd = new ConfigData();
                  Map<String, Object> map = gson.fromJson(content, new TypeToken<Map<String, Object>>() {
                  }.getType());
                  // Gson reads untyped JSON numbers as Double, so the text looks like "0.0", which
                  // Integer.parseInt would reject; parsing as a float and then casting gives 0.
                  int retcode = (int) Float.parseFloat(String.valueOf(map.get("retcode")));
                  // url and isForce are read from the top-level object, while the notice lives in
                  // the nested "data" object.
                  LinkedTreeMap<String, Object> ltm = (LinkedTreeMap<String, Object>) map.get("data");
                  if (map != null && map.get("url") != null) {
                    cd.setUrl((String) map.get("url"));
                  }
                  if (map != null && map.get("isForce") != null) {
                    cd.setForce((Boolean) map.get("isForce"));
                  }

                  // An empty Notice string is skipped just like a missing one.
                  if (ltm != null && ltm.get("Notice") != null && !"".equals(ltm.get("Notice"))) {
                    cd.setNotice((String) ltm.get("Notice"));
                  }
                  getConfigDone(cd);
                  break;
                default:

                  // Types other than 0 have no parser here and fall back to the no-upgrade dialog.
                  getConfigDone(null);
                  break;
              }
            } else {
              getConfigDone(null);
            }
          }
        } catch (Exception e) {
          // Any parse or cast failure still calls getConfigDone(null), so the dialog leaves its
          // loading state and shows its buttons.
          Log.e(TAG, "Config fetch fail..");
          getConfigDone(null);
        }
      }

    });
  }

}
