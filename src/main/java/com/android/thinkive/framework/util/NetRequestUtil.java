/*
 * Prepares outgoing request data and turns raw responses back into text for the network layer. It
 * appends URL-encoded query parameters to GET URLs, adds JSON headers plus a serialized copy of
 * the params, and URL-encodes, signs or decodes parameter maps through DataSignHelper. On the
 * response side it decodes body bytes to text, inflating gzip bodies detected by their first two
 * bytes, and SM4-decrypts the text when a response header asks for it. Cookies move through a
 * MemoryStorage entry under COOKIE_KEY: saveSessionCookie merges Set-Cookie values into
 * HttpService.sCookieMap and stores them, and loadCacheCookie later copies the stored string into
 * request headers.
 */
package com.android.thinkive.framework.util;

import android.text.TextUtils;

import com.android.thinkive.framework.network.NetContentType;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.http.CookieUtils;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.storage.IStorage;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class NetRequestUtil {

    /**
     * Shared key for the stored cookie string in MemoryStorage and for the cookie map in
     * HttpService.sCookieMap. It is not final, so reassigning it moves both lookups at once.
     */
    public static String COOKIE_KEY = "Cookie";
    /** 服务器端节省流量做了gzip压缩，返回的content-encoding标签中有gzip;或标记：“1f8b”*/
    protected static final int GZIP_RESPONSE_BODY_HEADER = 0x1f8b;

    /**
     * 将ＧＥＴ　request的参数加入到url中
     *
     * @param url　请求地址，有的包含‘？’
     * @param params　请求业务参数
     * @return
     */
    public static String buildGetRequestUrlFormat(String url, HashMap<String, String> params) {

        Set<Map.Entry<String, String>> ketSet = params.entrySet();
        Iterator<Map.Entry<String, String>> it = ketSet.iterator();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(url);

        // The url must be non-empty, since its last character is read. A separator is added only
        // when the url does not already end in '?': '&' if a query is already present, '?'
        // otherwise.
        if (!url.substring(url.length() - 1).equals("?")) {
            if (url.contains("?")) {
                stringBuilder.append("&");
            } else {
                stringBuilder.append("?");
            }
        }
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            try {
                String encodedKey = URLEncoder.encode(entry.getKey(), "utf-8");
                // 防止已经被编码 的url又被编码
                if (url.contains("?" + encodedKey + "=") || url.contains("&" + encodedKey + "=")) {
                    continue;
                }

                // A null value still emits the key, as "key=".
                String encodedValue = "";
                if(entry.getValue() != null){
                     encodedValue = URLEncoder.encode(entry.getValue(), "utf-8");
                }
                stringBuilder.append(encodedKey);
                stringBuilder.append("=");
                stringBuilder.append(encodedValue);
                stringBuilder.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        String returnUrl = stringBuilder.toString();
        if(returnUrl.endsWith("&")){
            returnUrl = stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return returnUrl;
    }

    /**
     * 参数解密实现
     *
     * @param requestBean
     * @param data
     * @param headers
     * @return
     */
    public static String getDecryptString(RequestBean requestBean, String data, Map<String, String> headers) {
        // Decryption happens only when the header value is exactly "true". Any other value, or a
        // missing header, returns data unchanged. The headers map itself must not be null.
        String encrypt = headers.get("tk-encrypt-response");
        if ("true".equals(encrypt)) {
            data = DataSignHelper.SM4DecryptString(requestBean.getSpringBootSecret(), data);
        }
        return data;
    }

    /**
     * 获取服务器返回的数据变成实际的string
     *
     * @param source 返回byte数据
     * @return string
     */
    public static String getRealString(byte[] source, Map<String, String> headers){

        boolean isGzip = false;
       byte firstBt =  source[0];
        byte firstSecondBt =  source[1];

        // The first two bytes are read as a big-endian value, and gzip data starts with 0x1f 0x8b,
        // giving 0x1f8b. The source array must therefore hold at least two bytes.
        int head = getShort(source);

        if (head == GZIP_RESPONSE_BODY_HEADER) {
            isGzip = true;
        }
        StringBuilder buffer = new StringBuilder();
        try {
            if(!isGzip){
                // Volley's parser takes the charset from the Content-Type header and falls back to
                // utf-8 when the header gives none.
                String charSet = HttpHeaderParser.parseCharset(headers, "utf-8");
                return new String(source, charSet);
            }
            InputStream in;
            in = new ByteArrayInputStream(source);
            GZIPInputStream bufferedInputStream = new GZIPInputStream(in);
            BufferedReader reader = new BufferedReader(new InputStreamReader(bufferedInputStream), 1024);
            // Lines are appended without their line breaks, so the returned text is the inflated
            // body with its line separators removed.
            String line = reader.readLine();

            while (line != null) {
                buffer.append(line);
                line = reader.readLine();
            }
            bufferedInputStream.close();
            reader.close();
        } catch (Exception e) {

            e.printStackTrace();
        }
        // If inflating fails, the text read before the error is returned, or an empty string if
        // nothing was read.
        return buffer.toString();
    }

    /**
     * Sign extension of data[0] makes the result negative when the first byte is 0x80 or above, so
     * such data never equals the gzip marker.
     */
    private static int getShort(byte[] data) {
        return (data[0] << 8) | (data[1] & 0xff);
    }

    /**
     * 请求参数Json内容
     *
     * @param requestBean
     */
    public static void jsonContentType(RequestBean requestBean) {
        // Only JSON-typed requests are changed. The request's param map must be non-null. The
        // "@@S" entry holds the JSON text of the params as they were before that entry was added.
        if (requestBean.getNetContentType() == NetContentType.JSON) {
            HashMap<String, String> header = requestBean.getHeader();
            if (header == null) {
                header = new HashMap<>();
            }
            header.put("Content-Type", "application/json");
            header.put("accept", "application/json");
            requestBean.setHeader(header);
            HashMap<String, String> param = requestBean.getParam();
            param.put("@@S", String.valueOf(new JSONObject(param)));
        }
    }

    /**
     * 封装cookie
     * @param headerMap
     */
    public static void loadCacheCookie(Map<String, String> headerMap) {
        IStorage storage = new MemoryStorage();
        // Stored cookies are joined with "&&" and are rejoined here with "; ", so "a=1&&b=2"
        // becomes "a=1; b=2". No header is added when no cookie is stored.
        String cookieStr = storage.loadData(COOKIE_KEY);
        //拼接上之前存的cookie，再添加给服务器
        if (!TextUtils.isEmpty(cookieStr)) {
            //存储时以&&分割，在这里还原
            if (cookieStr.contains("&&")) {
                cookieStr = cookieStr.replaceAll("&&", "; ");
            }
            Log.d("add session full cookie to header");
            headerMap.put("Cookie", cookieStr);
        }
    }

    /**
     * 封装http返回的cookie
     * @param headMap
     */
    public static void saveSessionCookie(RequestBean requestBean, Map<String, String> headMap) {
        if (headMap == null) {
            return;
        }
        //保存cookie到memory中
        IStorage storage = new MemoryStorage();
        // Only an exact "Set-Cookie" key is looked at.
        if (headMap.containsKey("Set-Cookie")) {
            String newCookieStr = headMap.get("Set-Cookie");
            //需要重定向时直接保存原始cookie，不与已有cookie合并
            if(requestBean != null && requestBean.isShouldRedirect()){
                storage.saveData(COOKIE_KEY, newCookieStr);
                return;
            }

            // The new cookies are merged into the map already held in HttpService.sCookieMap. Both
            // that map and its string form are then updated, so later requests send the combined
            // set.
            LinkedHashMap<String,String> newCookieMap = CookieUtils.formatCookieStrToMap(HttpService.sCookieMap.get(COOKIE_KEY), newCookieStr);
            HttpService.sCookieMap.put(COOKIE_KEY,newCookieMap);
            String formattedCookieStr = CookieUtils.formatCookieMapToStr(newCookieMap);
            Log.d("save http header full cookie");
            storage.saveData(COOKIE_KEY, formattedCookieStr);
        }
    }

    /**
     * 更新hashMap参数
     *
     * @return
     */
    public static HashMap<String, String> updateJalvirexParams(RequestBean requestBean) {
        // With a null requestBean the empty map is returned. When signing is on, the result comes
        // from DataSignHelper.generateSignDataMap, so the URL-encoded map from the step above is
        // not the one returned.
        HashMap<String, String> hashMap = new HashMap<String, String>();


        if (requestBean != null) {
            hashMap = requestBean.getParam();
            if (requestBean.isEncodeURL()) {
                hashMap = urlEncodeParams(hashMap);
            }
        }
        if (requestBean != null && requestBean.isShouldSign()) {
            hashMap = DataSignHelper.generateSignDataMap(requestBean);
        }
        return hashMap;
    }

    /**
     * springboot Svr 加密参数封装
     */
    public static void updateJalvirexSpringParams(RequestBean requestBean) {
        // springBoot svr 参数不编码
        requestBean.setEncodeURL(false);
        // Encoding is turned off first, so updateJalvirexParams skips URL-encoding these params.
        DataSignHelper.springBootSecret(requestBean);
    }

    /**
     * Returns a new map and leaves params as they are, with null values staying null. A malformed
     * escape such as a lone "%" keeps that value as it is.
     */
    public static HashMap<String, String> urlDecoderParams(HashMap<String, String> params) {
        HashMap<String, String> encodedMap = new HashMap<String, String>();
        try {
            String key;
            String value;
            Set<String> keySet = params.keySet();
            for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
                key = it.next();
                value = params.get(key);
                if (value != null) {
                    try {
                        value = URLDecoder.decode(value,"utf-8");
                    } catch (IllegalArgumentException e) {
                        // 非法转义的值原样保留
                    }
                }
                encodedMap.put(key, value);
            }
        } catch (UnsupportedEncodingException e) {

        }
        return encodedMap;
    }

    /**
     * Returns a new map in which each non-null value is URL-encoded as utf-8, null values stay
     * null and keys are kept as they are. If an exception stops the loop, the entries copied so
     * far are returned.
     */
    public static HashMap<String, String> urlEncodeParams(HashMap<String, String> params) {
        HashMap<String, String> encodedMap = new HashMap<String, String>();
        try {
            String key;
            String value;
            Set<String> keySet = params.keySet();
            for (Iterator<String> it = keySet.iterator(); it.hasNext(); ) {
                key = it.next();
                value = params.get(key);
                if (value != null) {
                    value = URLEncoder.encode(value,"utf-8");
                }
                encodedMap.put(key, value);
            }
        } catch (Exception e) {

        }
        return encodedMap;
    }
}
