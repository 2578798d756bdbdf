/*
 * Base fragment for a hybrid page. It inflates a header with back, close, title and menu controls,
 * creates a HybridEngine web view in onViewCreated, and implements the engine's listener to drive
 * load state, progress, the error page, title, menu, history, external URLs and fullscreen video.
 * Two inner plugins link the page to the fragment: WebViewPlugin runs title, menu, open, close and
 * color actions and sends load, menu, size and visibility events, while UserPlugin exposes the
 * HybridUser passed to setUser, which also sets request headers. File uploads go through
 * onUploadFile, an optional chooser dialog, runtime permissions and activity results, with the
 * pending callback and temp file held in fields until clearFileUpload. Static helpers keep debug,
 * engine and user-agent settings in private shared preferences.
 */
package com.velrodor.sdk.hybrid;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.env.TafSession;
import app.stats.ViewTracker;
import app.util2.StringUtils2;
import engine.HybridEngine;
import engine.HybridEngineFactory;
import format.AppContextProvider;
import plugin.PluginA;
import plugin.PluginB;
import plugin.PluginC;
import plugin.PluginD;
import plugin.PluginE;
import plugin.PluginF;

import com.velrodor.sdk.hybrid.widget.WebImageButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 混合App基类Fragment
 */
public abstract class UPHybridFragment extends Fragment implements HybridEngine.EngineListener {
    /**
     * Load-time options. onCreate resets them to these defaults and then overrides them from the
     * arguments bundle, so they are settled before onCreateView and onViewCreated read them.
     */
    protected int mProgressType = PROGRESS_TYPE_DEFAULT;
    protected int mThemeType = THEME_TYPE_DARK;
    protected boolean mIgnoreSSLError = false;
    //--------------------------------------------
    // View关联

    private boolean mIsCreated = false;
    // 头部栏
    private View mViewHeader;
    // 尾部栏
    private FrameLayout mViewFooter;
    // 返回按钮
    private ImageView mViewBack;
    // 关闭按钮
    private ImageView mViewClose;
    // 标题主文字栏
    private View mTitleLayout;
    // 标题主文字
    private TextView mViewTitle;
    // 标题次文字
    private TextView mViewSubtitle;
    // 标题Icon
    private WebImageButton mTitleIcon;
    // 是否标题居左
    private boolean mIsTitleLeft = false;
    // 进度条
    private ProgressBar mProgressBar;
    // 圆形进度条
    private ProgressBar mProgressBarCircle;
    // 错误页面
    private ViewGroup mErrorPage;
    // 主体WebView的容器
    private FrameLayout mWebViewViewContainer;
    // 菜单按钮
    private ImageView mMenuIcon;
    /**
     * The left and right icon slots are used only for one item with an icon (right slot) or for
     * exactly two items that both have icons. Each slot holds its item id in the view tag, which
     * the click listener sends back to the page.
     */
    private WebImageButton mLeftMenuIcon;
    private WebImageButton mRightMenuIcon;
    // 菜单文字
    private TextView mMenuText;
    // Popup菜单
    private PopupWindow mPopupMenu;
    // Popup菜单的偏移
    private int mMenuOffsetY;
    // 菜单列表
    private List<MenuItem> mMenuList;
    // 主体WebView对象
    private View mWebView;
    // 错误页面View
    private View mErrorView;
    // 错误页面刷新按钮
    private View mRefreshView;
    // 调试页面
    private View mDebugView;
    // 上传文件Dialog
    private UPHybridFragment.UploadImageChooseDialog mUploadImageChooseDialog;

    /**
     * Created lazily by startLoadingProgress, and its messages drive the progress animation.
     * stopLoadingProgress and onDestroyView remove every pending message, so no tick touches the
     * bar after it is hidden or gone.
     */
    private Handler mProgressBarHandler;
    /**
     * Cached on the first setStatusBarColor call and reused afterwards.
     */
    private Window mWindow;

    //--------------------------------------------
    // 引擎对象
    private HybridEngine mEngine;

    //--------------------------------------------
    // 加载状态
    public static final int LOAD_STATE_INIT = 0;
    /**
     * Each page start moves the state to LOADING, which then becomes FINISHED on finish or ERROR
     * on a load error. A finish that arrives after an error leaves ERROR in place, so the error
     * page stays visible.
     */
    public static final int LOAD_STATE_LOADING = 1;
    public static final int LOAD_STATE_FINISHED = 2;
    public static final int LOAD_STATE_ERROR = 3;

    private int mLoadState = LOAD_STATE_INIT;

    /**
     * Set by replaceUrl. While it is true, onBackPressed declines back, and the next
     * onHistoryChange clears the engine history once and resets the flag.
     */
    private boolean mNeedClearHistory;

    //--------------------------------------------
    // 全屏播放视频所需的View容器
    private CustomViewContainer mCustomViewContainer;
    /**
     * Callback of the fullscreen custom view now shown, plus the activity's requested orientation
     * saved before landscape is forced, so onHideCustomView can restore both.
     */
    private HybridEngine.CustomViewCallback mCustomViewCallback;
    private int mOldOrientation;

    //--------------------------------------------
    // 标题
    private String mTitle;
    // 副标题
    private String mSubtitle;
    // 标题Icon
    private String mTitleIconURL;

    /**
     * Time of the last header tap, and how many taps in a row each came within 500 ms of the one
     * before; together they gate the hidden debug dialog.
     */
    private long mDebugLastHeaderClickTime = 0;
    private int mDebugHeaderClickCount = 0;

    /**
     * True between onResume and onPause, and visibility changes reach the page only while it
     * holds. mStatisticUrl is the page URL without query and fragment, used as the tracking path.
     */
    private boolean mIsResumed;
    private String mStatisticUrl;

    //--------------------------------------------
    // 滚动监听器
    private ScrollListener mScrollListener;

    // 用户信息
    private HybridUser mUser;
    /**
     * Both plugins are built in onViewCreated and kept in fields because the fragment calls their
     * notify methods directly.
     */
    private UPHybridFragment.WebViewPlugin mWebViewPlugin;
    private UPHybridFragment.UserPlugin mUserPlugin;

    //--------------------------------------------
    // 上传文件回调
    private HybridEngine.FileUploadCallback mFileUploadCallback;
    // 上传文件类型
    private String mFileUploadAcceptType;
    // 上传文件临时Uri对象
    private Uri mFileUploadCameraTempUri;
    // 上传文件临时文件对象
    private File mFileUploadCameraTempFile;

    //--------------------------------------------
    // 加载进度条类型
    public static final int PROGRESS_TYPE_DEFAULT = 1;
    public static final int PROGRESS_TYPE_CIRCLE = 2;

    //--------------------------------------------
    // 主题风格
    public static final int THEME_TYPE_DARK = 1;
    public static final int THEME_TYPE_LIGHT = 2;

    //--------------------------------------------
    // 参数值
    public static final String ARG_PROGRESS_TYPE = "PROGRESS_TYPE";
    public static final String ARG_THEME_TYPE = "THEME_TYPE";
    public static final String ARG_IGNORE_SSL_ERROR = "IGNORE_SSL_ERROR";

    //--------------------------------------------
    // 打开文件所需权限回调值
    private static final int REQUEST_FILE_PERMISSION                 = 100;
    /**
     * Permission request codes (100 to 102) and activity request codes (200 to 202) differ, so the
     * result handlers can tell upload traffic apart from the engine's own requests, which they
     * pass on to the engine.
     */
    private static final int REQUEST_GALLERY_PERMISSION              = 101;
    private static final int REQUEST_CAMERA_PERMISSION               = 102;
    private static final int REQUEST_CODE_FILE                       = 200;
    private static final int REQUEST_CODE_GALLERY                    = 201;
    private static final int REQUEST_CODE_CAMERA                     = 202;

    /**
     * 在{@link #onViewCreated(View, Bundle)}完成后执行，可供子类使用
     */
    public abstract void onUPHybridFragmentCreated();

    /**
     * 在当前页面内打开URL，由子类实现
     */
    public abstract void onUPHybridFragmentOpenUrl(String url);

    /**
     * Finishes the host activity only while the fragment is attached, because getActivity is null
     * once detached.
     */
    private void close() {
        if (isAdded()) {
            getActivity().finish();
        }
    }

