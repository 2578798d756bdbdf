/*
 * Builds one request for a catalog whose URL is read from ConfigManager and sends it through
 * NetWorkService. Callers start with with(), may chain addParam, then call either request method.
 * The constructor seeds a shared parameter map from TKNetReqParams, and addParam, funcNo and
 * socket query values all write into that map before it is attached to the request bean. The URL
 * prefix decides whether an HTTP, socket or named-server bean is built.
 */
package com.android.thinkive.framework.network;

import android.text.TextUtils;

import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.CatalogBean;
import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.network.http.HttpRequestBean;
import com.android.thinkive.framework.network.http.RequestMethod;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.SocketType;
import com.jalvirex.framework.support.util.TKNetReqParams;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 目录请求
 */
public class CatalogReqService {

    private static final String UPDATE_URL_PRE_HTTP = "http://";
    private static final String UPDATE_URL_PRE_HTTPS = "https://";
    private static final String UPDATE_URL_PRE_SOCKET = "socket://";
    private static final String UPDATE_URL_PRE_SEVER = "server://";

    private String catalogName;
    private HashMap<String, String> mParams;

    private CatalogReqService(String catalogName) {

        this.catalogName = catalogName;

        try {
            TKNetReqParams tKNetReqParams = TKNetReqParams.getInstance();
            tKNetReqParams.initGrayControlParam(null, null);
            // When the privacy agreement is not signed, these device and phone fields are
            // overwritten with empty strings before the map is read, so their values are not sent.
            if (!JalvirexInitializer.getInstance().isSignPrivacyAgreement()) {
                tKNetReqParams.put("device_os_version", "");
                tKNetReqParams.put("device_os_sdk_code", "");
                tKNetReqParams.put("phone_num", "");
                tKNetReqParams.put("device_network_type", "");
                tKNetReqParams.put("device_network_operator", "");
            }
            // If any step above throws, mParams stays null; addParam then drops values silently
            // until request creates an empty map.
            mParams = tKNetReqParams.get();
        } catch (Exception e) {
        }
    }


    public static CatalogReqService with(String catalogName) {

        return new CatalogReqService(catalogName);
    }

    public CatalogReqService addParam(String key, String value) {
        if (mParams != null) {
            mParams.put(key, value);
        }

        return this;
    }

    public void request(String funcNo, ResponseListener<JSONObject> responseListener) {
        if (mParams != null) {
            // funcNo goes into the shared map, so calling request again with a different funcNo
            // replaces the earlier value.
            mParams.put("funcNo", funcNo);
        }
        request(responseListener);
    }

    public void request(ResponseListener<JSONObject> responseListener) {

        // A missing config or an empty URL returns without sending anything, and the listener is
        // never called.
        CatalogBean catalogConfig = ConfigManager.getInstance().getCatalogConfig(catalogName, "url");
        if (catalogConfig == null) {
            return;
        }

        String catalogUrl = catalogConfig.getValue();
        if (TextUtils.isEmpty(catalogUrl)) {
            return;
        }

        RequestBean requestBean = null;

        // Prefixes are matched case-sensitively; a URL matching none of the four leaves
        // requestBean null, and the method returns at the null check without a callback.
        if (catalogUrl.startsWith(UPDATE_URL_PRE_HTTP) || catalogUrl.startsWith(UPDATE_URL_PRE_HTTPS)) {
            HttpRequestBean httpRequestBean = new HttpRequestBean();
            requestBean = httpRequestBean;
            httpRequestBean.setRequestMethod(RequestMethod.POST);
            requestBean.setProtocolType(ProtocolType.HTTP);
            httpRequestBean.setUrlAddress(catalogUrl);
            httpRequestBean.setReTryCount(0);
        } else if (catalogUrl.startsWith(UPDATE_URL_PRE_SOCKET)) {
            String companyId = "JALVIREX";
            String systemId = "COMMBUS";
            String urlName;
            if (catalogUrl.contains("?")) {
                urlName = catalogUrl.substring(UPDATE_URL_PRE_SOCKET.length(), catalogUrl.indexOf("?"));

                String params = catalogUrl.substring(catalogUrl.indexOf("?")+1, catalogUrl.length());

                if (!TextUtils.isEmpty(params)) {
                    String[] paramList = (params + "&").split("&");
                    for (String p : paramList) {
                        if (p.contains("=")){
                            // The -1 limit keeps an empty value, so "x=" yields ["x", ""] and
                            // index 1 always exists; "a=b=c" keeps only "b" as the value.
                            String[] _tempList = p.split("=", -1);

                            if (!TextUtils.isEmpty(_tempList[0])) {
                                switch (_tempList[0]) {
                                    case "companyId":
                                        companyId = _tempList[1];
                                        break;
                                    case "systemId":
                                        systemId = _tempList[1];
                                        break;
                                    default:
                                        // Any other query pair becomes a request parameter through
                                        // the same map that callers fill with addParam.
                                        addParam(_tempList[0], _tempList[1]);
                                        break;
                                }
                            }
                        }
                    }
                }
            } else {
                urlName = catalogUrl.substring(UPDATE_URL_PRE_SOCKET.length());
            }

            SocketRequestBean socketRequestBean = new SocketRequestBean();
            requestBean = socketRequestBean;
            requestBean.setProtocolType(ProtocolType.SOCKET);

            HashMap<String, String> header = new HashMap<>();
            // companyId and systemId fall back to "JALVIREX" and "COMMBUS" unless the URL query
            // overrides them.
            header.put("companyId", companyId);
            header.put("systemId", systemId);
            header.put("msgType", "3");

            requestBean.setHeader(header);
            requestBean.setUrlName(urlName);
            socketRequestBean.setSocketType(SocketType.TK_SOCKET);
        } else if(catalogUrl.startsWith(UPDATE_URL_PRE_SEVER)){
            String urlName;
            if (catalogUrl.contains("?")) {
                urlName = catalogUrl.substring(UPDATE_URL_PRE_SEVER.length(), catalogUrl.indexOf("?"));

            } else {
                urlName = catalogUrl.substring(UPDATE_URL_PRE_SEVER.length());
            }

            requestBean = new RequestBean();
            requestBean.setProtocolType(ProtocolType.HTTP);

            requestBean.setUrlName(urlName);
        }

        if (requestBean == null) {
            return;
        }
        if (mParams == null) {
            // This map is only needed when the constructor failed, so the request is still sent
            // with just funcNo missing and no base parameters.
            mParams = new HashMap<>();
        }
        requestBean.setParam(mParams);

        NetWorkService.getInstance().request(requestBean, responseListener);
    }
}
