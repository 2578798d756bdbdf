/*
 * Routes request signing and encryption through the TKInfoSecSdkManager SDK and builds HTTP
 * clients that trust its root certificate. businessEnvelopeSign picks an SDK operation from the
 * request's TKGMMode header and sends the parameters as JSON. businessSign sends a sorted
 * key=value string instead and stores a successful signature in the header map. SDK results reach
 * the caller asynchronously through OnInfosecCallback, and a null callback just drops them. The
 * class is used as a lazily built singleton that also caches one OkHttpClient.
 */
package com.android.jalvirex.framework.network.third;

import android.text.TextUtils;

import cn.com.infosec.mobile.OkHttpHelper;
import cn.com.infosec.mobile.android.net.InfosecHttpsURLConnection;
import cn.com.infosec.mobile.android.net.InfosecURLStreamHandler;
import cn.com.infosec.mobile.android.result.Result;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.util.NetRequestUtil;
import com.jalvirex.framework.infosecsdk.TKInfoSecSdkManager;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class InfoSecHelper {

  /**
   * Lazily created shared instance; getInstance checks it once outside and once inside the class
   * lock, so that concurrent first callers build only one object.
   */
  static InfoSecHelper instance;

  /**
   * Built on the first getOkHttpClient call and then returned to every later caller, even when it
   * is the fallback default client.
   */
  private OkHttpClient okHttpClient;

  public static InfoSecHelper getInstance() {
    if (instance == null) {
      synchronized (InfoSecHelper.class) {
        if (instance == null) {
          instance = new InfoSecHelper();
        }
      }
    }
    return instance;
  }

  /**
   * Passes the SDK result code and description through unchanged; with a null callback the result
   * is discarded.
   */
  private static void onUserCertSignResult(final InfoSecHelper.OnInfosecCallback callback, final Result result) {
    if (callback == null) {
      return;
    }
    callback.onCallback(result.getResultID(), result.getResultDesc());
  }

  private static void onMakeEnvelopeResult(final InfoSecHelper.OnInfosecCallback callback, final Result result) {
    if (callback == null) {
      return;
    }
    callback.onCallback(result.getResultID(), result.getResultDesc());
  }

  private static void onMakeEnvelopeWithSignCertPinResult(final InfoSecHelper.OnInfosecCallback callback, final Result result) {
    if (callback == null) {
      return;
    }
    callback.onCallback(result.getResultID(), result.getResultDesc());
  }


  /**
   * Only the code "000000" writes the description into the passed header map under GMSignResult.
   * This happens before the callback runs, so the callback already sees the updated map.
   */
  private static void onBusinessSignResult(final HashMap header, final InfoSecHelper.OnInfosecCallback callback, final Result result) {
    if (TextUtils.equals("000000", result.getResultID())) {
      header.put("GMSignResult", result.getResultDesc());
    }
    if (callback == null) {
      return;
    }
    callback.onCallback(result.getResultID(), result.getResultDesc());
  }


  /**
   * 国密加密加签
   */
  public void businessEnvelopeSign(RequestBean requestBean, InfoSecHelper.OnInfosecCallback callback) {
    // A missing or empty mode becomes "0", which no case matches, so the default branch reports
    // code 999999.
    String gmMode = requestBean.getHeader().get("TKGMMode");
    if (TextUtils.isEmpty(gmMode)) {
      gmMode = "0";
    }
    HashMap<String, String> param = requestBean.getParam();
    if (param == null) {
      param = new HashMap<>();
    }

    String params;
    // An "@@S" entry is used verbatim as the payload, and the other parameters and the JSON step
    // are skipped.
    if (param.containsKey("@@S")) {
      params = param.get("@@S");
    } else {
      // 入参转json
      HashMap<String, String> params4Json = param;
      // URL-decoding applies only to modes 1 to 3 with encodeURL set; for example, {a:"x%20y"}
      // becomes {"a":"x y"} before the JSON conversion.
      if ("1".equals(gmMode) || "2".equals(gmMode) || "3".equals(gmMode)) {
        // 组装数据
        // 如果需要Encode, 先url解密一次
        if (requestBean.isEncodeURL()) {
          params4Json = NetRequestUtil.urlDecoderParams(param);
        }
      }
      JSONObject jsonObject = new JSONObject(params4Json);
      params = String.valueOf(jsonObject);
    }


    // Mode 1 signs with the user certificate, mode 2 makes an envelope, and mode 3 makes an
    // envelope with the sign-cert PIN; each result returns through the callback.
    switch (gmMode) {
      case "1":
        TKInfoSecSdkManager.getInstance().userCertSign(JalvirexInitializer.getInstance().getContext(), params, result -> onUserCertSignResult(callback, result));
        break;
      case "2":
        TKInfoSecSdkManager.getInstance().makeEnvelope(JalvirexInitializer.getInstance().getContext(), params, result -> onMakeEnvelopeResult(callback, result));
        break;
      case "3":
        TKInfoSecSdkManager.getInstance().makeEnvelopeWithSignCertPin(JalvirexInitializer.getInstance().getContext(), params, result -> onMakeEnvelopeWithSignCertPinResult(callback, result));
        break;
      default:
        if (callback != null) {
          callback.onCallback("999999", "\u672a\u8bbe\u7f6e\u56fd\u5bc6\u52a0\u5bc6\u52a0\u7b7e\u6a21\u5f0f");
        }
        break;
    }
  }

  /**
   * 業務數據簽名
   */
  public void businessSign(RequestBean requestBean, InfoSecHelper.OnInfosecCallback callback) {
    HashMap<String, String> header = requestBean.getHeader();
    HashMap<String, String> params = requestBean.getParam();
    if (params == null) {
      params = new HashMap<>();
    }
    // Keys are sorted so the signed string has a fixed order: {b:2,a:1} gives "a=1&b=2". Empty
    // parameters sign an empty string.
    List<String> keySet = new ArrayList<>(params.keySet());
    StringBuilder stringBuilder = new StringBuilder();
    if (keySet.size() > 0) {
      Collections.sort(keySet);
      for (String key : keySet) {
        stringBuilder.append(key)
          .append("=")
          .append(params.get(key))
          .append("&");
      }
      // Removes the trailing "&" left by the loop, which runs only when at least one key exists.
      stringBuilder = new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));
    }
    TKInfoSecSdkManager.getInstance().userCertSign(JalvirexInitializer.getInstance().getContext(),
      stringBuilder.toString(), result -> onBusinessSignResult(header, callback, result));
  }

  /**
   * 获取InfosecHttpsURLConnection
   */
  public InfosecHttpsURLConnection getInfosecURLConnection(URL url) {
    // Stays null and is returned as null when the handler yields some other connection type.
    InfosecHttpsURLConnection infosecURLConnection = null;
    try {
      URLConnection connection = new InfosecURLStreamHandler().openConnection(url);
      if (connection instanceof InfosecHttpsURLConnection) {
        infosecURLConnection = (InfosecHttpsURLConnection) connection;
        infosecURLConnection.setTrustCert(TKInfoSecSdkManager.getInstance().getRootCertPath());
      }
    } catch (Throwable e) {
      // Any failure, including SDK errors, becomes an unchecked exception that carries the
      // original message.
      throw new RuntimeException("\u8bf7\u68c0\u67e5\u662f\u5426\u6709\u6210\u529f\u521d\u59cb\u5316\u4fe1\u5b89SDK\u3002message:" + e.getMessage());
    }
    return infosecURLConnection;
  }

  /**
   * 获取信任信安根证书的OkHttpClient，失败时使用默认的OkHttpClient
   */
  public OkHttpClient getOkHttpClient() {
    if (okHttpClient != null) return okHttpClient;
    try {
      okHttpClient = new OkHttpHelper()
        .trustCerts(new String[]{TKInfoSecSdkManager.getInstance().getRootCert()})
        .createBuilder()
        .build();
      return okHttpClient;
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The fallback client is cached too, so later calls do not retry the root-certificate setup.
    okHttpClient = new OkHttpClient();
    return okHttpClient;
  }

  public interface OnInfosecCallback {
    void onCallback(String retCode, String retData);
  }

}
