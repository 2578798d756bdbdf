/*
 * Registers the app's push tokens with the server, one request per entry that RegisterInfo builds
 * from the package name, key and device id. A registered flag stops registration from repeating on
 * every network change. GUID changes and ACTION_SET_UID clear the flag so the next attempt runs.
 * Requests run synchronously on the shared handler thread, and the uids are persisted.
 */
package push.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import rpc.Response2;
import app.push2.JceFileStore;
import app.util2.Logger2;
import app.util2.SystemUtils;

import com.velrodor.taf.protocol.Push.RegisterTokenClient;
import com.velrodor.taf.protocol.Push.RegisterTokenReq;
import com.velrodor.taf.push.internal.model.RegisterInfo;

import java.util.List;

/**
 * 推送注册Service
 */
final class RegisterService extends PushBaseService {
    private final RegisterTokenClient registerClient;
    private final JceFileStore<RegisterInfo> registerStore;
    private RegisterInfo registerInfo;
    /**
     * Set true only when every request in a non-empty list succeeds. It is held in memory only, so
     * each process start registers again.
     */
    private boolean registered = false;

    public RegisterService(Context context) {
        super(context);
        registerClient = new RegisterTokenClient(this.context, "pushregister");
        registerStore = new JceFileStore<>(context, "register_info_v3.dat");
    }

    @Override
    public void registerSystemActions() {
        super.registerSystemActions();

        registerInfo = registerStore.read(new RegisterInfo());
        if (registerInfo == null) {
            registerInfo = new RegisterInfo();
            // A fresh record starts with an empty uid for type 0.
            registerInfo.setUid("", 0);
        }
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (android.net.ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // 如果网络状态发生改变，则：
                // 重新发送token注册请求
                registerTokens();
            } else if ("com.velrodor.taf.TAFManager.ACTION_GUID_CHANGED".equals(action)) {
                registered = false;
                registerTokens();
            } else if ("com.velrodor.taf.push.android.ACTION_SET_UID".equals(action)) {
                // uid的更新，立即进行注册请求
                registered = false;
                updateUid(intent.getStringExtra("EXTRA_UID"), intent.getIntExtra("EXTRA_TYPE", 0));
                registerTokens();
            }
        }
    }

    /**
     * 发送注册请求
     */
    private void registerTokens() {
        // Being offline or having no key returns with the flag still false, so a later network
        // change retries.
        if (registered) {
            return;
        }
        // 网络条件满足时
        if (SystemUtils.isNetworkConnected(context)) {
            byte[] key = getAppKeyBytes();
            if (key == null) {
                return;
            }
            boolean success = true;
            // 取得token注册列表并注册
            List<RegisterTokenReq> reqList = registerInfo.toTokenRegister(getPackageName(), key, getAppId());
            if (reqList != null && !reqList.isEmpty()) {
                // 发送注册token列表请求
                for (int i = 0; i < reqList.size(); i++) {
                    RegisterTokenReq req = reqList.get(i);
                    Response2<RegisterTokenClient.RegisterTokenResult> result = registerClient.newRegisterTokenTask(req).execute();
                    if (result.isSuccess()) {
                        if (result.data.resultCode == 0 && result.data.response != null) {
                            Logger2.d("TAF_PUSH", "[RegisterService] Register success: uid=" + req.sUid + ", uidType=" + req.eUidType);
                            continue;
                        }
                    }
                    success = false;
                    Logger2.d("TAF_PUSH", "[RegisterService] Register failed: %s %d", result.error, (result.isSuccess() ? result.data.resultCode : -1));
                }
                // An empty or null list leaves registered false, so the next trigger builds the
                // list again.
                registered = success;
            }
        }
    }

    /**
     * 更新uid
     *
     * @param uid  uid
     * @param type uid类型
     */
    private void updateUid(String uid, int type) {
        // A changed uid is persisted. An unchanged uid of a non-zero type is only set again in
        // memory.
        if (!TextUtils.equals(registerInfo.getUid(type), uid)) {
            registerInfo.setUid(uid, type);
            registerStore.write(registerInfo);
        } else {
            if (type != 0) {
                registerInfo.setUid(uid, type);
            }
        }
    }
}
