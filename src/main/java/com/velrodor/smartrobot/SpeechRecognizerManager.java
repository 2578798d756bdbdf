/*
 * Wraps a cloud speech recognizer so callers can start and stop dictation and receive its events
 * on the main thread. The constructor registers the app id with SpeechUtility, creates the
 * recognizer and applies a fixed set of parameters. startRecognition clears earlier fragments and
 * begins listening. Recognizer callbacks become Message objects posted to a Handler on the main
 * Looper, whose callback forwards them to the RecognizerCallback. Partial results are kept in an
 * insertion-ordered map keyed by their sn field and joined into one string when the last fragment
 * arrives.
 */
package com.velrodor.smartrobot;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音识别管理类
 * <p>
 * 初始化，语音识别器实例的创建
 * 开始和停止语音识别
 * 识别结果回调
 * 销毁
 */
public class SpeechRecognizerManager {
    private static final String TAG = "SpeechRecognizerManager";
    /**
     * Message codes for the main-thread Handler; each maps to one RecognizerCallback method in
     * handlerCallback.
     */
    private static final int MESSAGE_VOLUME_CHANGED = 0;
    private static final int MESSAGE_RESULT = 1;
    private static final int MESSAGE_ERROR = 2;
    private static final int MESSAGE_BEGIN = 3;
    private static final int MESSAGE_END = 4;

    private SpeechRecognizer recognizer;
    private RecognizerCallback listener;
    private Context context;
    private String appId;
    private final Handler handler;

    /**
     * LinkedHashMap keeps fragments in arrival order, so joining them keeps the sentence order. A
     * fragment whose sn is already stored replaces the earlier text but stays in its original
     * slot.
     */
    private HashMap<String, String> results = new LinkedHashMap<>();

