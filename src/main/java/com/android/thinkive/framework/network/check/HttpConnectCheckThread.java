/*
 * Probes one address on its own thread with a plain HTTP GET, timing the connection and the full
 * read. It always reports a CheckResultBean to the callback from the finally block, whether the
 * request succeeded, threw or returned a non-200 status, and the callback runs on this worker
 * thread.
 */
package com.android.thinkive.framework.network.check;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpConnectCheckThread extends Thread {
    private String mAddress;
    private OnResultResponse mResultResponse;
    public HttpConnectCheckThread(String address, OnResultResponse resultResponse) {
        super();
        mAddress = address;
        mResultResponse = resultResponse;
    }

    @Override
    public void run() {
        // Thread.run does nothing here because the thread was created without a Runnable.
        super.run();
        URL url;
        int responseCode;
        InputStream is = null;
        HttpURLConnection conn = null;
        long requestStartTime = 0L;
        long connectWasteTime = 0L;
        long responseWasteTime = 0L;
        int resultBytesLen = 0;
        String result = "";
        BufferedReader in = null;
        try {
            url = new URL(mAddress);
            // The start time is taken just before opening the connection; if the URL is malformed,
            // it stays 0 and so do both durations.
            requestStartTime = System.currentTimeMillis();
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(60 * 1000);
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            // Both durations are measured from the same start, so resultMillis includes the
            // connect time: start 1000, connected 1040 and body read by 1200 give connectMillis 40
            // and resultMillis 200.
            connectWasteTime = System.currentTimeMillis() - requestStartTime;
            responseCode = conn.getResponseCode();
            // Any other status leaves result empty, and resultMillis and resultBytesLen at 0.
            if (responseCode == 200) {
                is = conn.getInputStream();
                in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                StringBuffer sb = new StringBuffer();
                String line = "";
                // readLine drops line breaks, so a two-line body "a\nb" is stored as "ab".
                while ((line = in.readLine()) != null) {
                    sb.append(line);
                }
                responseWasteTime = System.currentTimeMillis() - requestStartTime;
                result = sb.toString();
                // The length uses the platform default charset, not the UTF-8 used for reading.
                resultBytesLen = result.getBytes().length;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            // 无论成功与否都回调检测结果
            CheckResultBean bean = new CheckResultBean();
            bean.urlAddress = mAddress;
            bean.startConnectMillis = requestStartTime;
            bean.connectMillis = connectWasteTime;
            bean.resultMillis = responseWasteTime;
            bean.resultBytesLen = resultBytesLen;
            bean.result = result;
            if (mResultResponse != null) {
                mResultResponse.response(bean);
            }
        }
    }

    public interface OnResultResponse {
        void response(CheckResultBean bean);
    }
}
