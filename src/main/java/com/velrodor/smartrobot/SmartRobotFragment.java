/*
 * Builds the question screen: a child SmartRobotBaseFragment showing the web page, plus an
 * InputLayout that switches between a text box and a hold-to-talk button. The page URL is built
 * once in initView from SmartRobotConfig, with the user fields encrypted by DesCipher and
 * URL-encoded. Typed text, the hint fallback and recognised speech all end in the web fragment's
 * sendQuestion, while the page drives the input box back through the UI listener callbacks.
 * Touch-down starts SpeechRecognizerManager, and recognizer callbacks update the tips overlay.
 * Release posts a delayed message whose handler stops recognition. The input mode is saved in
 * shared preferences and restored on the next view creation.
 */
package com.velrodor.smartrobot;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.crypto.DesCipher;
import app.util.PermissionUtil;
import model.IconItem;
import util.UiUtils;
import format.AppContextProvider;
import app.analytics.Analytics;

import com.velrodor.base.ui.widget.ToastUtils;
import com.velrodor.smartrobot.input.adapter.IconPagerAdapter;
import com.velrodor.smartrobot.input.view.InputLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能问股页面
 */
public class SmartRobotFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
        SpeechRecognizerManager.RecognizerCallback, Handler.Callback, IconPagerAdapter.OnIconClickListener,
        ViewTreeObserver.OnGlobalLayoutListener, InputLayout.OnNotifyListener, SmartRobotBaseFragment.SmartRobotUIListener {
    private static final String TAG = "SmartRobotFragment";

    /**
     * What-code of the delayed stop message; handleMessage ignores what and stops recognition for
     * any message it receives.
     */
    private static final int HIDE_RECOGNITION_MESSAGE_WHAT = 0;
    /**
     * Preference key for the last input mode; when it is missing, voice mode is used.
     */
    private static final String KEY_VOICE_MODE = "voice_mode";

    // 语音识别管理类
    private SpeechRecognizerManager mSpeechRecognizerManager;

    private boolean mIsVoiceMode = false;
    /**
     * True from onBeginOfSpeech until onEndOfSpeech or onRecordError, and only then does releasing
     * the button schedule a stop.
     */
    private boolean mIsSpeeching = false;

    private View mRootView;
    private SmartRobotBaseFragment mSmartRobotBaseFragment;
    private InputLayout mInputLayout;
    private ImageView mVoiceIcon;
    private EditText mInputEditText;
    private TextView mVoiceInput;
    private ImageView mAddImage;
    private View mSpeechTipsView;
    private ImageView mSpeechIdentify;
    private ImageView mSpeechWave;
    private TextView mSpeechTips;
    private Handler mHandler;

    private int mStatusHeight;
    private View mDecorView;

    private SharedPreferences mSharedPreferences;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Preferences and the recognizer are created before initView, which reads the saved mode
        // and wires listeners that use them.
        mSharedPreferences = getContext().getSharedPreferences("smartrobot_config", Context.MODE_PRIVATE);
        mSpeechRecognizerManager = new SpeechRecognizerManager(getContext().getApplicationContext(), this, SmartRobotConfig.getAppId());
        // The handler is bound to the main looper with this fragment as its callback, so the
        // delayed stop runs in handleMessage on the UI thread.
        mHandler = new Handler(Looper.getMainLooper(), this);
        AppContextProvider.setStatusBarColor(getActivity().getWindow(), 0xffebebeb);
        View view = inflater.inflate(Layouts.fragment_smart_robot, container, false);
        mRootView = view;
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The layout listener sits on the window's decor view, not on this fragment's view, so it
        // must be removed here. The recognizer is nulled so that handleMessage skips a stop
        // arriving after teardown.
        mDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        mSpeechRecognizerManager.destroy();
        mSpeechRecognizerManager = null;
    }

    private void initView(View view) {
        // The web fragment comes from the layout, so it is looked up by id in the child fragment
        // manager; it must exist before the listener and title colour are set on it.
        mSmartRobotBaseFragment = (SmartRobotBaseFragment) getChildFragmentManager().findFragmentById(Ids.smart_robot_web_fragment);
        mSmartRobotBaseFragment.setSmartRobotUIListener(this);
        mSmartRobotBaseFragment.setTitleColor(SmartRobotConfig.getSource());
        mInputLayout = (InputLayout) view.findViewById(Ids.input_layout);
        // The input row is inflated without a parent and handed to InputLayout.setup along with
        // the edit text, the add button and the web fragment's view.
        View inputView = View.inflate(getContext(), Layouts.smart_robot_input_view, null);
        mVoiceIcon = inputView.findViewById(Ids.voice_icon);
        mInputEditText = inputView.findViewById(Ids.input_edit_text);
        mVoiceInput = inputView.findViewById(Ids.voice_input);
        mAddImage = inputView.findViewById(Ids.add_image);
        mInputLayout.setIconData(SmartRobotUrls.getScenes());
        mInputLayout.setOnNotifyListener(this);
        mInputLayout.setup(inputView, mInputEditText, mAddImage, mSmartRobotBaseFragment.getView(), this);

        mDecorView = getActivity().getWindow().getDecorView();
        // Every layout pass of the window calls onGlobalLayout, which is how keyboard visibility
        // is detected.
        mDecorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        mStatusHeight = UiUtils.getStatusBarHeight(getContext());
        mVoiceIcon.setOnClickListener(this);
        mVoiceInput.setOnTouchListener(this);
        mSpeechTipsView = mRootView.findViewById(Ids.speech_tips_view);
        mSpeechIdentify = (ImageView) mRootView.findViewById(Ids.speech_identify);
        mSpeechWave = (ImageView) mSpeechTipsView.findViewById(Ids.speech_wave);
        mSpeechTips = (TextView) mSpeechTipsView.findViewById(Ids.speech_tips);
        mSpeechTipsView.setVisibility(View.GONE);
        // getUrl also clears the pending question, so an initial question is asked only on this
        // first load.
        mSmartRobotBaseFragment.loadUrl(getUrl());
        boolean isVoiceMode = mSharedPreferences.getBoolean(KEY_VOICE_MODE, true);
        // changeInputMode writes the restored value straight back to preferences.
        changeInputMode(isVoiceMode);
        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit is forwarded to the page as an inputChange event, including clear()
                // after sending and setText from the page.
                mSmartRobotBaseFragment.inputChange(s.toString());
            }
        });
        mInputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = mInputEditText.getText().toString();
                    // An empty box with a hint sends the hint, which the page sets through
                    // setInputTextHint, as the question. Otherwise the typed text is sent, even an
                    // empty one when there is no hint.
                    if (TextUtils.isEmpty(text) && !TextUtils.isEmpty(mInputEditText.getHint())) {
                        mSmartRobotBaseFragment.sendQuestion(mInputEditText.getHint().toString());
                    } else {
                        mSmartRobotBaseFragment.sendQuestion(text);
                    }
                    // Clearing fires afterTextChanged, so the page also receives an empty
                    // inputChange after each send.
                    mInputEditText.getText().clear();
                    mInputLayout.hidePanels();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The recognizer may already be destroyed if the view went away during the 200 ms delay.
        if (mSpeechRecognizerManager != null) {
            mSpeechRecognizerManager.stopRecognition();
        }
        return true;
    }

    @Override
    public void onRecordResult(String result) {
        // Recognizer results can arrive after the fragment is detached; without an activity, the
        // view updates are skipped.
        if(getActivity() == null) {return;}
        mSpeechTipsView.setVisibility(View.GONE);
        mVoiceInput.setText(Strings.voice_input_idle);
        mVoiceInput.setBackgroundResource(Drawables.voice_input_normal_bg);
        mSmartRobotBaseFragment.sendQuestion(result, true);
    }

    @Override
    public void onRecordError(int errorCode, String errorDescription) {
        if(getActivity() == null) {return;}
        Log.d(TAG, "onRecordError code : " + errorCode + "  errorDescription : " + errorDescription);
        // 语音处理发生错误，显示错误信息。
        ToastUtils.makeText(getContext(), errorDescription, Toast.LENGTH_SHORT).show();
        mIsSpeeching = false;
        mSpeechTips.setText(Strings.voice_input_idle);
        mVoiceInput.setText(Strings.voice_input_idle);
        mVoiceInput.setBackgroundResource(Drawables.voice_input_normal_bg);
        mSpeechTipsView.setVisibility(View.GONE);
    }

    @Override
    public void onRecordWave(int volume) {
        if(getActivity() == null) {return;}
        // The volume is halved and clamped to 1..10 to pick one of ten wave drawables: 7 gives 3
        // (3.5 truncated), 0 gives 1, and 30 gives 10.
        volume = (int) (0.5 * volume);
        volume = Math.max(1, volume);
        volume = Math.min(10, volume);
        int resId = getResources().getIdentifier("up_smart_robot_voice_v" + volume, "drawable", getContext().getPackageName());
        mSpeechWave.setImageResource(resId);
    }

    @Override
    public void onBeginOfSpeech() {
        mIsSpeeching = true;
        mSpeechTipsView.setVisibility(View.VISIBLE);
        mSpeechWave.setVisibility(View.VISIBLE);
        mSpeechIdentify.setVisibility(View.INVISIBLE);
        mSpeechTips.setText(Strings.speech_tips_speaking);
        mVoiceInput.setText(Strings.voice_input_speaking);
        mVoiceInput.setBackgroundResource(Drawables.voice_input_pressed_bg);
    }

    @Override
    public void onEndOfSpeech() {
        mIsSpeeching = false;
        mSpeechTips.setText(Strings.speech_recognizing);
        mVoiceInput.setText(Strings.speech_recognizing);
        mVoiceInput.setBackgroundResource(Drawables.voice_input_normal_bg);
    }

    /**
     * 改变输入模式
     * @param isVoice 是否语音输入
     */
    private void changeInputMode(boolean isVoice) {
        mIsVoiceMode = isVoice;
        if (isVoice) {
            mVoiceIcon.setImageResource(Drawables.icon_voice_mode);
            mInputEditText.setVisibility(View.GONE);
            mVoiceInput.setVisibility(View.VISIBLE);
            // Entering voice mode closes any open panel, since the text box is hidden.
            mInputLayout.hidePanels();
        } else {
            mVoiceIcon.setImageResource(Drawables.icon_text_mode);
            mInputEditText.setVisibility(View.VISIBLE);
            mVoiceInput.setVisibility(View.GONE);
        }
        if (mSharedPreferences != null) {
            // Every mode change is persisted, including the restore done in initView.
            mSharedPreferences.edit().putBoolean(KEY_VOICE_MODE, mIsVoiceMode).apply();
        }
    }

    @Override
    public void onItemClick(IconItem iconItem) {
        String uri = iconItem.getUrl();
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        Uri parseUri = Uri.parse(uri);
        String scheme = parseUri.getScheme();
        String host = parseUri.getHost();
        if ("velrodor".equals(scheme) && "smartrobot".equals(host)) {
            String path = parseUri.getPath();
            if ("/ask".equals(path)) {
                String question = parseUri.getQueryParameter("question");
                if (!TextUtils.isEmpty(question)) {
                    mSmartRobotBaseFragment.sendQuestion(question);
                }
            }
        } else {
            SmartRobotRouter.openUrlOrFallback(getContext(), iconItem.getUrl());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == Ids.voice_icon) {// 语音图标
            changeInputMode(!mIsVoiceMode);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Press and hold: touch-down starts recognition only if the permission check passes. Up or
        // cancel shows the recognizing state and schedules the stop 200 ms later, replacing any
        // pending stop. Returning false leaves the event unconsumed.
        if (v.getId() == Ids.voice_input) {// 语音输入
            if (action == MotionEvent.ACTION_DOWN) {
                if (checkAudioPermission()) {
                    mSpeechRecognizerManager.startRecognition();
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // If speech never began, release schedules nothing and the recognizer is left to
                // its own callbacks.
                if (mIsSpeeching) {
                    mSpeechTips.setText(Strings.speech_recognizing);
                    mVoiceInput.setText(Strings.speech_recognizing);
                    mSpeechWave.setVisibility(View.INVISIBLE);
                    mSpeechIdentify.setVisibility(View.VISIBLE);
                    mVoiceInput.setBackgroundResource(Drawables.voice_input_normal_bg);
                    mHandler.removeMessages(HIDE_RECOGNITION_MESSAGE_WHAT);
                    mHandler.sendEmptyMessageDelayed(HIDE_RECOGNITION_MESSAGE_WHAT, 200);
                }
            }
        }
        return false;
    }

    /**
     * 检测语音权限是否开启
     * @return true：开启  false：没开启
     */
    private boolean checkAudioPermission() {
        String[] permission = new String[]{Manifest.permission.RECORD_AUDIO};
        FragmentActivity activity = getActivity();
        // A missing permission shows an explanation dialog and returns false, so this press does
        // not record; the user has to press again after granting.
        if(!PermissionUtil.hasPermissions(activity, permission)) {
            PermissionUtil.showPermissionDialog(activity, "权限申请说明", "　　智能问股包含语音输入识别功能，需要使用到麦克风的权限，如果您不授权该权限，那么就只能手动输入文字来提问。", permission);
            return false;
        }
        return true;
    }

    /**
     * 根据窗口可见区域高度判断软键盘是否弹出
     */
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mDecorView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int realHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // The keyboard counts as shown when the visible region is under 80% of the display height.
        // For example, a display of 2000 with 1400 visible gives 0.7, so it is shown, and with a
        // 60 px status bar the passed height is 2000 − 1400 − 60 = 540.
        boolean visible = (double) visibleHeight / realHeight < 0.8;
        mInputLayout.onKeyboardVisibilityChanged(visible, realHeight - visibleHeight - mStatusHeight);
    }

    @Override
    public void onKeybroadShow() {

    }

    @Override
    public void onIconLayoutShow() {
        // Opening the icon panel logs an event and switches to text mode, so the edit text is
        // visible alongside the icons.
        Analytics.onEvent("1017001");
        if (mIsVoiceMode) {
            changeInputMode(false);
        }
    }

    @Override
    public void onPageLoadFinished() {

    }

    @Override
    public void onSetInputText(String text) {
        // Text set by the page forces text mode so that the box showing it is visible.
        changeInputMode(false);
        mInputEditText.setText(text);
    }

    @Override
    public void onSetInputTextHint(String hint) {
        mInputEditText.setHint(hint);
    }

    @Override
    public void onHideKeyboard() {
        mInputLayout.hidePanels();
    }

    /**
     * 方法描述:	返回按钮
     * @return true表示已处理返回事件
     */
    public boolean onBackPressed() {
        // 底部面板
        if (mInputLayout.isPanelShowing()) {
            // Order matters: an open panel closes first, then the web history is tried, and only
            // after both does the activity handle back.
            mInputLayout.hidePanels();
            return true;
        }
        if (mSmartRobotBaseFragment.onBackPressed()) {  // webview 返回逻辑
            return true;
        }
        return false;
    }

    /**
     * 根据不同参数组装URL
     * @return 完整URL地址
     */
    private String getUrl() {
        StringBuilder sbUrl = new StringBuilder();
        // The base URL ends in "?appcid=", so the encrypted, URL-encoded JSON becomes that
        // parameter's value.
        sbUrl.append(SmartRobotUrls.getBaseUrl(getContext()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", SmartRobotConfig.getUserId());
            jsonObject.put("institutionCode", SmartRobotConfig.getInstitutionCode());
            jsonObject.put("channelCode", SmartRobotConfig.getChannelCode());
            jsonObject.put("packageName", getContext().getPackageName());
        } catch (JSONException e) {
            // A failed put is only printed, leaving that field out of the payload.
            e.printStackTrace();
        }
        DesCipher desCipher = new DesCipher("YOURKEY1");
        try {
            sbUrl.append(URLEncoder.encode(desCipher.encrypt(jsonObject.toString()), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            // "utf-8" is a charset every Java platform must support, so this branch is not
            // expected to run.
            e.printStackTrace();
        }
        String url = sbUrl.toString();
        if (!TextUtils.isEmpty(SmartRobotConfig.getPendingQuestion())) {
            // The question is added as a separate "ask" parameter through Uri.Builder, which
            // encodes it.
            url = Uri.parse(url).buildUpon().appendQueryParameter("ask", SmartRobotConfig.getPendingQuestion()).toString();
            // Clearing here makes the question one-shot, so recreating the view does not ask it
            // again.
            SmartRobotConfig.setPendingQuestion(null);
        }
        return url;
    }
}