    /**
     * Writes straight to the header views without changing the stored title fields, and hides the
     * subtitle and icon views when their text is empty. Left alignment drops CENTER_HORIZONTAL
     * (rule value 0) and anchors the title to the right of the close button; centered mode does
     * the reverse.
     */
    private void setTitleInternal(String title, String subtitle, String iconUrl, boolean titleLeft) {
        mViewTitle.setText(title);
        mViewSubtitle.setText(subtitle);
        if (!TextUtils.isEmpty(subtitle)) {
            mViewSubtitle.setVisibility(View.VISIBLE);
        } else {
            mViewSubtitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            mTitleIcon.setVisibility(View.VISIBLE);
            mTitleIcon.setImageUrl(iconUrl);
        } else {
            mTitleIcon.setVisibility(View.GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTitleLayout.getLayoutParams();
        if (titleLeft) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.close);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
        }
    }

    /**
     * Picks one of four header layouts from the size of the list and its icons. With one item that
     * has an icon, the right icon is used; one item without an icon shows text; two items that
     * both have icons fill the left and right icons. Two items where one lacks an icon, or three
     * or more, show the overflow icon, which carries the whole list in its tag. An empty or null
     * list hides everything.
     */
    void setMenuInternal(List<MenuItem> menuList) {
        checkIsCreated();
        // The old popup is dismissed and dropped because showPopupMenu builds its rows only when
        // it creates the popup; without this the popup would keep listing the previous items.
        if (mPopupMenu != null) {
            if (mPopupMenu.isShowing()) {
                mPopupMenu.dismiss();
            }
            mPopupMenu = null;
        }
        if (menuList == null || menuList.isEmpty()) {
            mMenuIcon.setVisibility(View.GONE);
            mMenuText.setVisibility(View.GONE);
            mRightMenuIcon.setVisibility(View.GONE);
            mLeftMenuIcon.setVisibility(View.GONE);
        } else if (menuList.size() == 1) {
            MenuItem menuItem = menuList.get(0);
            if (!TextUtils.isEmpty(menuItem.iconUrl)) {
                mRightMenuIcon.setVisibility(View.VISIBLE);
                mLeftMenuIcon.setVisibility(View.GONE);
                mMenuIcon.setVisibility(View.GONE);
                mMenuText.setVisibility(View.GONE);
                mRightMenuIcon.setTag(menuItem.itemId);
                mRightMenuIcon.setImageUrl(menuItem.iconUrl);
            } else {
                mMenuText.setVisibility(View.VISIBLE);
                mRightMenuIcon.setVisibility(View.GONE);
                mLeftMenuIcon.setVisibility(View.GONE);
                mMenuIcon.setVisibility(View.GONE);
                // Falls back to the id when the title is empty. Items built by the setMenu action
                // always have a title, so the fallback applies only to lists passed in by other
                // callers.
                mMenuText.setText(TextUtils.isEmpty(menuItem.itemTitle) ? menuItem.itemId : menuItem.itemTitle);
                mMenuText.setTag(menuItem.itemId);
            }
        } else if (menuList.size() == 2 && !TextUtils.isEmpty(menuList.get(0).iconUrl) && !TextUtils.isEmpty(menuList.get(1).iconUrl)) {
            mLeftMenuIcon.setVisibility(View.VISIBLE);
            mRightMenuIcon.setVisibility(View.VISIBLE);
            mMenuIcon.setVisibility(View.GONE);
            mMenuText.setVisibility(View.GONE);
            mLeftMenuIcon.setTag(menuList.get(0).itemId);
            mRightMenuIcon.setTag(menuList.get(1).itemId);
            mLeftMenuIcon.setImageUrl(menuList.get(0).iconUrl);
            mRightMenuIcon.setImageUrl(menuList.get(1).iconUrl);
        } else {
            mMenuIcon.setVisibility(View.VISIBLE);
            mMenuText.setVisibility(View.GONE);
            mRightMenuIcon.setVisibility(View.GONE);
            mLeftMenuIcon.setVisibility(View.GONE);
            mMenuIcon.setTag(menuList);
        }
    }

    /**
     * 是否开发环境
     */
    @SuppressWarnings("unused")
    public static void setDebug(Context context, boolean debug) {
        // Stored in the private "UPHybrid" preferences file. It is read when the view and engine
        // are created and on each header tap, so a change shows in fragments created later.
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit().putBoolean("UPHYBRID_DEBUG", debug).apply();
    }

    /**
     * 是否开发环境
     */
    @SuppressWarnings("unused")
    public static boolean isDebug(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getBoolean("UPHYBRID_DEBUG", false);
    }

    @SuppressWarnings("unused")
    public static boolean isX5Disable(Context context) {
        // Defaults to false, so onViewCreated creates the engine with useX5 true unless disableX5
        // has stored true.
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getBoolean("UPHYBRID_DISABLE_X5", false);
    }

    /**
     * 是否禁用X5内核
     */
    @SuppressWarnings("unused")
    public static void disableX5(Context context, boolean disableX5) {
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit().putBoolean("UPHYBRID_DISABLE_X5", disableX5).apply();
    }

