/*
 * Collects a free-text feedback message and optional contact details and posts them to a remote
 * service. Submit removes all whitespace, requires at least 10 remaining characters, and then asks
 * for confirmation. On yes it shows a progress dialog and builds the request on a background
 * thread from the contact field, app version, device model, OS release, the current server row in
 * the local database and the user's uid. httpReqDone takes the reply text, dismisses the progress
 * dialog and turns the reply into a success or error toast. Tapping either QQ text view copies its
 * text to the clipboard.
 */
package com.velrodor.personal.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.velrodor.R;
import com.velrodor.config.util.AppConfigRequest;
import com.velrodor.db.DBHelper;
import com.velrodor.home.bean.ServerEntity;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.personal.module.ResponsePO;
import com.velrodor.trade.dialog.AlertDialog;
import com.velrodor.trade.dialog.ProgressDialogUtil;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.EventUtil;
import com.velrodor.util.UMengUtil;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class FeedbackActivity extends FragmentActivity
{
    public static final String TAG = "FeedbackActivity";
    @ViewInject(id = R.id.title)
    TextView                   titletext;
    @ViewInject(click = "btnclick", id = R.id.stock_backbtn)
    ImageButton                backbtn;
    @ViewInject(click = "btnclick", id = R.id.submit_btn)
    Button                     submitBtn;
    @ViewInject(click = "btnclick", id = R.id.qq1_txt)
    TextView                   qq1text;
    @ViewInject(click = "btnclick", id = R.id.qq2_txt)
    TextView                   qq2text;
    /**
     * Message field, capped at 400 characters by initview.
     */
    @ViewInject(id = R.id.edittext)                                     EditText     content;
    @ViewInject(id = R.id.contact_et)
    EditText                                                                         contactEt;

    private ImageLoader                                                              imageLoader;
    private Context                                                                  mContext;
    private Uri mCutUri;
    private Toast mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_feedback_layout);
        Fabric.with(this, new Crashlytics());
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        FinalActivity.initInjectedView(this);
        mContext = this;
        initview();
    }

    /**
     * 初始化控件
     */
    private void initview()
    {
        // Length filters count characters: 400 for the message and 50 for the contact field.
        content.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(400) });
        contactEt.setFilters(new InputFilter[]
                { new InputFilter.LengthFilter(50) });
        // The title text is supplied by the caller through the "title" extra.
        titletext.setText(getIntent().getStringExtra("title"));
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader instance with its default configuration.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * 点击事件，系统
     */
    public void btnclick(View view)
    {
        switch (view.getId())
        {
            case R.id.stock_backbtn:
                finish();
                break;
            case R.id.submit_btn:
                EventUtil.onEvent("04020300");

                // The regex removes every whitespace character, not just those at the ends: "
                // hello world " becomes "helloworld", 10 chars, which passes. The stripped text is
                // also what gets sent.
                final String contentInput = content.getText().toString().replaceAll("\\s*", "");
                if (StringUtils.isEmpty(contentInput) || (contentInput.length() < 10))
                {
                    showToast(mContext.getResources().getString(R.string.submit_error_000005));
                }
                else
                {
                    AlertDialog dlg = new AlertDialog(mContext).builder()
                            .setMsg(mContext.getResources().getString(R.string.submit_comfirm))
                            .setPositiveButton(mContext.getResources().getString(R.string.yes), new OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            try
                            {
                                UMengUtil.onEvent(mContext, "050201");
                                ProgressDialogUtil.getInstance(mContext).showDialog();
                                // Data gathering and sending run on a new thread. The catch below
                                // covers only the work on this thread (the event, the dialog and
                                // the thread start); anything thrown inside run() stays on the new
                                // thread.
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        String contact;

                                        contact = contactEt.getText().toString().replaceAll("\\s*", "");
                                        String version = AppConfigRequest.getAppVersion(mContext);
                                        String mobtype = Build.MODEL;

                                        // Uses the first row flagged current = 1; if there is
                                        // none, an empty ServerEntity is used instead and its name
                                        // is sent as is.
                                        List<ServerEntity> serverList = DBHelper.getInstance(mContext).queryWhere(ServerEntity.class,
                                                " current = " + "1");
                                        ServerEntity server = new ServerEntity();
                                        if ((serverList != null) && (serverList.size() > 0))
                                        {
                                            server = serverList.get(0);
                                        }

                                        // A contact that is empty after stripping is replaced with
                                        // a fixed string, so the request always carries a contact
                                        // value.
                                        if (StringUtils.isEmpty(contact))
                                        {
                                            contact = "11111111111";
                                        }

                                        String strAndroid;
                                        // Non-visitor users (is_visitor 0) send "Android" followed
                                        // by their uid; visitors send plain "Android".
                                        if (PersonalCenterApp.getUSER().getIs_visitor() == 0)
                                        {
                                            strAndroid = "Android" + PersonalCenterApp.getUSER().getUid();
                                        }
                                        else
                                        {
                                            strAndroid = "Android";
                                        }

                                        // Contact, model and OS release are appended to the
                                        // message itself as slash-separated key=value pairs.
                                        String user_info = "/联系方式=" + contact + "/手机型号=" + mobtype.trim() + "/手机系统版本号="
                                                + android.os.Build.VERSION.RELEASE;

                                        // The content argument is the stripped message followed by
                                        // user_info; the server name comes from the row chosen
                                        // above.
                                        HttpTransportClient.submitPersonalFeedback(FeedbackActivity.this,
                                                "https://app.vendor.example/sasweb/xysidkdydnhensydn_cdhds.dyshg/dsfyewlrndsfpoidsfewlkdsnf.cxgdsf_hdsfnew_gz/iface/appaddmessage",
                                                "8", contentInput + user_info, "11111111111", strAndroid, version, server.getName(), "");
                                    }
                                }).start();
                            }
                            catch (Exception e)
                            {
                                ProgressDialogUtil.getInstance(mContext).dismissDialog();
                                showToast(mContext.getResources().getString(R.string.submit_error_other1));
                            }
                        }

                    }).setNegativeButton(mContext.getResources().getString(R.string.no), new OnClickListener()
                    {
                        // Does nothing; choosing no sends nothing.
                        @Override
                        public void onClick(View v)
                        {

                        }
                    });
                    dlg.show();
                }

                break;
            case R.id.qq1_txt:
                copy(qq1text.getText().toString());
                break;

            case R.id.qq2_txt:
                copy(qq2text.getText().toString());
                break;
        }
    }

    private void copy(String data)
    {
        // API levels above 11 use the ClipData clipboard with the label "qq"; older levels use the
        // legacy text ClipboardManager. Both paths end with the same confirmation toast.
        if (Build.VERSION.SDK_INT > 11)
        {
            ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            c.setPrimaryClip(ClipData.newPlainText("qq", data));
        }
        else
        {

            android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(data);
        }
        Toast.makeText(mContext, mContext.getString(R.string.copy_text), Toast.LENGTH_SHORT).show();
    }

    /**
     * Dismisses the progress dialog first on every path. A non-null reply that does not contain
     * the substring "result" counts as success: both fields are cleared and the screen closes.
     * Otherwise line breaks are removed and the JSON is parsed into ResponsePO.
     */
    public void httpReqDone(String response)
    {
        ProgressDialogUtil.getInstance(mContext).dismissDialog();

        if (null != response)
        {
            if (!response.contains("result"))
            {
                showToast(mContext.getResources().getString(R.string.feedback_succ));
                content.setText("");
                contactEt.setText("");
                finish();
            }
            else
            {
                try
                {
                    Gson gson = new Gson();

                    ResponsePO responsePO = gson.fromJson(response.replaceAll("\r|\n", ""), ResponsePO.class);

                    if (null != responsePO)
                    {
                        // With a non-empty result, retcodes "000001" to "000004" each map to their
                        // own message, and any other retcode shows nothing. An empty result or a
                        // null parse result shows the generic error.
                        if (StringUtils.isNotEmpty(responsePO.getResult()))
                        {
                            if ("000001".equals(responsePO.getRetcode()))
                            {
                                showToast(mContext.getResources().getString(R.string.submit_error_000001));
                            }
                            else if ("000002".equals(responsePO.getRetcode()))
                            {
                                showToast(mContext.getResources().getString(R.string.submit_error_000002));
                            }
                            else if ("000003".equals(responsePO.getRetcode()))
                            {
                                showToast(mContext.getResources().getString(R.string.submit_error_000003));
                            }
                            else if ("000004".equals(responsePO.getRetcode()))
                            {
                                showToast(mContext.getResources().getString(R.string.submit_error_000004));
                            }
                        }
                        else
                        {
                            showToast(mContext.getResources().getString(R.string.submit_error_other));
                        }
                    }
                    else
                    {
                        showToast(mContext.getResources().getString(R.string.submit_error_other));
                    }
                }
                catch (Exception e)
                {
                    // Parse failures are only logged; no toast is shown and the screen stays open.
                    LogUtils.e("FeedbackActivity---httpReqDone");
                }
            }
        }
        else
        {
            showToast(mContext.getResources().getString(R.string.submit_error_other));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with the onPause call so the analytics library can track the session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private static final int PHOTO_REQUEST_GALLERY = 1001;

    /**
     * Reuses one Toast, so a new message replaces the one on screen instead of queueing behind it.
     */
    private void showToast(String content)
    {
        if (mToast == null)
        {
            mToast = Toast.makeText(mContext, content, Toast.LENGTH_LONG);
        }
        else
        {
            mToast.setText(content);
        }
        mToast.show();
    }
}
