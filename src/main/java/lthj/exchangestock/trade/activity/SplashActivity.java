/*
 * Startup screen that records screen size and device details into shared static state, then either
 * forwards an existing session straight on or runs a two-stage startup check before leaving. The
 * first stage sends a merchant init request built from the "key" extra; its success calls
 * enterMain, which resolves the user's phone and then schedules a token login check. Each stage is
 * fired through messageHandler against two hosts, the second one 3 seconds after the first. The
 * first success cancels the pending attempt and moves on, while initStep and verifyStep hold back
 * any error dialog until both attempts have failed. openHome ends the screen by starting either
 * FrameActivity or TraderLoginActivity.
 */
package lthj.exchangestock.trade.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import lthj.exchangestock.common.AppExecutors;
import lthj.exchangestock.common.utils.LogUtils;
import lthj.exchangestock.common.utils.Prefs;
import lthj.exchangestock.trade.network.CachePolicy;
import lthj.exchangestock.trade.request.EventDispatcher;
import lthj.exchangestock.trade.net.request.InitRequest;
import lthj.exchangestock.trade.net.request.LoginRequest;
import lthj.exchangestock.trade.network.protocol.TradeResponse;
import lthj.exchangestock.trade.net.request.UserQueryRequest;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.dialog.ConfirmDialog;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.db.dao.DatabaseManager;
import lthj.exchangestock.trade.session.SessionManager;
import lthj.exchangestock.trade.entity.IpS;
import lthj.exchangestock.trade.config.AgreementText;
import lthj.exchangestock.trade.config.AppState;
import lthj.exchangestock.trade.config.ServerConfig;
import lthj.exchangestock.trade.fragment.FragmentPage;
import lthj.exchangestock.trade.jni.TradeProxy;
import lthj.exchangestock.trade.utils.CipherUtils;
import lthj.exchangestock.trade.utils.Dimens;
import lthj.exchangestock.trade.utils.PermissionUtils;
import lthj.exchangestock.trade.utils.ResponseHandler;
import lthj.exchangestock.trade.utils.StringUtils;
import lthj.exchangestock.trade.utils.ToastUtils;

/**
 * Passed as the listener to EventDispatcher.send, so results of the init, login and user-query
 * requests come back through onResponse and onFailure.
 */
public class SplashActivity extends MainActivity implements ResponseListener2 {
    private ToastUtils uiHelper;

    /**
     * Set by the back key; onResponse and onFailure return at once when it is true, so late
     * network results cannot open screens or dialogs after exit starts.
     */
    private boolean exiting = false;
    /**
     * Init stage state: 0 means no result yet, 1 means one host failed, and 2 means it succeeded.
     * With 2, any later success or failure from the other host is ignored.
     */
    private int initStep = 0;
    /**
     * Login-check stage state, using the same 0/1/2 meaning as initStep.
     */
    private int verifyStep = 0;
    /**
     * Static, so setupServers fills these only once per process and does not add the two hosts to
     * ServerConfig.servers again on a second launch.
     */
    private static String[] serverUrls;
    private static String[] initUrls;
    /**
     * Merchant key from the launching intent's "key" extra; it is sent with both init attempts.
     */
    private String merchantKey;