    /**
     * Runs on the main Looper, so every RecognizerCallback method is called on the UI thread,
     * whatever thread the recognizer reports from. If the listener is null, the message is
     * dropped.
     */
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_VOLUME_CHANGED:
                    if (listener != null) {
                        // obj carries the boxed volume posted by onVolumeChanged.
                        listener.onRecordWave((Integer) msg.obj);
                    }
                    break;
                case MESSAGE_RESULT:
                    if (listener != null) {
                        listener.onRecordResult((String) msg.obj);
                    }
                    break;
                case MESSAGE_ERROR:
                    if (listener != null) {
                        // arg1 holds the error code. Messages from initListener and
                        // startRecognition only set obj, so their code arrives as 0.
                        listener.onRecordError(msg.arg1, (String) msg.obj);
                    }
                    break;
                case MESSAGE_BEGIN:
                    if (listener != null) {
                        listener.onBeginOfSpeech();
                    }
                    break;
                case MESSAGE_END:
                    if (listener != null) {
                        listener.onEndOfSpeech();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    };

    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            // A non-zero code means initialisation failed. The failure code travels only in the
            // message text; the callback receives code 0.
            if (code != 0) {
                handler.obtainMessage(MESSAGE_ERROR, "初始化失败，错误码：" + code).sendToTarget();
            }
        }
    };

    /**
     * 语音识别回调
     */
    public interface RecognizerCallback {
        /**
         * 返回录音数据
         *
         * @param volume 音量大小
         */
        void onRecordWave(int volume);

        /**
         * 返回识别结果
         *
         * @param result 识别出来的文字
         */
        void onRecordResult(String result);

        /**
         * 返回识别时发生的错误
         *
         * @param code    错误码
         * @param message 错误信息
         */
        void onRecordError(int code, String message);

        /**
         * 语音听写开始
         */
        void onBeginOfSpeech();

        /**
         * 语音听写结束
         */
        void onEndOfSpeech();
    }

    /**
     * None of these callbacks touches the listener directly; each one posts to handler instead.
     */
    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            Log.d(TAG, "返回音频数据：" + bytes.length);
            handler.obtainMessage(MESSAGE_VOLUME_CHANGED, i).sendToTarget();
        }

        @Override
        public void onBeginOfSpeech() {
            handler.obtainMessage(MESSAGE_BEGIN).sendToTarget();
        }

        @Override
        public void onEndOfSpeech() {
            handler.obtainMessage(MESSAGE_END).sendToTarget();
        }

        @Override
        public void onResult(RecognizerResult recognizerResult, boolean isLast) {
            Log.d(TAG, recognizerResult.getResultString());
            // Every fragment, final or not, is stored before the isLast check, so the final join
            // includes the last one too.
            storeResult(recognizerResult);

            if (isLast) {
                StringBuffer buffer = new StringBuffer();
                // Example: fragments with sn 1 and 2 and texts "hello" and " world" produce "hello
                // world" once isLast is true.
                for (String key : results.keySet()) {
                    buffer.append(results.get(key));
                }
                handler.obtainMessage(MESSAGE_RESULT, buffer.toString()).sendToTarget();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // A null error is reported as code 0 with an empty description.
            handler.obtainMessage(MESSAGE_ERROR, error == null ? 0 : error.getErrorCode(), 0, error == null ? "" : error.getErrorDescription()).sendToTarget();
        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {

        }
    };

    public SpeechRecognizerManager(Context context, RecognizerCallback listener, String appId) {
        this.context = context;
        this.listener = listener;
        this.appId = appId;
        // The handler must exist before initRecognizer runs, because initListener may post to it.
        this.handler = new Handler(Looper.getMainLooper(), handlerCallback);

        initRecognizer(this.context, this.appId);
    }

    /**
     * 初始化语音识别器
     *
     * @param context 上下文
     * @param appId   科大讯飞 appid
     */
    private void initRecognizer(Context context, String appId) {
        // SpeechUtility has to be created before createRecognizer is called.
        SpeechUtility.createUtility(context, "appid=" + appId);

        // createRecognizer may return null; configure and startRecognition both check for that.
        recognizer = SpeechRecognizer.createRecognizer(this.context, initListener);

        configure(context);
    }

    /**
     * 解析语音识别结果
     *
     * @param recognizerResult 识别结果
     */
    private void storeResult(RecognizerResult recognizerResult) {
        // The text comes from BrokerInfo.parseResult, while the sn field is read separately from
        // the same JSON string.
        String text = BrokerInfo.parseResult(recognizerResult.getResultString());
        String sn = null;
        // 解析 JSON，获取 sn 字段值
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            // optString gives an empty string when sn is absent. If the string cannot be parsed as
            // JSON, sn stays null, which HashMap accepts as a key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        results.put(sn, text);
    }

    /**
     * 销毁语音识别器实例
     */
    public void destroy() {
        // Exceptions thrown by the recognizer's destroy are caught and printed, so this method
        // does not pass them to the caller.
        try {
            if (recognizer != null) {
                recognizer.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音识别参数设置
     */
    public void configure(Context context) {
        if (recognizer == null) {
            return;
        }

        // Setting "params" to null clears previously set parameters before the fixed ones below
        // are applied.
        recognizer.setParameter("params", null);
        // 设置识别引擎
        String engineType = "cloud";
        recognizer.setParameter("engine_type", engineType);
        // 设置返回结果格式
        String mResultType = "json";
        recognizer.setParameter("result_type", mResultType);

        String lag = "zh_cn";
        recognizer.setParameter("language", lag);

        // 设置语音前端点：静音超时时间，即用户多长时间不说话则当做超时处理
        recognizer.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        recognizer.setParameter("vad_eos", "1000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        recognizer.setParameter("asr_ptt", "0");
        // 设置音频保存格式和路径
        File file = new File(context.getExternalCacheDir(), "iat.wav");
        recognizer.setParameter("audio_format", "wav");
        // Every session is given the same file path in the external cache directory.
        recognizer.setParameter("asr_audio_path", file.getAbsolutePath());
    }

    /**
     * 开始语音识别
     */
    public void startRecognition() {
        // Clearing first keeps fragments from an earlier session out of the next joined result.
        results.clear();
        if (recognizer == null) {
            // Retries creation when the constructor's attempt produced no recognizer.
            initRecognizer(this.context, this.appId);
        }

        if (recognizer == null) {
            handler.obtainMessage(MESSAGE_ERROR, context.getString(R.string.recognizer_init_error)).sendToTarget();
            return;
        }

        // A return of 0 means listening started. Any other value is formatted into
        // recognizer_start_error and reported through onRecordError with code 0.
        int ret = recognizer.startListening(recognizerListener);
        if (ret != 0) {
            handler.obtainMessage(MESSAGE_ERROR, context.getString(R.string.recognizer_start_error, ret)).sendToTarget();
        }
    }

    /**
     * 停止语音识别
     */
    public void stopRecognition() {
        // Does nothing if no recognizer was created.
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }
}