    /**
     * 设置UserAgent版本号和渠道号
     */
    @SuppressWarnings("unused")
    public static void setUserAgentVersionAndChannel(Context context, String version, String channel) {
        // These values feed the user agent built in onViewCreated. With nothing stored, the
        // version reads "1.0" and the channel is empty.
        context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).edit()
                .putString("UPHYBRID_USER_AGENT_VERSION", version)
                .putString("UPHYBRID_USER_AGENT_CHANNEL", channel)
                .apply();
    }

    /**
     * 取UserAgent版本号
     */
    @SuppressWarnings("unused")
    public static String getUserAgentVersion(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getString("UPHYBRID_USER_AGENT_VERSION", "1.0");
    }

    /**
     * 取UserAgent渠道号
     */
    @SuppressWarnings("unused")
    public static String getUserAgentChannel(Context context) {
        return context.getSharedPreferences("UPHybrid", Context.MODE_PRIVATE).getString("UPHYBRID_USER_AGENT_CHANNEL", "");
    }

    /**
     * Throws IllegalStateException until onViewCreated has set mIsCreated, because the views and
     * engine that the guarded methods use do not exist before then.
     */
    private void checkIsCreated() {
        if (!mIsCreated) {
            throw new IllegalStateException("UPHybridFragment is not create");
        }
    }

    // ------------------------------------------------------------------------------
    // 上传文件
    @Override
    public void onUploadFile(HybridEngine.FileUploadCallback callback, String acceptType, boolean capture) {
        // Cancels any earlier pending upload first by giving null to its callback, so only one
        // upload request is open at a time.
        clearFileUpload(true);
        mFileUploadCallback = callback;
        mFileUploadAcceptType = acceptType;
        // Image or video types go to the camera when capture is set and to the gallery-or-camera
        // dialog otherwise. Any other type goes straight to the file picker. For example,
        // "image/png" without capture shows the dialog, while "application/pdf" opens the picker.
        if (StringUtils2.startsWithIgnoreCase(mFileUploadAcceptType, "image/") || StringUtils2.startsWithIgnoreCase(acceptType, "video/")) {
            if (capture) {
                uploadFileFromCamera(true);
            } else {
                showUploadImageChooseDialog();
            }
        } else {
            uploadFileFromFile(true);
        }
    }

    /**
     * A menu entry: the page receives the id on click, the user sees the title, and a non-empty
     * icon URL decides between the icon and text layouts.
     */
    class MenuItem {
        final String itemId;
        final String itemTitle;
        final String iconUrl;

        public MenuItem(String itemId, String itemTitle, String iconUrl) {
            this.itemId = itemId;
            this.itemTitle = itemTitle;
            this.iconUrl = iconUrl;
        }
    }

    // ------------------------------------------------------------------------------
    // WebPlugin
    class WebViewPlugin extends WebPlugin {
        /**
         * Registers under the name "WebView". execute dispatches on the action string and returns
         * false for any action it does not know, and true for all others.
         */
        public WebViewPlugin() {
            super("WebView");
        }

        @Override
        public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
            // Goes through setTitleWithIcon so onPageLoadFinished reapplies the values. Missing
            // keys read as empty strings and false.
            if ("setTitle".equals(action)) {
                String title = params.optString("title");
                String subtitle = params.optString("subtitle");
                String icon = params.optString("icon");
                boolean titleLeft = params.optBoolean("left");
                setTitleWithIcon(title, subtitle, icon, titleLeft);
                callSuccess(callbackId, null);
            } else if ("setMenu".equals(action)) {
                // Entries that are not objects, or that lack an id or a title, are skipped
                // silently, and an empty array clears the menu. Only a missing items array is
                // reported as an error.
                JSONArray items = params.optJSONArray("items");
                if (items != null) {
                    List<MenuItem> menuList = new ArrayList<>();
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject o = items.optJSONObject(i);
                        if (o != null) {
                            String itemId = o.optString("id");
                            String itemTitle = o.optString("title");
                            String iconUrl = o.optString("icon");
                            if (!TextUtils.isEmpty(itemId) && !TextUtils.isEmpty(itemTitle)) {
                                menuList.add(new MenuItem(itemId, itemTitle, iconUrl));
                            }
                        }
                    }
                    mMenuList = menuList;
                    setMenuInternal(mMenuList);
                    callSuccess(callbackId, null);
                } else {
                    callError(callbackId, "set menu failed");
                }
            } else if ("open".equals(action)) {
                String url = params.optString("url");
                // With external true, the URL goes to any activity that can view it, and a missing
                // handler is ignored; otherwise the subclass opens it. Success is reported either
                // way.
                boolean external = params.optBoolean("external");
                if (!TextUtils.isEmpty(url)) {
                    if (external) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        try {
                            startActivity(intent);
                        } catch (Exception e) {
                            // ignore
                        }
                    } else {
                        onUPHybridFragmentOpenUrl(url);
                    }
                    callSuccess(callbackId, null);
                } else {
                    callError(callbackId, "url is empty");
                }
            } else if ("close".equals(action)) {
                close();
                callSuccess(callbackId, null);
            } else if (TextUtils.equals(action, "getThemeType")) {
                JSONObject result = new JSONObject();
                // Returns {"ret": 1} for the dark theme and {"ret": 2} for the light theme.
                result.put("ret", mThemeType);
                callSuccess(callbackId, result);
            } else if ("setTitleColor".equals(action)) {
                String color = params.optString("color");
                if (!TextUtils.isEmpty(color)) {
                    // The string goes through Color.parseColor, so "#FF0000" becomes opaque red.
                    // An empty string leaves the header color as it is, but success is still
                    // reported.
                    setTitleColor(Color.parseColor(color));
                }
                callSuccess(callbackId, null);
            } else if ("setTitleTextColor".equals(action)) {
                String color = params.optString("color");
                if (!TextUtils.isEmpty(color)) {
                    setTitleTextColor(Color.parseColor(color));
                }
                callSuccess(callbackId, null);
            } else if ("setTitleIconColor".equals(action)) {
                // black defaults to true, so a call without params switches both the back and
                // close icons to their black drawables.
                boolean black = params.optBoolean("black", true);
                if (black) {
                    setBackIcon(ContextCompat.getDrawable(context, DrawableIds.backBlack));
                    setCloseIcon(ContextCompat.getDrawable(context, DrawableIds.closeBlack));
                } else {
                    setBackIcon(ContextCompat.getDrawable(context, DrawableIds.backWhite));
                    setCloseIcon(ContextCompat.getDrawable(context, DrawableIds.closeWhite));
                }
                callSuccess(callbackId, null);
            } else if ("setBackIconColor".equals(action)) {
                boolean black = params.optBoolean("black", true);
                if (black) {
                    setBackIcon(ContextCompat.getDrawable(context, DrawableIds.backBlack));
                } else {
                    setBackIcon(ContextCompat.getDrawable(context, DrawableIds.backWhite));
                }
                callSuccess(callbackId, null);
            } else if ("setStatusBarColor".equals(action)) {
                String color = params.optString("color");
                if (!TextUtils.isEmpty(color)) {
                    setStatusBarColor(Color.parseColor(color));
                }
                callSuccess(callbackId, null);
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onReceive(String callbackId, int id, boolean success) throws JSONException {
            super.onReceive(callbackId, id, success);
        }

        /**
         * Sent from onPageLoadFinished after the title and menu have been applied.
         */
        public void notifyOnload() {
            sendEvent("onload", null);
        }

        /**
         * Sends a "menu" event carrying {"id": itemId}. It is used for header icon, header text
         * and popup row clicks.
         */
        public void notifyMenuClick(String itemId) {
            try {
                JSONObject args = new JSONObject();
                args.put("id", itemId);
                sendEvent("menu", args);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @SuppressWarnings("unused")
        public void notifySizeChange() {
            // Fires on every relayout of the web view through mOnViewLayoutChangeListener.
            sendEvent("sizeChange", null);
        }

        @SuppressWarnings("unused")
        public void notifyVisible() {
            // Sent from onVisible and onInvisible, which follow the resumed, hidden and
            // user-visible-hint state.
            sendEvent("visible", null);
        }

        @SuppressWarnings("unused")
        public void notifyInvisible() {
            sendEvent("invisible", null);
        }
    }

    class UserPlugin extends WebPlugin {

        /**
         * Registers as "UPUser" and answers getUserInfo with getUserJson, which is null when no
         * user is set.
         */
        public UserPlugin() {
            super("UPUser");
        }

        /**
         * CID fields are added only when cid is non-empty, and UID fields only when uid is
         * non-empty; "id" repeats cid. org.json drops a key whose value is null, so a null sign or
         * token leaves that key out. A JSONException makes the result null.
         */
        private JSONObject getUserJson() {
            if (mUser != null) {
                try {
                    JSONObject userJson = new JSONObject();
                    // CID
                    if (!TextUtils.isEmpty(mUser.cid)) {
                        userJson.put("id", mUser.cid);
                        userJson.put("cid", mUser.cid);
                        userJson.put("cidSign", mUser.cidSign);
                        userJson.put("cidToken", mUser.cidToken);
                    }
                    // UID
                    if (!TextUtils.isEmpty(mUser.uid)) {
                        userJson.put("uid", mUser.uid);
                        userJson.put("sign", mUser.sign);
                        userJson.put("token", mUser.token);
                    }
                    if (!TextUtils.isEmpty(mUser.nickName)) {
                        userJson.put("nickName", mUser.nickName);
                    }
                    if (!TextUtils.isEmpty(mUser.avatar)) {
                        userJson.put("avatar", mUser.avatar);
                    }
                    return userJson;
                } catch (JSONException ignored) {
                }
            }
            return null;
        }

        @Override
        public boolean execute(String callbackId, String action, JSONObject params) throws JSONException {
            if (TextUtils.equals(action, "getUserInfo")) {
                callSuccess(callbackId, getUserJson());
                return true;
            }

            return false;
        }

        /**
         * Called from setUser so the page learns of login and logout. After logout the event
         * payload is null.
         */
        public void notifyUserChange() {
            sendEvent("userChange", getUserJson());
        }


    }

    // ------------------------------------------------------------------------------
    // View监听

    private final View.OnClickListener mOnViewClickListener = new View.OnClickListener() {
        // One listener serves the header controls, the refresh button and the debug button, and
        // picks the action by comparing the clicked view.
        @Override
        public void onClick(View v) {
            if (v == mViewHeader) {
                // The counter rises for each header tap within 500 ms of the previous tap and
                // resets otherwise. After a pause, the first tap sets it to 0 and taps two to six
                // bring it to 5, so a seventh quick tap opens the debug dialog when the stored
                // debug flag is on.
                if (mDebugHeaderClickCount >= 5 && isDebug(getContext())) {
                    mDebugHeaderClickCount = 0;
                    showDebugView();
                } else {
                    long curLastHeaderClickTime = SystemClock.elapsedRealtime();
                    if (curLastHeaderClickTime - mDebugLastHeaderClickTime <= 500) {
                        mDebugHeaderClickCount++;
                    } else {
                        mDebugHeaderClickCount = 0;
                    }
                    mDebugLastHeaderClickTime = curLastHeaderClickTime;
                }
            } else if (v == mViewBack) {
                // Back first asks canLeavePage. If leaving is allowed and the engine has no
                // history to go back to, the page closes; if canLeavePage returns false, nothing
                // happens.
                if (canLeavePage() && !mEngine.goBack()) {
                    close();
                }
            } else if (v == mViewClose) {
                close();
            } else if (v == mLeftMenuIcon || v == mRightMenuIcon || v == mMenuText) {
                // The tag is the item id set by setMenuInternal, and a view with no tag yet is
                // ignored.
                String id = (String) v.getTag();
                if (!TextUtils.isEmpty(id)) {
                    mWebViewPlugin.notifyMenuClick(id);
                }
            } else if (v == mMenuIcon) {
                // The overflow icon's tag holds the full list, and the instanceof check ignores
                // clicks made before any menu was set.
                if (v.getTag() instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<MenuItem> menuList = (List<MenuItem>) v.getTag();
                    showPopupMenu(menuList);
                }
            } else if (v == mRefreshView) {
                mEngine.reload();
            } else if (v == mDebugView) {
                // 调试用
                showDebugView();
            }
        }
    };

    private final View.OnLayoutChangeListener mOnViewLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            mWebViewPlugin.notifySizeChange();
        }
    };

    // ------------------------------------------------------------------------------
    // Fragment
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Defaults are reset before the arguments are read, so a missing or empty bundle, or a
        // missing key, gives the default progress type, the dark theme and no SSL-error ignoring.
        super.onCreate(savedInstanceState);
        mProgressType = PROGRESS_TYPE_DEFAULT;
        mThemeType = THEME_TYPE_DARK;
        mIgnoreSSLError = false;

        Bundle arguments = getArguments();
        if (arguments != null && !arguments.isEmpty()) {
            mProgressType = arguments.getInt(ARG_PROGRESS_TYPE, PROGRESS_TYPE_DEFAULT);
            mThemeType = arguments.getInt(ARG_THEME_TYPE, THEME_TYPE_DARK);
            mIgnoreSSLError = arguments.getBoolean(ARG_IGNORE_SSL_ERROR, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the fixed layout and wires the listeners. The engine and web view are created
        // later in onViewCreated, so the methods guarded by checkIsCreated still throw at this
        // point.
        View rootView = inflater.inflate(LayoutIds.hybridFragment, container, false);
        // 头部栏
        mViewHeader = rootView.findViewById(ViewIds.header);
        // 尾部栏
        mViewFooter = (FrameLayout) rootView.findViewById(ViewIds.footer);
        // 返回按钮
        mViewBack = (ImageView) rootView.findViewById(ViewIds.back);
        // 关闭按钮
        mViewClose = (ImageView) rootView.findViewById(ViewIds.close);
        mViewBack.setOnClickListener(mOnViewClickListener);
        mViewClose.setOnClickListener(mOnViewClickListener);
        // 标题栏
        mTitleLayout = rootView.findViewById(ViewIds.titleLayout);
        // 标题主文字
        mViewTitle = (TextView) rootView.findViewById(ViewIds.title);
        // 标题次文字
        mViewSubtitle = (TextView) rootView.findViewById(ViewIds.subtitle);
        // 标题Icon
        mTitleIcon = (WebImageButton) rootView.findViewById(ViewIds.titleIcon);
        // The title icon is display-only (disabled) and drawn as a circle.
        mTitleIcon.setEnabled(false);
        mTitleIcon.setCircle(true);
        // 进度条
        mProgressBar = (ProgressBar) rootView.findViewById(ViewIds.progressBar);
        // 圆形风格的进度条
        mProgressBarCircle = (ProgressBar) rootView.findViewById(ViewIds.progressBarCircle);
        // 错误页面容器
        mErrorPage = (ViewGroup) rootView.findViewById(ViewIds.errorPage);
        // WebView容器
        mWebViewViewContainer = (FrameLayout) rootView.findViewById(ViewIds.webViewContainer);
        // 菜单按钮
        mMenuIcon = (ImageView) rootView.findViewById(ViewIds.menuIcon);
        // 左菜单按钮
        mLeftMenuIcon = (WebImageButton) rootView.findViewById(ViewIds.leftMenuIcon);
        // 右菜单按钮
        mRightMenuIcon = (WebImageButton) rootView.findViewById(ViewIds.rightMenuIcon);
        // 菜单文字
        mMenuText = (TextView) rootView.findViewById(ViewIds.menuText);
        // 调试按钮
        mDebugView = rootView.findViewById(ViewIds.debug);
        // The debug button appears only when the stored debug flag is on, checked once per view
        // creation.
        if (isDebug(getContext())) {
            mDebugView.setVisibility(View.VISIBLE);
        }

        mViewHeader.setOnClickListener(mOnViewClickListener);
        mMenuIcon.setOnClickListener(mOnViewClickListener);
        mLeftMenuIcon.setOnClickListener(mOnViewClickListener);
        mRightMenuIcon.setOnClickListener(mOnViewClickListener);
        mMenuText.setOnClickListener(mOnViewClickListener);
        mDebugView.setOnClickListener(mOnViewClickListener);
        // 设置为浅色主题
        if (mThemeType == THEME_TYPE_LIGHT) {
            // The light theme swaps icons, text colors and the progress drawable; the dark look
            // comes from the layout itself.
            setLightTheme();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters here. The engine and web view must exist before headers, user agent and
        // plugins are set, and mIsCreated must be true before onUPHybridFragmentCreated runs last,
        // so subclasses can call the public API from it.
        boolean useX5 = !isX5Disable(getContext());
        mEngine = HybridEngineFactory.create(getContext(), useX5, mIgnoreSSLError, isDebug(getContext()));
        mEngine.setListener(this);
        mWebView = mEngine.getWebView();
        // 去掉底部的滚动条
        mWebView.setHorizontalScrollBarEnabled(false);
        // 添加进容器中
        mWebViewViewContainer.addView(mWebView);
        // Every relayout of the web view sends a sizeChange event to the page.
        mWebView.addOnLayoutChangeListener(mOnViewLayoutChangeListener);
        // 设置请求头
        mEngine.setHeader("X-GUID", TafSession.getGuid(getContext()));
        mEngine.setHeader("X-XUA", TafSession.getDeviceId(getContext()));
        mEngine.setHeader("X-UP-THEME", String.valueOf(mThemeType));
        String uaVersion = getUserAgentVersion(getContext());
        String uaChannel = getUserAgentChannel(getContext());
        String uaAppVersion = getAppVersion();
        // With nothing stored, the agent is "UPHybridSDK/1.0 (; " followed by the app's
        // versionName and ")". If the versionName lookup fails, concatenation writes the text null
        // in its place.
        String userAgent = "UPHybridSDK/" + uaVersion + " (" + uaChannel + "; " + uaAppVersion + ")";
        mEngine.setUserAgent(userAgent);
        mIsCreated = true;
        mLoadState = LOAD_STATE_INIT;
        // 初始化扩展插件
        mWebViewPlugin = new UPHybridFragment.WebViewPlugin();
        mUserPlugin = new UPHybridFragment.UserPlugin();
        mEngine.addPlugin(mWebViewPlugin);
        mEngine.addPlugin(mUserPlugin);
        mEngine.addPlugin(new PluginA());
        mEngine.addPlugin(new PluginB());
        mEngine.addPlugin(new PluginD());
        mEngine.addPlugin(new PluginF());
        mEngine.addPlugin(new PluginE());
        mEngine.addPlugin(new PluginC());

        // 用回调通知子类onViewCreated执行完毕
        onUPHybridFragmentCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The engine resumes before visibility is checked. The page gets "visible" only if this
        // fragment is user-visible and not hidden, and tracking restarts with the statistic URL
        // already saved.
        mEngine.onResume();
        mIsResumed = true;
        if (getUserVisibleHint() && !isHidden()) {
            onVisible();
        }
        statPageShow(false);
    }

    /**
     * 取APP版本号
     */
    private String getAppVersion() {
        // Returns the manifest versionName, or null if the lookup throws.
        try {
            return getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the page hears "invisible" only if it was counted as visible. The
        // tracked path ends, but the statistic URL is kept for the next resume.
        mEngine.onPause();
        mIsResumed = false;
        if (getUserVisibleHint() && !isHidden()) {
            onInvisible();
        }
        statPageHide(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden changes are forwarded only while resumed; while paused, the page has already been
        // told "invisible" by onPause.
        if (mIsResumed) {
            if (hidden) {
                onInvisible();
            } else {
                onVisible();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Follows the same rule as onHiddenChanged. The mIsResumed check also keeps hint changes
        // made before onViewCreated away from the plugin, which does not exist yet.
        if (mIsResumed) {
            if (isVisibleToUser) {
                onVisible();
            } else {
                onInvisible();
            }
        }
    }

    /**
     * Public hooks that send visible and invisible events; subclasses may override them.
     */
    public void onVisible() {
        mWebViewPlugin.notifyVisible();
    }

    public void onInvisible() {
        mWebViewPlugin.notifyInvisible();
    }

    @Override
    public void onStart() {
        super.onStart();
        mEngine.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mEngine.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown cancels any pending upload and drops the error view, so the next view hierarchy
        // inflates a fresh one. It then destroys the engine and removes queued progress ticks that
        // would otherwise touch the destroyed bar.
        clearFileUpload(true);
        mErrorView = null;
        mEngine.destroy();
        if (mProgressBarHandler != null) {
            mProgressBarHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the three upload request codes are handled here; every other result goes to the
        // engine.
        if (requestCode == REQUEST_CODE_FILE
                || requestCode == REQUEST_CODE_GALLERY
                || requestCode == REQUEST_CODE_CAMERA) {
            // 文件对话框返回
            if (resultCode == Activity.RESULT_OK) {
                // A picker returns the chosen Uri in the intent data. The camera writes to its
                // EXTRA_OUTPUT file and may return no data, so the saved temp Uri is used instead.
                // After a real selection the state is cleared without a second null delivery,
                // while a cancel delivers null.
                Uri result = data != null ? data.getData() : null;
                if (result == null) {
                    result = mFileUploadCameraTempUri;
                }
                if (mFileUploadCallback != null) {
                    mFileUploadCallback.onFileSelected(result);
                }
                clearFileUpload(false);
            } else {
                clearFileUpload(true);
            }
        } else {
            mEngine.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_FILE_PERMISSION
                || requestCode == REQUEST_GALLERY_PERMISSION
                || requestCode == REQUEST_CAMERA_PERMISSION) {
            // Counts as granted only when the results array is non-empty and every entry is
            // PERMISSION_GRANTED. An empty array, as after an interrupted request, counts as
            // denied.
            boolean granted = grantResults != null && grantResults.length > 0;
            if (granted) {
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
            }
            if (granted) {
                // On grant, the matching upload path runs again with checkPermission false so it
                // does not ask a second time. On denial, a toast is shown and the page's callback
                // receives null.
                if (requestCode == REQUEST_GALLERY_PERMISSION) {
                    uploadFileFromGallery(false);
                } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
                    uploadFileFromCamera(false);
                } else {
                    uploadFileFromFile(false);
                }
            } else {
                Toast.makeText(getContext(), StringIds.permissionDenied, Toast.LENGTH_LONG).show();
                clearFileUpload(true);
            }
        } else {
            mEngine.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns true when back was consumed, first by closing a fullscreen custom view and otherwise
     * through engine history. It returns false before creation, and after replaceUrl until
     * onHistoryChange clears the flag, so the host handles back itself.
     */
    public boolean onBackPressed() {
        if (mIsCreated) {
            if (mCustomViewContainer != null) {
                onHideCustomView();
                return true;
            } else if (mNeedClearHistory) {
                // replaceUrl后不响应后退事件
                return false;
            } else {
                return mEngine.goBack();
            }
        }
        return false;
    }

    // ------------------------------------------------------------------------------
    // HybridEngine.EngineListener

    @Override
    public void onPageLoadStarted() {
        // A new load hides an error page left by the previous attempt and starts the progress
        // indicator. It also clears the title and menu state, so the new page starts without the
        // previous page's custom title or menu; values the page sets later are stored and applied
        // on finish.
        if (mLoadState == LOAD_STATE_ERROR) {
            showErrorView(false);
        }
        mLoadState = LOAD_STATE_LOADING;
        startLoadingProgress();
        mMenuList = null;
        mTitle = "";
        mSubtitle = "";
        mTitleIconURL = null;
        mIsTitleLeft = false;
    }

    @Override
    public void onPageLoadFinished() {
        stopLoadingProgress();
        // After an error, the finish callback only stops the progress indicator.
        if (mLoadState != LOAD_STATE_ERROR) {
            mLoadState = LOAD_STATE_FINISHED;
            mWebView.setVisibility(View.VISIBLE);
            mWebView.setHorizontalScrollBarEnabled(true);
            // Without a custom title or icon, the header shows the document title from the engine,
            // centered. Otherwise the stored values are applied, including left alignment.
            if (TextUtils.isEmpty(mTitle) && TextUtils.isEmpty(mTitleIconURL)) {
                // 如果没有自定义标题，就取HTML中的<title>
                setTitleInternal(mEngine.getTitle(), mSubtitle, mTitleIconURL, false);
            } else {
                setTitleInternal(mTitle, mSubtitle, mTitleIconURL, mIsTitleLeft);
            }
            setMenuInternal(mMenuList);
            mWebViewPlugin.notifyOnload();

            // Passing true recomputes the statistic URL from the page that just loaded.
            statPageShow(true);
        }
    }

    @Override
    public void onPageLoadProgressChanged(int progress) {
    }

    @Override
    public void onPageLoadError(int errorCode) {
        // The error state shows the error page and hides the web view with INVISIBLE, which keeps
        // its layout. It also clears the title and menu, and ends tracking with the statistic URL
        // cleared, so later resumes record nothing until a load succeeds.
        mLoadState = LOAD_STATE_ERROR;
        // 显示错误界面
        showErrorView(true);
        // 隐藏WebView
        mWebView.setVisibility(View.INVISIBLE);
        stopLoadingProgress();
        setTitleInternal("", "", "", false);
        setMenuInternal(null);

        statPageHide(true);
    }

    @Override
    public void onHistoryChange() {
        // The close button shows only while the engine can go back, because with no history the
        // back button already closes the page.
        mViewClose.setVisibility(mEngine.canGoBack() ? View.VISIBLE : View.GONE);
        // After replaceUrl, the first history change wipes the history so earlier pages cannot be
        // reached, and the flag is then reset.
        if (mNeedClearHistory) {
            mEngine.clearHistory();
            mNeedClearHistory = false;
        }
    }

    @Override
    public boolean shouldOverrideUrl(String url) {
        // Returns true to stop the engine from loading URLs that are handed to other apps: the
        // listed schemes, or any URL whose query contains the text _external_, such as a query
        // a=1&_external_=1. A missing handler is ignored, but the URL still counts as handled.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String query = uri.getQuery();
        if ("tel".equals(scheme)
                || "sms".equals(scheme)
                || "mms".equals(scheme)
                || "mailto".equals(scheme)
                || "geo".equals(scheme)
                || "weixin".equals(scheme)
                || "alipay".equals(scheme)
                || (query != null && query.contains("_external_"))) {
            // 该url需要在外部打开
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
                // ignore
            }
            return true;
        }
        return false;
    }

    @Override
    public void onDownloadUrl(String url, String userAgent, String contentDisposition) {
        // Downloads are handed to an external viewer of the URL; the user agent and content
        // disposition are not used.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url)); // 下载地址
            try {
                startActivity(intent);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    @Override
    public void onShowCustomView(View view, HybridEngine.CustomViewCallback callback) {
        // Only one custom view is shown at a time, and a second request is refused by telling its
        // callback at once that the view is hidden. Otherwise the view is wrapped in a black
        // container that consumes touches and is added over the decor view. The window then goes
        // fullscreen and the activity is forced to landscape after its previous orientation is
        // saved.
        if (!isAdded()) {
            return;
        }
        if (mCustomViewContainer != null) {
            if (callback != null) {
                callback.onCustomViewHidden();
            }
            return;
        }
        mCustomViewCallback = callback;
        mCustomViewContainer = new CustomViewContainer(getContext());
        mOldOrientation = getActivity().getRequestedOrientation();
        ViewGroup.LayoutParams matchParent = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mCustomViewContainer.addView(view, matchParent);
        ((ViewGroup) getActivity().getWindow().getDecorView()).addView(mCustomViewContainer, matchParent);
        toggledFullscreen(true);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        if (!isAdded()) {
            return;
        }
        // Returns at once when nothing is shown. Otherwise it removes the container, tells the
        // engine the view is hidden, leaves fullscreen and restores the saved orientation.
        if (mCustomViewContainer == null) {
            return;
        }
        ((ViewGroup) getActivity().getWindow().getDecorView()).removeView(mCustomViewContainer);
        mCustomViewContainer = null;
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        }
        mCustomViewCallback = null;
        toggledFullscreen(false);
        getActivity().setRequestedOrientation(mOldOrientation);
    }

    @Override
    public boolean onJsAlert(String url, String message, HybridEngine.JsResult result) {
        // These return false for every JavaScript dialog; subclasses may override them.
        return false;
    }

    @Override
    public boolean onJsConfirm(String url, String message, HybridEngine.JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(String url, String message, String defaultValue, HybridEngine.JsPromptResult result) {
        return false;
    }

    /**
     * 创建错误页面
     */
    protected View getErrorView() {
        // Called lazily by showErrorView and cached in mErrorView. It also binds the refresh
        // button, whose click reloads the engine.
        View errorView = LayoutInflater.from(getContext()).inflate(LayoutIds.errorView, mErrorPage, false);
        mRefreshView = errorView.findViewById(ViewIds.refresh);
        mRefreshView.setOnClickListener(mOnViewClickListener);
        return errorView;
    }

    /**
     * 返回当前的加载状态，取值范围为{@link #LOAD_STATE_INIT}，{@link #LOAD_STATE_LOADING}，
     * {@link #LOAD_STATE_FINISHED}，{@link #LOAD_STATE_ERROR}
     */
    @SuppressWarnings("unused")
    public int getLoadState() {
        return mLoadState;
    }

    // ------------------------------------------------------------------------------
    // API

    // 调试界面
    private void showDebugView() {
        // The debug dialog is built in code. It shows the current URL and offers: open a URL, copy
        // the URL, go forward, go back, reload, inject a page-inspection script, and run any
        // JavaScript. Each action dismisses the dialog.
        final Activity activity = getActivity();
        if (activity == null || !isAdded()) {
            return;
        }
        final Dialog dlg = new Dialog(activity);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout parent = new LinearLayout(activity);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams contentLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView menuTv = new TextView(activity);
        menuTv.setText("WebView测试菜单");
        menuTv.setTextSize(20.0f);
        menuTv.setGravity(Gravity.CENTER);
        parent.addView(menuTv, contentLp);

        TextView currentUrlTv = new TextView(activity);
        currentUrlTv.setText(mEngine.getUrl());
        currentUrlTv.setTextSize(18.0f);
        currentUrlTv.setTextColor(Color.BLUE);
        parent.addView(currentUrlTv, contentLp);

        final EditText editText = new EditText(activity);
        editText.setHint("请输入URL");
        editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        parent.addView(editText, contentLp);

        final EditText editTextJs = new EditText(activity);
        editTextJs.setHint("请输入javascript");
        editTextJs.setInputType(InputType.TYPE_CLASS_TEXT);
        parent.addView(editTextJs, contentLp);

        Button urlOpenBtn = new Button(activity);
        urlOpenBtn.setText("打开URL");
        urlOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = editText.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Runs the same external-scheme check as normal navigation, so a tel: URL or a
                    // query with _external_ leaves the app instead of loading.
                    if (!shouldOverrideUrl(url)) {
                        loadUrl(url);
                    }
                }
                dlg.dismiss();
            }
        });
        parent.addView(urlOpenBtn, contentLp);

        Button urlCopyBtn = new Button(activity);
        urlCopyBtn.setText("复制URL");
        urlCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = mEngine.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(ClipData.newPlainText("URL", url));
                }
                dlg.dismiss();
            }
        });
        parent.addView(urlCopyBtn, contentLp);

        Button forwardBtn = new Button(activity);
        forwardBtn.setText("前进");
        forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.goForward();
                dlg.dismiss();
            }
        });
        parent.addView(forwardBtn, contentLp);

        Button backBtn = new Button(activity);
        backBtn.setText("后退");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.goBack();
                dlg.dismiss();
            }
        });
        parent.addView(backBtn, contentLp);

        Button reloadBtn = new Button(activity);
        reloadBtn.setText("刷新");
        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEngine.reload();
                dlg.dismiss();
            }
        });
        parent.addView(reloadBtn, contentLp);

        Button debugBtn = new Button(activity);
        debugBtn.setText("页面调试");
        debugBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Injects a script tag that loads a remote debugging script and calls its init
                // function once the script has loaded.
                mEngine.evaluateJavascript("javascript:(function () { var script = document.createElement('script'); script.src='//cdn.jsdelivr.net/npm/eruda'; document.body.appendChild(script); script.onload = function () { eruda.init() } })();", null);
                dlg.dismiss();
            }
        });
        parent.addView(debugBtn, contentLp);

        Button evalBtn = new Button(activity);
        evalBtn.setText("执行javascript");
        evalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String js = editTextJs.getText().toString();
                if (!TextUtils.isEmpty(js)) {
                    // The typed code is prefixed with "javascript:", and its result string is
                    // shown in a toast.
                    mEngine.evaluateJavascript("javascript:" + js, new HybridEngine.JsCallback() {
                        @Override
                        public void onResult(String s) {
                            Toast.makeText(getContext(), s, Toast.LENGTH_LONG).show();
                        }
                    });
                }
                dlg.dismiss();
            }
        });
        parent.addView(evalBtn, contentLp);

        Button closeBtn = new Button(activity);
        closeBtn.setText("关闭");
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
        parent.addView(closeBtn, contentLp);
        scrollView.addView(parent);
        dlg.setContentView(scrollView);
        dlg.show();
    }

    /**
     * 取引擎对象
     */
    protected HybridEngine getEngine() {
        // Not guarded, so it returns null before onViewCreated.
        return mEngine;
    }

    /**
     * 取当前页面URL
     */
    public String getUrl() {
        // Most API methods below call checkIsCreated first, so they throw IllegalStateException
        // when called before onViewCreated.
        checkIsCreated();
        return mEngine.getUrl();
    }

    /**
     * 在Javascript中执行表达式
     */
    public void executeJavascript(String js) {
        checkIsCreated();
        // The script runs without a result callback.
        mEngine.evaluateJavascript(js, null);
    }

    /**
     * 添加Http请求头
     */
    public void addHttpHeader(String name, String value) {
        checkIsCreated();
        mEngine.setHeader(name, value);
    }

    /**
     * 添加Javascript接口
     */
    public void addJavascriptInterface(Object object, String name) {
        checkIsCreated();
        mEngine.addJavascriptInterface(object, name);
    }

    /**
     * 设置页面背景颜色
     */
    @SuppressWarnings("unused")
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        checkIsCreated();
        mWebView.setBackgroundColor(backgroundColor);
    }

    /**
     * 打开URL
     */
    public void loadUrl(String url) {
        checkIsCreated();
        mEngine.loadUrl(url);
    }

    /**
     * 替换URL为指定的URL，并且清除掉历史记录
     */
    @SuppressWarnings("unused")
    public void replaceUrl(String url) {
        checkIsCreated();
        // 随后所有的加载都需要替换当前的页面，清除掉WebView的历史记录
        mNeedClearHistory = true;
        // The history is cleared later, in onHistoryChange, after this load changes it; until then
        // onBackPressed returns false.
        mEngine.loadUrl(url);
    }

    /**
     * 重新加载当前页面
     */
    public void reload() {
        checkIsCreated();
        mEngine.reload();
    }

    /**
     * 设置头部栏的背景色
     */
    @SuppressWarnings("unused")
    public void setTitleColor(@ColorInt int color) {
        checkIsCreated();
        mViewHeader.setBackgroundColor(color);
    }

    /**
     * 设置头部栏标题和子标题的颜色
     */
    @SuppressWarnings("unused")
    public void setTitleTextColor(@ColorInt int color) {
        checkIsCreated();
        // The menu text shares the title color.
        mViewTitle.setTextColor(color);
        mViewSubtitle.setTextColor(color);
        mMenuText.setTextColor(color);
    }

    /**
     * 设置标题带Icon，并且标题支持居左显示
     */
    public void setTitleWithIcon(String title, String subtitle, String iconUrl, boolean titleLeft) {
        checkIsCreated();
        // Stored so that onPageLoadFinished reapplies them; onPageLoadStarted clears them for the
        // next page.
        mTitle = title;
        mSubtitle = subtitle;
        mTitleIconURL = iconUrl;
        mIsTitleLeft = titleLeft;
        setTitleInternal(mTitle, mSubtitle, mTitleIconURL, mIsTitleLeft);
    }

    /**
     * 设置头部栏菜单按钮Icon
     */
    @SuppressWarnings({"unused", "deprecation"})
    public void setMenuIcon(Drawable drawable) {
        checkIsCreated();
        mMenuIcon.setImageDrawable(drawable);
    }

    /**
     * 设置头部栏返回按钮Icon
     */
    @SuppressWarnings("unused")
    public void setBackIcon(Drawable drawable) {
        checkIsCreated();
        mViewBack.setImageDrawable(drawable);
    }

    /**
     * 设置头部栏关闭按钮Icon
     */
    @SuppressWarnings("unused")
    public void setCloseIcon(Drawable drawable) {
        checkIsCreated();
        mViewClose.setImageDrawable(drawable);
    }

    /**
     * 设置用户信息
     *
     * @param user 用户信息
     */
    public void setUser(HybridUser user) {
        checkIsCreated();
        mUser = user;
        // With a user, each identity field is sent as a request header and X-UP-LOGIN is "1". With
        // null, those headers are removed and X-UP-LOGIN becomes "0". Either way the page then
        // gets a userChange event.
        if (mUser != null) {
            mEngine.setHeader("X-UP-CID", mUser.cid);
            mEngine.setHeader("X-UP-UID", mUser.uid);
            mEngine.setHeader("X-UP-SIGN", mUser.sign);
            mEngine.setHeader("X-UP-TOKEN", mUser.token);
            mEngine.setHeader("X-UP-CID-SIGN", mUser.cidSign);
            mEngine.setHeader("X-UP-CID-TOKEN", mUser.cidToken);
            mEngine.setHeader("X-UP-LOGIN", "1");
        } else {
            mEngine.removeHeader("X-UP-CID");
            mEngine.removeHeader("X-UP-UID");
            mEngine.removeHeader("X-UP-SIGN");
            mEngine.removeHeader("X-UP-TOKEN");
            mEngine.removeHeader("X-UP-CID-SIGN");
            mEngine.removeHeader("X-UP-CID-TOKEN");
            mEngine.setHeader("X-UP-LOGIN", "0");
        }
        // 通知自己派发用户变更的事件
        mUserPlugin.notifyUserChange();
    }

    /**
     * 添加一个插件
     */
    public void addPlugin(WebPlugin plugin) {
        checkIsCreated();
        mEngine.addPlugin(plugin);
    }

    /**
     * 设置手势回调
     */
    @SuppressWarnings("unused")
    public void setGestureCallback(HybridEngine.GestureCallback gestureCallback) {
        checkIsCreated();
        mEngine.setGestureCallback(gestureCallback);
    }

    /**
     * 隐藏尾部栏
     */
    @SuppressWarnings("unused")
    public void hideFooter(boolean hide) {
        checkIsCreated();
        mViewFooter.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 隐藏头部栏
     */
    @SuppressWarnings("unused")
    public void hideHeader(boolean hide) {
        checkIsCreated();
        mViewHeader.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 添加自定义尾部栏
     */
    @SuppressWarnings("unused")
    public void addFooter(View customFooter) {
        checkIsCreated();
        mViewFooter.addView(customFooter);
    }

    /**
     * 设置状态栏颜色
     */
    @SuppressWarnings("unused")
    public void setStatusBarColor(@ColorInt int color) {
        checkIsCreated();
        // The window is looked up once, and the color is applied through the AppContextProvider
        // helper.
        if (mWindow == null) {
            mWindow = getActivity().getWindow();
        }
        AppContextProvider.setStatusBarColor(mWindow, color);
    }

    /**
     * 设置进度条Drawable
     */
    @SuppressWarnings("unused")
    public void setProgressDrawable(Drawable drawable) {
        checkIsCreated();
        mProgressBar.setProgressDrawable(drawable);
    }

    /**
     * 点击返回按钮且无法后退时是否允许关闭当前页面，默认允许
     */
    @SuppressWarnings("unused")
    public boolean canLeavePage() {
        // Subclasses can override this hook; returning false makes the header back button do
        // nothing.
        return true;
    }

    /**
     * 设置是否启用嵌套滚动
     *
     * @param enabled 是否允许
     */
    @SuppressWarnings("unused")
    public void setNestedScrollingEnabled(boolean enabled) {
        checkIsCreated();
        mEngine.setNestedScrollingEnabled(enabled);
    }

    /**
     * 设置是否允许加载本地文件
     *
     * @param allow 是否允许
     */
    @SuppressWarnings("unused")
    public void setAllowFileAccess(boolean allow) {
        mEngine.setAllowFileAccess(allow);
    }

    public interface ScrollListener {

    }

    public void setScrollListener(UPHybridFragment.ScrollListener l) {
        checkIsCreated();
    }

    private void uploadFileFromGallery(boolean checkPermission) {
        if (checkPermission) {
            String[] permissions = getUngrantedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_GALLERY_PERMISSION);
                return;
            }
        }
        boolean failed = true;
        try {
            // 优先尝试Android API
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
            failed = false;
        } catch (ActivityNotFoundException e) {
        }
        if (failed) {
            // 如果手机没有相册应用，那么使用GET_CONTENT来尝试打开文件
            try {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    private void uploadFileFromCamera(boolean checkPermission) {
        if (checkPermission) {
            String[] permissions = getUngrantedPermissions(new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            });
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
                return;
            }
        }
        Intent intent;
        String fileExt;
        // Image types capture a .jpg photo, and every other type records into an .mp4 file. The
        // temp Uri is passed as EXTRA_OUTPUT and also saved, so onActivityResult can fall back to
        // it. The read and write grant flags let the camera app write to that Uri.
        if (StringUtils2.startsWithIgnoreCase(mFileUploadAcceptType, "image/")) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileExt = ".jpg";
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            fileExt = ".mp4";
        }
        Uri uri = createCameraTempUri(fileExt);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    private void uploadFileFromFile(boolean checkPermission) {
        if (checkPermission) {
            String[] permissions = getUngrantedPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            if (permissions != null && permissions.length > 0) {
                requestPermissions(permissions, REQUEST_FILE_PERMISSION);
                return;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // An empty accept type opens the picker for any MIME type.
        if (TextUtils.isEmpty(mFileUploadAcceptType)) {
            intent.setType("*/*");
        } else {
            intent.setType(mFileUploadAcceptType);
        }
        startActivityForResult(intent, REQUEST_CODE_FILE);
    }

    @SuppressWarnings("deprecation")
    private void toggledFullscreen(boolean fullscreen) {
        // Flags are OR-ed in or masked out, so other window and system UI flags keep their values.
        // Keep-screen-on holds the display on while the custom view is shown.
        Window window = getActivity().getWindow();
        if (fullscreen) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            int flag = window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flag);
        } else {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
            window.setAttributes(attrs);
            int flag = window.getDecorView().getSystemUiVisibility()
                    & ~View.SYSTEM_UI_FLAG_IMMERSIVE
                    & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    & ~View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(flag);
        }
    }

    private void showErrorView(boolean show) {
        // Builds the error view on first use. It is added centered only if it has no parent yet,
        // so repeated errors do not add it twice; then the container is shown or hidden.
        if (!isAdded()) {
            return;
        }
        if (show) {
            if (mErrorView == null) {
                mErrorView = getErrorView();
            }
            if (mErrorView != null && mErrorView.getParent() == null) {
                mErrorPage.removeAllViews();
                FrameLayout.LayoutParams errorLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                errorLayoutParams.gravity = Gravity.CENTER;
                mErrorPage.addView(mErrorView, errorLayoutParams);
            }
            mErrorPage.setVisibility(View.VISIBLE);
        } else {
            mErrorPage.setVisibility(View.GONE);
        }
    }

    private void setLightTheme() {
        @ColorInt int color = ContextCompat.getColor(getContext(), ColorIds.titleTextLight);
        mViewBack.setImageDrawable(getResources().getDrawable(DrawableIds.backBlack));
        mViewClose.setImageDrawable(getResources().getDrawable(DrawableIds.closeBlack));
        mViewTitle.setTextColor(color);
        mViewSubtitle.setTextColor(color);
        mMenuText.setTextColor(color);
        mMenuIcon.setImageDrawable(getResources().getDrawable(DrawableIds.menuLight));
        mProgressBar.setProgressDrawable(getResources().getDrawable(DrawableIds.progressLight));
    }

    private void startLoadingProgress() {
        // Stops any running indicator first, which cancels ticks from a previous load. The default
        // bar runs from 0 to 1000 and gains 18 every 16 ms (1000/60 in integer math). Tick 52
        // reaches 936 and schedules another tick; tick 53 reaches 954 and stops, so the bar rests
        // near 95% after about 0.85 s until stopLoadingProgress hides it. The circle type just
        // shows a spinner.
        stopLoadingProgress();
        if (mProgressType == PROGRESS_TYPE_DEFAULT) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            mProgressBar.setMax(1000);
            if (mProgressBarHandler == null) {
                mProgressBarHandler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        mProgressBar.setProgress(mProgressBar.getProgress() + 18);
                        if (mProgressBar.getProgress() < 950) {
                            mProgressBarHandler.sendEmptyMessageDelayed(0, 1000 / 60);
                        }
                        return true;
                    }
                });
            }
            mProgressBarHandler.sendEmptyMessageDelayed(0, 1000 / 60);
        } else {
            mProgressBarCircle.setVisibility(View.VISIBLE);
        }
    }

    private void stopLoadingProgress() {
        // Hides both indicators whatever the type and removes all pending ticks.
        mProgressBar.setVisibility(View.GONE);
        mProgressBarCircle.setVisibility(View.GONE);
        if (mProgressBarHandler != null) {
            mProgressBarHandler.removeCallbacksAndMessages(null);
        }
    }

    private void showPopupMenu(List<MenuItem> menuList) {
        // The popup is built once from the list given on first show, and setMenuInternal discards
        // it when the list changes. Each call toggles it: if showing, it is dismissed; if hidden,
        // it drops below the overflow icon. The offset is read from resources once, with 0 meaning
        // not yet read.
        if (mPopupMenu == null) {
            ViewGroup popupContent = (ViewGroup) LayoutInflater.from(getContext()).inflate(LayoutIds.popupMenu, null);
            mPopupMenu = new PopupWindow(popupContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            initPopupView(popupContent, menuList);
            // The background drawable, together with focusable and outside-touchable, lets a tap
            // outside the popup close it.
            mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
            mPopupMenu.setFocusable(true);
            mPopupMenu.setOutsideTouchable(true);
        }
        if (mPopupMenu.isShowing()) {
            mPopupMenu.dismiss();
        } else {
            if (mMenuOffsetY == 0) {
                mMenuOffsetY = getResources().getDimensionPixelOffset(DimenIds.menuOffsetY);
            }
            mPopupMenu.showAsDropDown(mMenuIcon, 0, mMenuOffsetY);
        }
    }

    private void initPopupView(ViewGroup v, List<MenuItem> menuList) {
        if (v == null) {
            return;
        }
        // Rebuilds the rows from the list. An icon is set only when its URL is non-empty, the
        // title falls back to the id, and the divider is hidden on the last row, so with three
        // items dividers show under the first two. A row click sends its id and dismisses the
        // popup.
        v.removeAllViews();
        if (menuList != null && !menuList.isEmpty()) {
            for (int i = 0; i < menuList.size(); i++) {
                MenuItem item = menuList.get(i);
                View menuItemView = LayoutInflater.from(getContext()).inflate(LayoutIds.popupMenuItem, v, false);
                WebImageButton iconImageView = (WebImageButton) menuItemView.findViewById(ViewIds.menuItemIcon);
                TextView titleTextView = (TextView) menuItemView.findViewById(ViewIds.menuItemTitle);
                View splitView = menuItemView.findViewById(ViewIds.menuItemDivider);
                v.addView(menuItemView);

                if (!TextUtils.isEmpty(item.iconUrl)) {
                    iconImageView.setImageUrl(item.iconUrl);
                }
                titleTextView.setText(!TextUtils.isEmpty(item.itemTitle) ? item.itemTitle : item.itemId);
                splitView.setVisibility(i == menuList.size() - 1 ? View.GONE : View.VISIBLE);
                menuItemView.setTag(item);
                menuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() instanceof MenuItem) {
                            MenuItem menuItem = (MenuItem) v.getTag();
                            mWebViewPlugin.notifyMenuClick(menuItem.itemId);
                            mPopupMenu.dismiss();
                        }
                    }
                });
            }
        }
    }

    private void showUploadImageChooseDialog() {
        // The chooser dialog and its callback are created once and reused for later uploads. The
        // gallery and camera choices each run their own permission check, and a cancel delivers
        // null to the page.
        if (mUploadImageChooseDialog == null) {
            mUploadImageChooseDialog = new UPHybridFragment.UploadImageChooseDialog();
            mUploadImageChooseDialog.setCallback(new UPHybridFragment.UploadImageChooseDialog.ImageChooseCallback() {
                @Override
                public void onGallerySelected() {
                    uploadFileFromGallery(true);
                }

                @Override
                public void onCameraSelected() {
                    uploadFileFromCamera(true);
                }

                @Override
                public void onChooseCancelled() {
                    clearFileUpload(true);
                }
            });
        }
        mUploadImageChooseDialog.show(getChildFragmentManager(), "uphybrid_image_choose_dialog");
    }

    private void clearFileUpload(boolean willCancel) {
        // With willCancel true, the page learns that no file was chosen, because null is delivered
        // before the callback is dropped; false is used after a real selection. Either way the
        // chooser is dismissed and the pending state is reset.
        if (willCancel && mFileUploadCallback != null) {
            mFileUploadCallback.onFileSelected(null);
        }
        if (mUploadImageChooseDialog != null) {
            mUploadImageChooseDialog.dismissAllowingStateLoss();
        }
        mFileUploadCallback = null;
        mFileUploadAcceptType = null;
        mFileUploadCameraTempUri = null;
        mFileUploadCameraTempFile = null;
    }

    private String[] getUngrantedPermissions(String[] permissions) {
        // Returns null rather than an empty array when every permission is granted or the input is
        // empty, so callers check both null and length.
        if (permissions != null && permissions.length > 0) {
            List<String> ungrantedList = new ArrayList<>(permissions.length);
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                    ungrantedList.add(permission);
                }
            }
            if (!ungrantedList.isEmpty()) {
                return ungrantedList.toArray(new String[ungrantedList.size()]);
            }
        }
        return null;
    }

    private Uri createCameraTempUri(String fileExt) {
        try {
            // The temp file is created in the external cache dir, and a creation failure is
            // swallowed.
            mFileUploadCameraTempFile = File.createTempFile("uphybrid_upload_temp_file_", fileExt, getContext().getExternalCacheDir());
        } catch (Exception ignored) {
        }
        if (mFileUploadCameraTempFile != null) {
            // Below Android N a file Uri is used. From N on, a content Uri from the FileProvider
            // helper is used, since file Uris shared with other apps are rejected on those
            // versions.
            mFileUploadCameraTempUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(mFileUploadCameraTempFile)
                    : com.velrodor.taf.util.FileProvider.getUriForFile(getContext(), mFileUploadCameraTempFile);
        }
        return mFileUploadCameraTempUri;
    }

    /**
     * With firstTime true, the statistic URL is recomputed from the current URL without query and
     * fragment, so a page loaded with ?id=3#top is tracked by its path alone. Resume calls reuse
     * the stored value, and nothing is tracked while it is empty.
     */
    private void statPageShow(boolean firstTime) {
        if (!isAdded()) {
            return;
        }
        if (firstTime) {
            String url = getUrl();
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    mStatisticUrl = uri.buildUpon().query(null).fragment(null).build().toString();
                }
            }
        }
        if (!TextUtils.isEmpty(mStatisticUrl)) {
            ViewTracker.startPath(mStatisticUrl, getStatExtInfo());
        }
    }


    /**
     * Ends the tracked path with the current title info. clearStatPath true, used on load errors,
     * forgets the URL so later resumes track nothing.
     */
    private void statPageHide(boolean clearStatPath) {
        if (!isAdded()) {
            return;
        }
        if (!TextUtils.isEmpty(mStatisticUrl)) {
            ViewTracker.endPathWithParam(mStatisticUrl, getStatExtInfo());
        }
        if (clearStatPath) {
            mStatisticUrl = null;
        }
    }

    private String getStatExtInfo() {
        // Prefers the custom title over the document title. The result is {"title": ...}, or "{}"
        // when both titles are empty.
        String title = mEngine.getTitle();
        if (!TextUtils.isEmpty(mTitle)) {
            title = mTitle;
        }
        JSONObject result = new JSONObject();
        if (!TextUtils.isEmpty(title)) {
            try {
                result.put("title", title);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    class CustomViewContainer extends FrameLayout {

        public CustomViewContainer(Context context) {
            super(context);
            setBackgroundResource(android.R.color.black);
        }

        /**
         * Consumes every touch so no event reaches the page beneath the fullscreen container.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // 防止穿透
            return true;
        }
    }

    /**
     * 上传图片选择的Dialog
     */
    @SuppressWarnings("unused")
    public static class UploadImageChooseDialog extends DialogFragment {
        /**
         * Set by showUploadImageChooseDialog as a plain field, not part of the saved dialog state.
         */
        ImageChooseCallback callback;

        public void setCallback(ImageChooseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (callback != null) {
                callback.onChooseCancelled();
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // STYLE_NO_TITLE with theme 0 keeps the default dialog theme without a title bar.
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(LayoutIds.imageChooseDialog, container, false);
            v.findViewById(ViewIds.chooseGallery).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The callback runs before the dialog is dismissed.
                        callback.onGallerySelected();
                    }
                    dismissAllowingStateLoss();
                }
            });
            v.findViewById(ViewIds.chooseCamera).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onCameraSelected();
                    }
                    dismissAllowingStateLoss();
                }
            });
            return v;
        }

        /**
         * 选择图片的回调
         */
        @SuppressWarnings("unused")
        public interface ImageChooseCallback {

            void onGallerySelected();

            void onCameraSelected();

            void onChooseCancelled();
        }
    }

}