    private LinearLayout initLayout;
    private LinearLayout loadingView;
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what ==0){
                sendVerifyRequest(serverUrls[0]);
            } else if (1 == msg.what) {
                sendVerifyRequest(serverUrls[1]);
            } else if(2 == msg.what) {
                sendInitRequest(initUrls[0], merchantKey);
            } else if (3 == msg.what) {
                sendInitRequest(initUrls[1], merchantKey);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xct_lthj_splash_portrait);

        setupServers();
        initLayout = (LinearLayout) findViewById(R.id.xct_lthj_initActv);
        loadingView = (LinearLayout) initLayout.getChildAt(0);

        AppExecutors.init(this);
        uiHelper = new ToastUtils(this);
        Window win = getWindow();
        // Stores the display size in AppState so other code can read it; the read happens before
        // any request is sent.
        AppState.getInstance().screenWidth = win.getWindowManager().getDefaultDisplay().getWidth();
        AppState.getInstance().screenHeight = win.getWindowManager().getDefaultDisplay().getHeight();
        AgreementText.osVersion = Build.VERSION.RELEASE;
        AgreementText.deviceModel = StringUtils.emptyToDefault(Build.MODEL, "其他设备");

        // The device id and subscriber id can only be read with READ_PHONE_STATE. Without it,
        // startup continues from onRequestPermissionsResult instead.
        if (!PermissionUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.READ_PHONE_STATE
            }, 100);
        } else {
            loadDeviceInfo();
            initAndLogin();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Startup goes on even when the permission is denied; only the device details are skipped,
        // so those AgreementText fields stay unset.
        if (100 == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDeviceInfo();
            }
            initAndLogin();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        uiHelper.refresh();
    }

    @Override
    protected void onStop() {
        super.onStop();
        uiHelper.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result from the registration screen that enterMain opens with request code 200. Any
        // result other than RESULT_OK closes the splash.
        if (200 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                final Intent intent = getIntent();
                if(intent != null && data != null) {
                    String phone = data.getStringExtra("phone");
                    intent.putExtra("phone", phone);

                    //保存手机号
                    Prefs.put("userId", CipherUtils.encrypt(phone, "YOUR_CIPHER_KEY"));
                }
                enterMain(intent);
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {
        // Back consumes the key and marks the screen as exiting before it finishes, which silences
        // any callbacks still in flight.
        if(KeyEvent.KEYCODE_BACK == key) {
            exiting = true;
            exitApp();
            return true;
        }
        return super.onKeyDown(key, event);
    }

    private void openDownloadPage() {
        String url = "http://www.brokerage.example/downloadTrade.html";
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(it);
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private void loadDeviceInfo() {
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        AgreementText.deviceId = tm.getDeviceId();
        AgreementText.subscriberId = tm.getSubscriberId();
    }

    /**
     * Loads the stored database object into AppState on the disk thread. The null check makes
     * repeated calls, from a login success or the dialog button, load it only once.
     */
    private void initDatabase() {
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                AppState state = AppState.getInstance();
                if (state.database == null) {
                    state.database = DatabaseManager.getInstance().getDao().load();
                }
            }
        });
    }

    /**
     * Resource preparation and the user query start on the disk executor at the same time as the
     * checks below, so they are not waited on.
     */
    private void initAndLogin() {
        try {
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    prepareResources();
                    requestUserInfo();
                }
            });
            // With an existing session, the loading child is hidden, the second child is shown,
            // and openHome starts FrameActivity without running either network stage.
            if (SessionManager.isLoggedIn()) {
                initLayout.getChildAt(0).setVisibility(View.GONE);
                initLayout.getChildAt(1).setVisibility(View.VISIBLE);
                openHome(this, getIntent());
                return;
            }

            if(getIntent() != null) {
                merchantKey = getIntent().getStringExtra("key");
            }
            // A missing or empty key is thrown as an exception so the catch below shows the
            // message, then closes the screen after 2 seconds.
            if (TextUtils.isEmpty(merchantKey)) throw new RuntimeException("无效商户密钥");

            // First init attempt after 100 ms; the second host is tried at 3100 ms unless a
            // success has already removed that message.
            messageHandler.sendEmptyMessageDelayed(2, 100);
            messageHandler.sendEmptyMessageDelayed(3, 3100);

        } catch (Exception e) {
            LogUtils.log(e);
            ToastUtils.showToast(this, e.getMessage());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 2000);
        }
    }

    /**
     * Runs on the disk thread: native resources and AppState are initialised, and the bundled
     * st_rms.db is copied from assets only when no database file exists yet.
     */
    private void prepareResources() {
        TradeProxy.getInstance().initResource();

        AppState.getInstance().init();
        String dbName = "st_rms.db";
        String dbPath = getDatabasePath(dbName).toString();
        File file = new File(dbPath);
        if (!file.exists()) {
            copyAsset(dbName, file);
        }
    }

    /**
     * Finds the user's phone, first from the intent's "phone" extra and then from the decrypted
     * "userId" preference. If neither gives a phone, it opens registration for result 200 and
     * returns; onActivityResult calls it again with the phone.
     */
    public void enterMain(Intent intent) {
        try {
            String phone = intent.getStringExtra("phone");
            if (TextUtils.isEmpty(phone)) {
                phone = Prefs.getString("userId", null);
                phone = CipherUtils.decrypt(phone, "YOUR_CIPHER_KEY");
                if (TextUtils.isEmpty(phone)) {
                    Bundle extras = intent.getExtras();
                    DetailActivity.startForResult(this, FragmentPage.USER_REGISTER, 200, extras);
                    return;
                }
            }
            AgreementText.userPhone = phone;

            // saveUser runs on the disk thread, and only after it are the two login-check attempts
            // queued, so each check reads the token after the user has been saved.
            AppExecutors.getInstance().diskIO().execute(new Runnable() {
                @Override
                public void run() {
                    String encryptPhone = AgreementText.userPhone;
                    SessionManager.saveUser(encryptPhone);
                    messageHandler.sendEmptyMessageDelayed(0, 100);
                    messageHandler.sendEmptyMessageDelayed(1, 3100);
                }
            });
            // Posted to the layout so the height is read after the layout pass; reading it earlier
            // could give 0.
            initLayout.post(new Runnable() {
                @Override
                public void run() {
                    AppState.getInstance().layoutHeight = initLayout.getHeight();
                }
            });
        } catch (Exception e) {
            LogUtils.log(e);
            ToastUtils.showToast(this, e.getMessage());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 2000);
        }
    }

    @Override
    public void onResponse(final TradeResponse response) {
        try {
            if(exiting) return;
            if (response instanceof LoginRequest) {
                if ("0000".equals(((LoginRequest) response).code)) {
                    // Both hosts may answer. The step value of 2 makes sure only the first success
                    // loads the database and opens the next screen.
                    if (verifyStep == 2) return;
                    verifyStep = 2;

                    // Drops the fallback attempt that has not been sent yet, so no extra request
                    // goes out after a success.
                    messageHandler.removeMessages(0);
                    messageHandler.removeMessages(1);
                    initDatabase();
                    openHome(this, getIntent());
                } else {
                    String msg = response.m_strErrMsg;
                    onFailure(msg, response);
                }
            } else if (response instanceof InitRequest) {
                if (response.resCode == 0) {
                    if (initStep == 2) return;
                    initStep = 2;

                    messageHandler.removeMessages(2);
                    messageHandler.removeMessages(3);
                    // The init response is processed before enterMain starts the login stage.
                    handleResponse(response);
                    enterMain(getIntent());
                } else {
                    String msg = response.m_strErrMsg;
                    onFailure(msg, response);
                }
            }
        } catch (Exception e) {
            // Any exception thrown while handling a result shows a generic failure toast and
            // closes the screen after 2 seconds.
            ToastUtils.showToast(this, "初始化失败!");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitApp();
                }
            }, 2000);
        }
    }

    @Override
    public void onFailure(final String msg, final TradeResponse response) {
        if(exiting) return;
        if (response instanceof LoginRequest) {
            // First failure: the delayed message for the second host is still pending, so nothing
            // is shown yet.
            if (verifyStep == 0) {
                verifyStep = 1;
            } else if (verifyStep == 1) {
                loadingView.setVisibility(View.GONE);
                LoginRequest vt = (LoginRequest) response;
                // Login codes "0001" to "0003" show the server's message in a single-button
                // dialog; closing that dialog exits the app.
                if ("0001".equals(vt.code) || "0002".equals(vt.code) || "0003".equals(vt.code)) {
                    ConfirmDialog dialog = ConfirmDialog.show(this, vt.message, "退出");
                    dialog.setTitle("提示");
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            exitApp();
                        }
                    });
                    dialog.show();
                    return;
                }

                // Other login failures offer two actions. The first listener loads the database
                // and opens the next screen anyway, and retryClickListener queues both login
                // attempts again.
                ToastUtils.showDialog(this, "提示", msg, "我知道了", "重新尝试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        initDatabase();
                        openHome(SplashActivity.this, getIntent());
                    }
                }, retryClickListener, null);
                // Not cancelable, so the dialog can only be left through one of its buttons.
                ToastUtils.getDialog().setCancelable(false);
            }
        } else if (response instanceof InitRequest) {
            if (initStep == 0) {
                initStep = 1;
            } else if (initStep == 1) {
                // Init result codes 1 to 3 show a prompt to download another app, and its button
                // opens the download page. Any other init failure shows the server message;
                // closing either dialog finishes the splash.
                if (1 == response.resCode || 2 == response.resCode || 3 == response.resCode) {
                    final ConfirmDialog confirmDialog = ConfirmDialog.show(this, "尊敬的客户，交易功能暂时无法使用，请立即下载样例APP", "立即下载");
                    confirmDialog.setMessageTextSize(0, Dimens.messageTextSize);
                    confirmDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (R.id.dialog_button1 == v.getId()) {
                                confirmDialog.cancel();
                                openDownloadPage();
                            }
                        }
                    });
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                    confirmDialog.show();
                } else {
                    ConfirmDialog dialog = ConfirmDialog.show(this, msg, "退出");
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            finish();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    /**
     * verifyStep is not reset here and stays 1, so the first failed attempt of a retry already
     * reaches the dialog branch of onFailure.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ToastUtils.hideLoading();
            loadingView.setVisibility(View.VISIBLE);
            messageHandler.sendEmptyMessageDelayed(0, 100);
            messageHandler.sendEmptyMessageDelayed(1, 3100);
        }
    };

    public void exitApp() {
        ToastUtils.hideLoading();
        finish();
    }

    /**
     * The extras of the given intent are copied to the next screen. A null intent starts nothing
     * and leaves the splash open.
     */
    public void openHome(Context context, Intent intent) {
        if (intent == null) return;
        Intent openIntent = new Intent();
        openIntent.putExtras(intent);
        if(SessionManager.isLoggedIn()) {
            openIntent.setClass(context, FrameActivity.class);
        } else {
            openIntent.setClass(context, TraderLoginActivity.class);
        }
        context.startActivity(openIntent);
        finish();
    }

    /**
     * Copies the asset in 4 KB chunks. If an IOException occurs, the partly written file is
     * deleted, so the existence check in prepareResources tries the copy again on the next start.
     */
    private void copyAsset(String assetFile, File dbFile) {
        try {
            File dbFolder = dbFile.getParentFile();
            if (!dbFolder.exists()) {
                dbFolder.mkdirs();
            }
            if (!dbFile.exists()) {
                dbFile.createNewFile();
            }
            InputStream is = new BufferedInputStream(getAssets().open(assetFile));
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(dbFile));
            byte[] buffer = new byte[1024 * 4];
            int temp = -1;
            while ((temp = is.read(buffer)) != -1) {
                os.write(buffer, 0, temp);
            }
            os.flush();
            os.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            dbFile.delete();
        }
    }

    /**
     * 查询用户信息
     */
    private void requestUserInfo() {
        // The token is read from the database on the calling thread, which is the disk executor
        // when called from initAndLogin. The request itself is sent from the network executor.
        final String token = DatabaseManager.getInstance().getDao().getToken();
        AppExecutors.getInstance().networkIO().execute(new Runnable() {
            @Override
            public void run() {
                UserQueryRequest ir = new UserQueryRequest();
                ir.token = token;
                EventDispatcher.send(SplashActivity.this, ir, SplashActivity.this, CachePolicy.CacheMode.NEVER, false);
            }
        });
    }

    private void setupServers() {
        // Builds each server's address through IpS.initIp, with port 443 and the SDK path, and
        // registers both in ServerConfig.servers. The first one becomes ServerConfig.currentIp.
        if (null != serverUrls) return;

        ServerConfig.init();
        serverUrls = new String[2];
        IpS ip1 = new IpS();
        ip1.serverIp = ServerConfig.initHost1;
        ip1.serverPort = "443";
        ip1.serverAddr = "/QHSdkWeb/sdk.jhtml";
        ip1.serverName = "sdk";
        ip1.initIp();
        ServerConfig.servers.add(ip1);
        serverUrls[0] = "https://" + ip1.ip;
        ServerConfig.currentIp = ip1.ip;

        IpS ip2 = new IpS();
        ip2.serverIp = ServerConfig.initHost2;
        ip2.serverPort = "443";
        ip2.serverAddr = "/QHSdkWeb/sdk.jhtml";
        ip2.serverName = "sdk";
        ip2.initIp();
        ServerConfig.servers.add(ip2);
        serverUrls[1] = "https://" + ip2.ip;

        // The init URLs use the raw host names plus the merchant-init path rather than the
        // resolved IpS addresses.
        initUrls = new String[] {
                "https://" + ServerConfig.initHost1 + "/XctInitBusinessWebApp/init/merchantInit.jhtml",
                "https://" + ServerConfig.initHost2 + "/XctInitBusinessWebApp/init/merchantInit.jhtml"
        };
    }

    /**
     * Caching is disabled for the request.
     */
    private void sendInitRequest(String url, String key) {
        EventDispatcher.send(this, new InitRequest(url, key), this, CachePolicy.CacheMode.NEVER, false);
    }

    /**
     * 登录检测
     */
    private void sendVerifyRequest(String url) {
        String token = SessionManager.getToken();
        // With no saved token, this attempt sends nothing, so neither onResponse nor onFailure is
        // called for it.
        if (TextUtils.isEmpty(token)) return;
        LoginRequest loginRequest = new LoginRequest(url, token);
        loginRequest.isShowNoNetWorkDialog = true;
        EventDispatcher.send(this, loginRequest, this, CachePolicy.CacheMode.NEVER, false);
    }

    /**
     * Passes a successful init response to ResponseHandler before the login stage begins.
     */
    private void handleResponse(TradeResponse response) {
        ResponseHandler.handle(response);
    }
}
