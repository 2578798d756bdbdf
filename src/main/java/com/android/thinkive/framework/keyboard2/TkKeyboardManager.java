/*
 * Manages a custom on-screen keyboard for one Context: it binds EditTexts to keyboard XML layouts,
 * shows the keyboard inside the activity's content view or as a separate window, and turns key
 * presses into text edits, layout switches or callbacks. A caller gets an instance from builder(),
 * which registers it by Context, and then calls bindingKeyboard. The public overloads resolve a
 * type code to a layout and a header, and bindingKeyboard1 installs focus and click listeners that
 * drive showKeyboard and close. Key presses flow from the KeyboardService content view into
 * OnKeyboardActionListener, which can hand them to an interceptor first. Shared state includes
 * static flags on KeyboardService, a focus counter with a delayed close check, and an optional
 * external header whose height is recomputed on each global layout.
 */
package com.android.thinkive.framework.keyboard2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.JalvirexInitializer;
import com.android.thinkive.framework.config.KeyboardConfigBean;
import com.android.thinkive.framework.keyboard.KeyboardManager;
import com.android.thinkive.framework.keyboard.KeyboardTools;
import com.android.thinkive.framework.keyboard2.header.BaseKeyHeader;
import com.android.thinkive.framework.keyboard2.header.ComKeyboardHeader;
import com.android.thinkive.framework.keyboard2.header.IOSKeyboardHeader;
import com.android.thinkive.framework.keyboard2.header.SwitchHideExternalHeaderView;
import com.android.thinkive.framework.keyboard2.header.ThinkiveStandardHeader;
import com.android.thinkive.framework.keyboard2.header.WarnKeyboardHeader;
import com.android.thinkive.framework.util.ScreenUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义键盘管理类
 */
public class TkKeyboardManager implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Public type codes passed to bindingKeyboard; getKeyboardXml turns each one it knows into a
     * keyboard XML layout resource.
     */
    public static final short KEYBOARD_TYPE_COMMON = 7;

    public static final short KEYBOARD_TYPE_ENGLISH = 1;

    /**
     * 股票键盘
     */
    public static final short KEYBOARD_TYPE_STOCK = 2;
    public static final short KEYBOARD_TYPE_MERCHANDISE = 6;
    public static final short KEYBOARD_TYPE_THIRD_BOARD = 8;
    /**
     * 普通数字
     */
    public static final short KEYBOARD_TYPE_DIGITAL = 3;
    /**
     * 乱序数字键盘
     */
    public static final short KEYBOARD_TYPE_RANDOM_DIGITAL = 4;
    public static final short KEYBOARD_TYPE_RANDOM_COMMON = 5;

    /**
     * 期货 英文
     */
    public static final short KEYBOARD_TYPE_QH_ENGLISH = 40;
    /**
     * 期货 数字
     */
    public static final short KEYBOARD_TYPE_QH_DIGITAL = 41;

    /**
     * The TF codes 20 to 26 have no case in getKeyboardXml, so they reach a layout only through
     * the keyboard config map, or are passed through unchanged as if they were resource ids.
     */
    public static final short KEYBOARD_TYPE_TF_STOCK = 21;
    public static final short KEYBOARD_TYPE_TF_DIGITAL_PRICE = 22;
    public static final short KEYBOARD_TYPE_TF_DIGITAL_NUMBER = 23;
    public static final short KEYBOARD_TYPE_TF_ALPHABET = 24;
    public static final short KEYBOARD_TYPE_TF_SIGN_DIGITAL = 25;
    public static final short KEYBOARD_TYPE_TF_SIGN = 26;
    public static final short KEYBOARD_TYPE_TF_DIGITAL_LOGIN = 20;

    /**
     * 数字键盘
     */
    public static final short KEYBOARD_TYPE_IOS_DIGITAL = 10;
    /**
     * 乱序
     */
    public static final short KEYBOARD_TYPE_IOS_DIGITAL_RANDOM = 11;
    public static final short KEYBOARD_TYPE_IOS_ALPHABET = 12;
    public static final short KEYBOARD_TYPE_IOS_SIGN_DIGITAL = 13;
    public static final short KEYBOARD_TYPE_IOS_SIGN = 14;


    /**
     * Codes 80 to 87 each map to their own layout in getKeyboardXml.
     */
    public static final short KEYBOARD_TYPE_80_STOCK_DIGITAL = 80;

    public static final short KEYBOARD_TYPE_81_ALPHABET = 81;

    public static final short KEYBOARD_TYPE_82_MERCHANDISE = 82;

    public static final short KEYBOARD_TYPE_83_DIGITAL = 83;

    public static final short KEYBOARD_TYPE_84_400STOCK_DIGITAL = 84;

    public static final short KEYBOARD_TYPE_85_DIGITAL = 85;
    /**
     * 数字键盘 乱序
     */
    public static final short KEYBOARD_TYPE_86_DIGITAL_RANDOM = 86;
    public static final short KEYBOARD_TYPE_87_DIGITAL_ABC_RANDOM = 87;

    /**
     * Maps to the same sign layout that the ComKeyboardHeader tab at index 2 selects.
     */
    public static final short KEYBOARD_TYPE_HQ_SIGN = 42;


    /**
     * Also has no case in getKeyboardXml and resolves only through the keyboard config map.
     */
    public static final short KEYBOARD_TYPE_THIRD_BOARD_688X = 30;

    public static final String TEXT_TRANS_VIEW_FRAMEWORK = "<中文输入";
    public static final String TEXT_TRANS_VIEW_SYSTEM = "<股票输入";

    /**
     * Registry of managers keyed by the Context given to builder(); an entry stays until
     * removeCurKeyboardManager is called for that Context.
     */
    private static HashMap<Object, TkKeyboardManager> mCurKeyboardManager = new HashMap<>();

    /**
     * While true, gaining focus or clicking neither loads nor shows the keyboard; it is cleared on
     * focus loss, on close() and at the start of each click.
     */
    private boolean hasForceGetFocus;
    /**
     * Set after the first focus event on a bound field; the 200 ms task in bindingKeyboard1 reads
     * it to decide whether to flip isFirstBindingShow itself.
     */
    private boolean hasFocusChange = false;
    /**
     * Number of bound fields currently focused: raised on focus gain, lowered and clamped at zero
     * on loss, and read by the delayed close check.
     */
    private int hasFocusNum = 0;
    private KeyboardService keyBoardService;
    /**
     * Optional view placed at index 0 of the keyboard parent, tagged "externalHeaderView" so the
     * lookup and removal helpers can find it.
     */
    private ViewGroup externaHeaderView;
    /**
     * Height of the external header in pixels, added to the parent height in onGlobalLayout.
     */
    private int externalHeight;
    private Context mContext;
    private OnKeyboardResultsListener mOnKeyboardResultsListener;
    /**
     * Timer from the latest focus loss; it is replaced on each loss so that only one close check
     * is pending.
     */
    private Timer mTimer;
    private WindowManager mWindowManager;
    private OnFocusChangeListener onFocusChangeListener;
    /**
     * Options from the last showKeyboard(KeyBoardOptions) call, reused by the no-argument
     * showKeyboard().
     */
    private KeyBoardOptions mCurrentOptions;
    private OnKeyCodeInterceptor mOnKeyCodeInterceptor;
    private OnKeyboardSwitchListener mOnKeyboardSwitchListener;
    private OnShowStateChangeListener mOnShowStateChangeListener;

    /**
     * Private so that instances come through builder(), which also registers them. For an
     * Activity, the constructor sets resize-on-IME with the system keyboard hidden, forces
     * portrait orientation, and subscribes to global layouts so onGlobalLayout can track the
     * system keyboard height.
     */
    private TkKeyboardManager(Context context) {
        mContext = context;
        mWindowManager = getWindowManager();
        keyBoardService = new KeyboardService(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindow()
                    .setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            activity.getWindow().getDecorView().getViewTreeObserver()
                    .addOnGlobalLayoutListener(this);
            // Also records this listener in KeyboardManager's shared map under the activity.
            KeyboardManager.sOnGlobalLayoutListenerHashMap.put(activity, this);
        }
    }

    /**
     * 绑定键盘
     *
     * @param editText   输入框
     * @param xmlLayout  键盘xml
     * @param keyHeader  头部布局
     * @param set        切换监听
     * @param options    键盘显示属性
     * @return 返回键盘管理类
     */
    private TkKeyboardManager bindingKeyboard1(final EditText editText, final int xmlLayout, BaseKeyHeader keyHeader,
                                               final KeyboSwitchSet set, final KeyBoardOptions options) {
        // Stops the system input method from opening on focus, since this manager shows its own
        // keyboard.
        setSystemKeyboardFocusEnable(editText, false);
        // && binds tighter than ||, so a standard header is created when no header is given and
        // either options is null or it asks for a standard header without the top switch bar.
        if (keyHeader == null && (options == null
                || !options.hasTopSwitchSysKeyboard && options.hasStandardHeader)) {
            keyHeader = new ThinkiveStandardHeader(mContext, this);
        }
        if (keyHeader != null) {
            keyHeader.setKeyboardManager(this);
            keyHeader.setSrcEditText(editText);
        }
        final BaseKeyHeader header = keyHeader;
        if (editText != null) {
            // Focus drives showing and hiding. On gain it loads the layout (unless force-focus
            // mode is on), wires key handling and shows the keyboard. On loss it lowers the focus
            // count and schedules the close check.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(final View v, boolean hasFocus) {
                    // Focus events from a hidden field, or a field whose direct parent is hidden,
                    // are ignored entirely, so they neither show the keyboard nor change the focus
                    // count.
                    if (v.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    ViewGroup parent = (ViewGroup) v.getParent();
                    if (parent != null && parent.getVisibility() != View.VISIBLE) {
                        return;
                    }
                    if (hasFocus) {
                        if (options != null && options.isForceGetFocus) {
                            hasForceGetFocus = true;
                        }
                        // A ComKeyboardHeader overrides the bound layout with the tab it has
                        // selected, so refocusing keeps the last chosen tab: index 1 gives the
                        // digital layout, and any index other than 0 to 2 keeps xmlLayout.
                        int resId = xmlLayout;
                        if (header instanceof ComKeyboardHeader) {
                            ComKeyboardHeader header1 = (ComKeyboardHeader) header;
                            if (header1.getCurrentIndex() == 0) {
                                resId = R.xml.tk_framework_keyboard_type_qh_english;
                            } else if (header1.getCurrentIndex() == 1) {
                                resId = R.xml.tk_framework_type_qh_digital;
                            } else if (header1.getCurrentIndex() == 2) {
                                resId = R.xml.tk_framework_type_qh_sign;
                            }
                        }
                        keyBoardService.setCurrentEditText(editText);

                        if (!hasForceGetFocus) {
                            keyBoardService.initLoadKeboard(header, resId);
                        }
                        if (header != null) {
                            // Lets the header hook extra fields it owns, such as its own inputs,
                            // into this keyboard.
                            EditText[] bindingEditArr = header.onBindingKeyboard();
                            if (bindingEditArr != null) {
                                for (EditText gotEt : bindingEditArr) {
                                    header.bindingKeyboardFocus(gotEt);
                                }
                            }
                        }
                        KeyboSwitchSet set1 = set;
                        if (set1 == null) {
                            set1 = getConfigKeyboSwitchSet();
                        }
                        // The listener gets the originally bound xmlLayout rather than the
                        // tab-adjusted resId; diyKeyboardSwitch later passes it to the switch set
                        // as the source layout.
                        OnKeyboardActionListener listener1 = new OnKeyboardActionListener(editText, xmlLayout,
                                set1);
                        keyBoardService.getContentView()
                                .setOnKeyClickListener(listener1);

                        if (!hasForceGetFocus) {
                            if (options != null) {
                                // With isFirstBindingShow false, the first focus gain only flips
                                // it to true without showing, so a field that takes focus at bind
                                // time does not pop the keyboard; later gains show it.
                                if (options.isFirstBindingShow) {
                                    showKeyboard(options);
                                } else {
                                    options.isFirstBindingShow = true;
                                }
                            } else {
                                showKeyboard(null);
                            }
                        }
                        // Every gain that gets past the visibility checks counts, including
                        // force-focus gains that did not show anything.
                        hasFocusNum++;
                    } else {
                        if (options != null) {
                            // After any focus loss the next gain shows the keyboard, whatever the
                            // options first said.
                            options.isFirstBindingShow = true;
                            if (options.isForceGetFocus) {
                                hasForceGetFocus = false;
                            }
                        }
                        // The clamp keeps the count from going negative when a loss arrives
                        // without a matching counted gain, for example one whose gain was skipped
                        // by the visibility check.
                        hasFocusNum--;
                        if (hasFocusNum < 0) {
                            hasFocusNum = 0;
                        }
                        timerCheckFocusNumClose();
                    }
                    // The hide button is looked up and rewired on every focus event, because the
                    // loaded layout may have replaced it; tapping it reports key code -4 with
                    // empty text.
                    View hideView = keyBoardService.getKeyboardParent()
                            .findViewById(R.id.tk_keyboard_hide_btn);
                    if (hideView != null) {
                        hideView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                close(-4, "");
                            }
                        });
                    }
                    if (onFocusChangeListener != null) {
                        onFocusChangeListener.onFocusChange(v, hasFocus, header);
                    }
                    hasFocusChange = true;
                }

            });
            // A tap on an already-focused field produces no focus event, so this re-shows the
            // keyboard after it was closed. In force-focus mode it only re-arms the flag.
            editText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasForceGetFocus = false;
                    if (editText.hasFocus()) {
                        if (options != null && options.isForceGetFocus) {
                            hasForceGetFocus = true;
                        } else {
                            showKeyboard(options);
                        }
                        if (onFocusChangeListener != null) {
                            onFocusChangeListener.onFocusChange(v, true, header);
                        }
                    }
                }
            });
            // If focus never arrives within 200 ms of binding, isFirstBindingShow is turned on so
            // that a later first focus shows the keyboard.
            if (options != null) {
                if (!options.isFirstBindingShow) {
                    JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasFocusChange) {
                                options.isFirstBindingShow = true;
                            }
                        }
                    }, 200);
                }
            }
        } else {
            // With no EditText there is no focus to wait for, so the layout is loaded, wired and
            // shown right away; key text then reaches the caller only through the results
            // listener.
            int resId = xmlLayout;
            if (header instanceof ComKeyboardHeader) {
                ComKeyboardHeader header1 = (ComKeyboardHeader) header;
                if (header1.getCurrentIndex() == 0) {
                    resId = R.xml.tk_framework_keyboard_type_qh_english;
                } else if (header1.getCurrentIndex() == 1) {
                    resId = R.xml.tk_framework_type_qh_digital;
                } else if (header1.getCurrentIndex() == 2) {
                    resId = R.xml.tk_framework_type_qh_sign;
                }
            }
            keyBoardService.setCurrentEditText(null);
            keyBoardService.initLoadKeboard(header, resId);
            KeyboSwitchSet set1 = set;
            if (set1 == null) {
                set1 = getConfigKeyboSwitchSet();
            }
            OnKeyboardActionListener listener1 = new OnKeyboardActionListener(null, xmlLayout, set1);
            keyBoardService.getContentView()
                    .setOnKeyClickListener(listener1);
            View hideView = keyBoardService.getHeaderView()
                    .findViewById(R.id.tk_keyboard_hide_btn);
            if (hideView != null) {
                hideView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close(-4, "");
                    }
                });
            }
            showKeyboard(options);
            if (onFocusChangeListener != null) {
                // A throwaway View stands in for the field when the focus listener is told the
                // keyboard opened.
                onFocusChangeListener.onFocusChange(new View(mContext), true, header);
            }
        }
        return this;
    }

    /**
     * Creates a manager and makes it the current one for the Context, replacing any earlier entry
     * for the same Context.
     */
    public static TkKeyboardManager builder(Context context) {
        TkKeyboardManager manager = new TkKeyboardManager(context);
        mCurKeyboardManager.put(context, manager);
        return manager;

    }

    /**
     * Chooses a built-in header from the layout resource id: a tabbed header for the three QH
     * layouts, preselected to the matching tab; a warning header for the warn layout; an iOS
     * header for the iOS layouts; and null otherwise.
     */
    private BaseKeyHeader getConfigHeader(int type) {
        BaseKeyHeader header = null;
        if (type == R.xml.tk_framework_type_qh_sign || type == R.xml.tk_framework_type_qh_digital
                || type == R.xml.tk_framework_keyboard_type_qh_english) {
            ComKeyboardHeader header1 = new ComKeyboardHeader(mContext);
            header1.setBlackSkinEnable(keyBoardService.isBlackSkin());
            header = header1;
            if (type == R.xml.tk_framework_keyboard_type_qh_english) {
                header1.clickItem(0);
            } else if (type == R.xml.tk_framework_type_qh_digital) {
                header1.clickItem(1);
            } else if (type == R.xml.tk_framework_type_qh_sign) {
                header1.clickItem(2);
            }
            // Each tab tap swaps the layout in place through switchKeyboard without rebinding.
            header1.setOnClickListener(new ComKeyboardHeader.OnClickListener() {

                @Override
                public void onClick(int index) {
                    if (index == 0) {
                        switchKeyboard(R.xml.tk_framework_keyboard_type_qh_english);
                    } else if (index == 1) {
                        switchKeyboard(R.xml.tk_framework_type_qh_digital);
                    } else if (index == 2) {
                        switchKeyboard(R.xml.tk_framework_type_qh_sign);
                    }
                }
            });
        } else if (type == R.xml.tk_framework_keyboard_warn_set) {
            WarnKeyboardHeader keyHeader = new WarnKeyboardHeader(mContext);
            header = keyHeader;
            keyHeader.setBlackSkinEnable(keyBoardService.isBlackSkin());

        } else if (type == R.xml.tk_framework_keyboard_type_ios_alphabet
                || type == R.xml.tk_framework_keyboard_type_ios_digital
                || type == R.xml.tk_framework_keyboard_type_ios_digital_random
                || type == R.xml.tk_framework_keyboard_type_ios_sign
                || type == R.xml.tk_framework_keyboard_type_ios_sign_digital) {
            String title = mContext.getResources()
                    .getString(R.string.tk_ios_keyboard_title);
            // The iOS header is used only when a configured icon or the title string is non-empty;
            // otherwise null is returned and no header is added.
            if (!TextUtils.isEmpty(KeyboardManager.getConfig_iOSKeyboardIcon())
                    || !TextUtils.isEmpty(title)) {
                return new IOSKeyboardHeader(mContext);
            }
        }
        return header;
    }

    @Deprecated
    private KeyboSwitchSet getConfigKeyboSwitchSet() {
        KeyboSwitchSet set = KeyboSwitchSet.creat();
        //iOS键盘切换
        set.setSwitchAction(
                new int[]{R.xml.tk_framework_keyboard_type_ios_digital, R.xml.tk_framework_keyboard_type_ios_digital_random},
                -19, new int[]{R.xml.tk_framework_keyboard_type_ios_alphabet});
        set.setSwitchAction(
                new int[]{R.xml.tk_framework_keyboard_type_ios_alphabet, R.xml.tk_framework_keyboard_type_ios_sign},
                -1, new int[]{R.xml.tk_framework_keyboard_type_ios_sign_digital});
        set.setSwitchAction(
                new int[]{R.xml.tk_framework_keyboard_type_ios_alphabet,
                        R.xml.tk_framework_keyboard_type_ios_sign_digital,
                        R.xml.tk_framework_keyboard_type_ios_sign},
                -15, new int[]{R.xml.tk_framework_keyboard_type_ios_digital,
                        R.xml.tk_framework_keyboard_type_ios_digital_random});
        set.setSwitchAction(new int[]{R.xml.tk_framework_keyboard_type_ios_sign_digital,
                R.xml.tk_framework_keyboard_type_ios_sign}, -7,
                new int[]{R.xml.tk_framework_keyboard_type_ios_alphabet});
        set.setSwitchAction(
                new int[]{R.xml.tk_framework_keyboard_type_ios_sign_digital}, -17,
                new int[]{R.xml.tk_framework_keyboard_type_ios_sign});
        //默认普通键盘切换
        set.setSwitchAction(
                new int[]{R.xml.tk_framework_keyboard_type_stock, R.xml.tk_framework_keyboard_type_random_common,
                        R.xml.tk_framework_keyboard_type_common, R.xml.tk_framework_keyboard_type_third_board}, -7,
                new int[]{R.xml.tk_framework_keyboard_type_english});
        set.setSwitchAction(new int[]{R.xml.tk_framework_keyboard_type_english}, -1,
                new int[]{R.xml.tk_framework_keyboard_type_stock, R.xml.tk_framework_keyboard_type_random_common,
                        R.xml.tk_framework_keyboard_type_common, R.xml.tk_framework_keyboard_type_third_board});

        return set;
    }

    /**
     * Looks up the keyboard config by the type's decimal string, for example "7" for
     * KEYBOARD_TYPE_COMMON, and builds the header class named there. Any failure gives null, so
     * callers fall back to getConfigHeader.
     */
    private BaseKeyHeader getConfigKeyboardTypeHeader(int type) {
        BaseKeyHeader header = null;
        try {
            if (keyBoardService.getKeyboardConfig()
                    .containsKey("" + type)) {
                KeyboardConfigBean configBean = keyBoardService.getKeyboardConfig()
                        .get("" + type);
                if (configBean != null) {
                    if (!TextUtils.isEmpty(configBean.getConfigHeader())) {
                        header = newInstanceConfigHeader(configBean.getConfigHeader());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return header;
    }

    /**
     * Returns the config's xmlId for this key when it is positive, otherwise defValue. For
     * example, type 99 with no config entry returns 99 itself, which is then used as a layout id.
     */
    private int getConfigKeyboardTypeResId(String key, int defValue) {
        int result = defValue;
        try {
            if (keyBoardService.getKeyboardConfig()
                    .containsKey("" + key)) {
                KeyboardConfigBean configBean = keyBoardService.getKeyboardConfig()
                        .get("" + key);
                if (configBean != null) {
                    if (configBean.getXmlId() > 0) {
                        result = configBean.getXmlId();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Returns null when builder() was never called for this Context or its entry was removed.
     */
    public static TkKeyboardManager getCurKeyboardManager(Context ctx) {
        return mCurKeyboardManager.get(ctx);
    }

    /**
     * Only child 0 is checked, because showKeyboard always inserts the external header at index 0.
     */
    private ViewGroup getCurrentExternalHeaderView() {
        if (keyBoardService != null && keyBoardService.getKeyboardParent() != null) {
            ViewGroup child = (ViewGroup) keyBoardService.getKeyboardParent()
                    .getChildAt(0);
            if (child != null && child.getTag() instanceof String) {
                if ("externalHeaderView".equals(((String) child.getTag()))) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Known type codes map to built-in layouts. Any other value goes through the config lookup
     * and, without a config entry, comes back unchanged, which lets callers pass a layout resource
     * id directly as keyboardType.
     */
    private int getKeyboardXml(int keyboardType) {
        int idx;
        switch (keyboardType) {
            case KEYBOARD_TYPE_ENGLISH:
                idx = R.xml.tk_framework_keyboard_type_english;
                break;
            case KEYBOARD_TYPE_STOCK:
                idx = R.xml.tk_framework_keyboard_type_stock;
                break;
            case KEYBOARD_TYPE_DIGITAL:
                idx = R.xml.tk_framework_keyboard_type_digital;
                break;
            case KEYBOARD_TYPE_RANDOM_DIGITAL:
                idx = R.xml.tk_framework_keyboard_type_random_digital;
                break;
            case KEYBOARD_TYPE_RANDOM_COMMON:
                idx = R.xml.tk_framework_keyboard_type_random_common;
                break;
            case KEYBOARD_TYPE_MERCHANDISE:
                idx = R.xml.tk_framework_keyboard_type_merchandise;
                break;
            case KEYBOARD_TYPE_THIRD_BOARD:
                idx = R.xml.tk_framework_keyboard_type_third_board;
                break;
            case KEYBOARD_TYPE_COMMON:
                idx = R.xml.tk_framework_keyboard_type_common;
                break;
            case KEYBOARD_TYPE_IOS_DIGITAL:
                idx = R.xml.tk_framework_keyboard_type_ios_digital;
                break;
            case KEYBOARD_TYPE_IOS_DIGITAL_RANDOM:
                idx = R.xml.tk_framework_keyboard_type_ios_digital_random;
                break;
            case KEYBOARD_TYPE_IOS_ALPHABET:
                idx = R.xml.tk_framework_keyboard_type_ios_alphabet;
                break;
            case KEYBOARD_TYPE_IOS_SIGN_DIGITAL:
                idx = R.xml.tk_framework_keyboard_type_ios_sign_digital;
                break;
            case KEYBOARD_TYPE_IOS_SIGN:
                idx = R.xml.tk_framework_keyboard_type_ios_sign;
                break;
            case KEYBOARD_TYPE_QH_ENGLISH:
                idx = R.xml.tk_framework_keyboard_type_qh_english;
                break;
            case KEYBOARD_TYPE_QH_DIGITAL:
                idx = R.xml.tk_framework_type_qh_digital;
                break;
            case KEYBOARD_TYPE_HQ_SIGN:
                idx = R.xml.tk_framework_type_qh_sign;
                break;

            //数字键盘
            case KEYBOARD_TYPE_80_STOCK_DIGITAL:
                idx = R.xml.tk_framework_keyboard80_stock_digital_abc;
                break;
            case KEYBOARD_TYPE_81_ALPHABET:
                idx = R.xml.tk_framework_keyboard81_type_ios_alphabet;
                break;
            case KEYBOARD_TYPE_82_MERCHANDISE:
                idx = R.xml.tk_framework_keyboard82_type_merchandise;
                break;
            case KEYBOARD_TYPE_83_DIGITAL:
                idx = R.xml.tk_framework_keyboard83_type_digital_abc;
                break;
            case KEYBOARD_TYPE_84_400STOCK_DIGITAL:
                idx = R.xml.tk_framework_keyboard84_400stock_digital;
                break;
            case KEYBOARD_TYPE_85_DIGITAL:
                idx = R.xml.tk_framework_keyboard85_type_digital;
                break;
            case KEYBOARD_TYPE_86_DIGITAL_RANDOM:
                idx = R.xml.tk_framework_keyboard86_type_digital_random;
                break;
            case KEYBOARD_TYPE_87_DIGITAL_ABC_RANDOM:
                idx = R.xml.tk_framework_keyboard87_type_digital_abc_random;
                break;
            default:
                idx = getConfigKeyboardTypeResId("" + keyboardType, keyboardType);
                break;

        }
        return idx;
    }

    private WindowManager.LayoutParams getWindowLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (!(mContext instanceof Activity)) {
            // Without an Activity there is no app window token, so an overlay window type is
            // used.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // NOT_FOCUSABLE keeps the window from taking input focus away from the bound EditText, and
        // the window spans the full width at the keyboard's own height, pinned to the bottom.
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = keyBoardService.getKeyboardHeight();
        params.gravity = Gravity.BOTTOM;
        return params;
    }

    /**
     * Called from the constructor while the field is still null. Both branches ask the same
     * Context for the window service, and the double check under the class lock creates it once.
     */
    private WindowManager getWindowManager() {
        if (mWindowManager == null) {
            synchronized (TkKeyboardManager.class) {
                if (mWindowManager == null) {
                    if (mContext instanceof Activity) {
                        mWindowManager = (WindowManager) ((Activity) mContext)
                                .getSystemService(Context.WINDOW_SERVICE);
                    } else {
                        mWindowManager = (WindowManager) mContext
                                .getSystemService(Context.WINDOW_SERVICE);
                    }
                }
            }
        }
        return mWindowManager;
    }

    /**
     * The named class needs a public constructor taking a Context; a missing class or constructor,
     * or a result that is not a BaseKeyHeader, gives null.
     */
    private BaseKeyHeader newInstanceConfigHeader(String header) {
        try {
            Object object = Class.forName(header)
                    .getConstructor(Context.class)
                    .newInstance(mContext);
            if (object instanceof BaseKeyHeader) {
                return (BaseKeyHeader) object;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void removeCurKeyboardManager(Context context) {
        mCurKeyboardManager.remove(context);
    }

    /**
     * Removes child 0 only when it carries the external-header tag, so other first children of the
     * keyboard parent are left alone.
     */
    private void removeExternalHeaderView() {
        if (keyBoardService != null && keyBoardService.getKeyboardParent() != null) {
            View child = keyBoardService.getKeyboardParent()
                    .getChildAt(0);
            if (child != null && child.getTag() instanceof String) {
                if ("externalHeaderView".equals(((String) child.getTag()))) {
                    keyBoardService.getKeyboardParent()
                            .removeViewAt(0);
                }
            }
        }
    }

    /**
     * Calls EditText.setShowSoftInputOnFocus by reflection. If the method cannot be found or
     * invoked, the exception is printed and the field keeps its current behaviour.
     */
    private void setSystemKeyboardFocusEnable(EditText et, boolean enable) {
        try {
            Method method = et.getClass().getMethod("setShowSoftInputOnFocus",
                    boolean.class);

            method.setAccessible(true);

            method.invoke(et, enable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancelling the previous timer means only the most recent focus loss decides. The check runs
     * 120 ms later on the UI thread, posted there by the Timer thread. Moving focus from one
     * bound field to another takes the count 1 -> 0 -> 1 inside that window, so the keyboard stays
     * open.
     */
    private void timerCheckFocusNumClose() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task ends this one-shot Timer's background thread after
                // its single run.
                timer.cancel();
                JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread when the task runs, not when it was scheduled,
                        // so a focus gain in the meantime keeps the keyboard open.
                        if (hasFocusNum == 0) {
                            close();
                        }
                    }
                });
            }
        }, 120);
    }

    /**
     * The resolved layout id is passed as keyboardType to the five-argument overload, whose
     * getKeyboardXml call normally hands a resource id back unchanged through its default branch.
     * A config header for the type takes priority over the built-in one.
     */
    public final TkKeyboardManager bindingKeyboard(EditText editText, int keyboardType) {
        BaseKeyHeader header = getConfigKeyboardTypeHeader(keyboardType);
        int resId = getKeyboardXml(keyboardType);
        bindingKeyboard(editText, resId, header == null ? getConfigHeader(resId) : header, null,
                null);
        return this;
    }

    public final TkKeyboardManager bindingKeyboard(EditText editText, int keyboardType,
                                                   KeyBoardOptions options) {
        BaseKeyHeader header = getConfigKeyboardTypeHeader(keyboardType);
        int resId = getKeyboardXml(keyboardType);
        bindingKeyboard(editText, resId, header == null ? getConfigHeader(resId) : header, null,
                options);
        return this;
    }

    public final TkKeyboardManager bindingKeyboard(EditText editText, int keyboardType,
                                                   BaseKeyHeader keyHeader,
                                                   KeyBoardOptions options) {
        return bindingKeyboard(editText, keyboardType, keyHeader, null, options);
    }

    /**
     * @param editText     输入框
     * @param keyboardType 键盘类型
     * @param keyHeader    头部布局
     * @param set          切换监听
     * @param options      键盘显示属性
     * @return 返回键盘管理类
     */
    @Deprecated
    public final TkKeyboardManager bindingKeyboard(EditText editText, int keyboardType,
                                                   BaseKeyHeader keyHeader,
                                                   KeyboSwitchSet set, KeyBoardOptions options) {
        // The header and switch set are used as given: a null header may still become the standard
        // header in bindingKeyboard1, and a null set becomes the fallback table.
        int resId = getKeyboardXml(keyboardType);
        bindingKeyboard1(editText, resId, keyHeader, set, options);
        return this;
    }

    /**
     * Hides the keyboard root with GONE, so it takes no layout space, and tells the state listener
     * it is hidden. Any exception, for example from views that were not created, is swallowed.
     */
    public void close() {
        try {
            keyBoardService.getKeyboardRoot()
                    .setVisibility(View.GONE);
            KeyboardService.hasShowUserKeyBoard = false;
            if (hasForceGetFocus) {
                hasForceGetFocus = false;
            }
            if (mOnShowStateChangeListener != null) {
                mOnShowStateChangeListener.onShowStateChanged(keyBoardService.getKeyboardParent(),
                        keyBoardService.getKeyboardHeight(), false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same as close() but also reports the closing key code and value to the results listener; the
     * hide button uses -4 with an empty value.
     */
    public void close(int keyCode, String value) {
        close();
        if (mOnKeyboardResultsListener != null) {
            mOnKeyboardResultsListener.onKeyboardResults(keyCode, value);
        }
    }

    /**
     * Hides the system input method through the current activity's window token. With no current
     * activity it returns early and the hasLoadSystemKeyboard flag is left as it was.
     */
    public void closeSystemKeyBoard() {
        Activity curActivity = JalvirexInitializer.getInstance()
                .getCurActivity();
        if (curActivity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) curActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm != null) {
            imm.hideSoftInputFromWindow(curActivity.getWindow()
                            .getDecorView()
                            .getWindowToken(),
                    0);
        }
        KeyboardService.hasLoadSystemKeyboard = false;
    }

    /**
     * Returns null instead of this when the view is null or the height is 0, so a chained call on
     * the result will fail. The view is only stored here; it is attached when showKeyboard runs
     * with hasTopSwitchSysKeyboard.
     */
    public TkKeyboardManager creatExternalHeaderView(ViewGroup externaHeaderView,
                                                     int header_height, OnKeyboardSwitchListener listener) {
        if (externaHeaderView == null || header_height == 0) {
            return null;
        }
        externaHeaderView.setTag("externalHeaderView");
        this.externaHeaderView = externaHeaderView;
        this.externalHeight = header_height;
        setOnKeyboardSwitchListener(listener);
        return this;
    }

    public int getExternalHeaderHeight() {
        return externalHeight;
    }

    public TkKeyboardManager initBlackSkinEnable(boolean enable) {
        keyBoardService.initBlackSkinEnable(enable);
        return this;
    }

    /**
     * Runs on each layout of the activity's decor view but acts only while an external header is
     * attached. It resizes the keyboard parent so the header sits above whichever keyboard is
     * showing and tells the switch listener which one that is.
     */
    @Override
    public void onGlobalLayout() {
        int systemKeyboardHeight = KeyboardTools
                .getSystemKeyboardHeight(JalvirexInitializer.getInstance()
                        .getCurActivity());
        if (getCurrentExternalHeaderView() != null && keyBoardService != null
                && keyBoardService.getKeyboardParent() != null) {
            boolean isShow;
            // A positive system keyboard height is taken to mean the system input method is up.
            if (systemKeyboardHeight > 0) {
                isShow = true;
            } else {
                isShow = false;
            }
            int marginBottom = systemKeyboardHeight;
            if (!isShow) {
                marginBottom = keyBoardService.getKeyboardHeight();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) keyBoardService
                    .getKeyboardParent()
                    .getLayoutParams();
            // Example: a system keyboard 800 px tall and a header 138 px tall give a parent 938 px
            // tall. When the showSystemKeyboardUITopError flag is set, the parent is only the 138
            // px header instead.
            if (isShow && KeyboardService.showSystemKeyboardUITopError) {
                layoutParams.height = externalHeight;
            } else {
                layoutParams.height = marginBottom + externalHeight;
            }
            keyBoardService.getKeyboardParent()
                    .setLayoutParams(layoutParams);
            if (mOnKeyboardSwitchListener != null) {
                mOnKeyboardSwitchListener
                        .onSwitchShow(this, isShow, externaHeaderView, externalHeight);
            }
            // Only one of the two static flags stays set: the system keyboard showing clears the
            // custom flag, and the reverse clears the system flag.
            if (isShow) {
                KeyboardService.hasShowUserKeyBoard = false;
            } else {
                KeyboardService.hasLoadSystemKeyboard = false;
            }
        }
    }

    public TkKeyboardManager setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
        return this;
    }

    public TkKeyboardManager setOnKeyCodeInterceptor(OnKeyCodeInterceptor keyCodeInterceptor) {
        mOnKeyCodeInterceptor = keyCodeInterceptor;
        return this;
    }

    public TkKeyboardManager setOnKeyboardResultsListener(
            OnKeyboardResultsListener onKeyboardResultsListener) {
        mOnKeyboardResultsListener = onKeyboardResultsListener;
        return this;
    }

    public void setOnKeyboardSwitchListener(OnKeyboardSwitchListener listener) {
        mOnKeyboardSwitchListener = listener;
    }

    public TkKeyboardManager setOnShowStateChangeListener(
            OnShowStateChangeListener onShowStateChangeListener) {
        mOnShowStateChangeListener = onShowStateChangeListener;
        return this;
    }

    public void showKeyboard() {
        showKeyboard(mCurrentOptions);
    }

    /**
     * Hides the system keyboard, makes root, header and content visible, then attaches the root
     * either as a separate window or as the last child of the activity's content view. The
     * external header is then added or removed according to the options.
     */
    public void showKeyboard(KeyBoardOptions options) {
        mCurrentOptions = options;
        closeSystemKeyBoard();
        KeyboardService.hasShowUserKeyBoard = true;

        keyBoardService.getKeyboardRoot()
                .setVisibility(View.VISIBLE);
        keyBoardService.getHeaderView()
                .setVisibility(View.VISIBLE);
        keyBoardService.getContentView()
                .setVisibility(View.VISIBLE);
        if (options != null && options.isWindowModeShow) {
            WindowManager.LayoutParams params = getWindowLayoutParams();

            try {
                // Removing first keeps a repeated show from adding the same view to the window
                // manager twice; the exception thrown when it is not attached yet is ignored.
                mWindowManager.removeView(keyBoardService.getKeyboardRoot());
            } catch (Exception e) {
            }
            mWindowManager.addView(keyBoardService.getKeyboardRoot(), params);
        } else {
            ViewGroup rootView = (ViewGroup) (JalvirexInitializer.getInstance()
                    .getCurActivity()
                    .getWindow()
                    .getDecorView()).findViewById(android.R.id.content);
            // The root is detached from any current parent and added again at the end of the
            // content view, so it is drawn above the activity's other views.
            ViewGroup parent = (ViewGroup) keyBoardService.getKeyboardRoot()
                    .getParent();
            if (parent != null) {
                parent.removeView(keyBoardService.getKeyboardRoot());
            }
            rootView.removeView(keyBoardService.getKeyboardRoot());
            rootView.addView(keyBoardService.getKeyboardRoot());
        }
        if (options != null && options.hasTopSwitchSysKeyboard) {
            removeExternalHeaderView();
            // The default switch header is created only when no external header was set before, so
            // one given earlier through creatExternalHeaderView is kept, and its 46 dp height is
            // converted to pixels.
            if (externaHeaderView == null) {
                this.creatExternalHeaderView(new SwitchHideExternalHeaderView(mContext),
                        (int) ScreenUtil.dpToPx(mContext, 46), new OnKeyboardSwitchListener() {
                            @Override
                            public void onSwitchShow(final TkKeyboardManager keyboardManager, final boolean isSystemKeyboardShowing,
                                                     ViewGroup parent, int extHeight) {
                                parent.setBackgroundColor(Color.parseColor("#ffededed"));
                                ViewGroup switchContainer = (ViewGroup) parent
                                        .findViewById(R.id.tk_framework_keyboard_switch);
                                TextView tvSwitchText = (TextView) parent
                                        .findViewById(R.id.tv_framework_switch_text);
                                ViewGroup hideContaienr = (ViewGroup) parent
                                        .findViewById(R.id.tk_framework_keyboard_hide);
                                // The label names the keyboard a tap will bring up: with the
                                // system keyboard showing it offers the custom keyboard, otherwise
                                // the system one.
                                if (isSystemKeyboardShowing) {
                                    tvSwitchText.setText("股票键盘");
                                } else {
                                    tvSwitchText.setText("中文键盘");
                                }

                                switchContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (isSystemKeyboardShowing) {
                                            keyboardManager.showKeyboard();
                                        } else {
                                            keyboardManager.showSystemKeyboard();
                                        }
                                    }
                                });

                            }
                        });
            }

            // Index 0 is where getCurrentExternalHeaderView and removeExternalHeaderView look for
            // the header.
            if (externaHeaderView != null) {
                keyBoardService.getKeyboardParent()
                        .addView(externaHeaderView, 0);//添加view
            }
        } else {
            removeExternalHeaderView();
        }
        if (mOnShowStateChangeListener != null) {
            // Posted with a 20 ms delay, and any exception from the listener is swallowed.
            JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mOnShowStateChangeListener.onShowStateChanged(
                                keyBoardService.getKeyboardParent(),
                                keyBoardService.getKeyboardHeight(), true);
                    } catch (Exception e) {
                    }
                }
            }, 20);
        }
    }

    /**
     * INVISIBLE, unlike GONE, keeps the root's space in the layout while the system keyboard
     * opens. Without a current EditText only this hiding step happens.
     */
    public void showSystemKeyboard() {
        if (keyBoardService.getKeyboardRoot()
                .getVisibility() == View.VISIBLE) {
            keyBoardService.getKeyboardRoot()
                    .setVisibility(View.INVISIBLE);
        }
        if (keyBoardService.getCurrentEditText() != null) {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示软键盘
            if (imm != null) {
                imm.showSoftInput(keyBoardService.getCurrentEditText(),
                        InputMethodManager.SHOW_FORCED);
                // After 200 ms the root is made visible again if it is still invisible, and the
                // system-keyboard flag is set.
                JalvirexInitializer.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (keyBoardService.getKeyboardRoot()
                                .getVisibility() == View.INVISIBLE) {
                            keyBoardService.getKeyboardRoot()
                                    .setVisibility(View.VISIBLE);
                        }
                        KeyboardService.hasLoadSystemKeyboard = true;
                    }
                }, 200);
            }
        }

    }

    public void switchKeyboard(int keyboardXmlType) {
        keyBoardService.switchKeyboard(keyboardXmlType);
    }

    /**
     * Called from onGlobalLayout with isShow true while the system keyboard is up, together with
     * the external header and its height.
     */
    public interface OnKeyboardSwitchListener {
        void onSwitchShow(TkKeyboardManager manager, boolean isShow, ViewGroup externaHeaderView,
                          int externaHeaderHeight);
    }

    /**
     * Turns presses on the content view into edits of one bound EditText, or into callbacks only
     * when editText is null. keySrcXmlId is the layout the field was bound with, which can differ
     * from the layout showing now.
     */
    private class OnKeyboardActionListener implements OnClickKeyListener {
        private final EditText editText;
        private final int keySrcXmlId;
        private final KeyboSwitchSet keyboSwitchSet;

        public OnKeyboardActionListener(EditText editText, int keySrcXmlId,
                                        KeyboSwitchSet set) {
            this.editText = editText;
            this.keySrcXmlId = keySrcXmlId;
            this.keyboSwitchSet = set;
        }

        @Deprecated
        private boolean diyKeyboardSwitch(int srcKeyboXml, int keyCode, int codeIdx) {
            if (keyboSwitchSet != null) {
                int toXml = keyboSwitchSet.getSwitchToXmlId(srcKeyboXml, keyCode, codeIdx);
                if (toXml > 0) {
                    switchKeyboard(toXml);
                    return true;
                }
            }
            return false;
        }

        /**
         * Maps a key code to text or an action and inserts the text at the selection start. Only
         * start is used: a selected range is not replaced, and backspace removes the single
         * character before start.
         */
        private String keyEventHandler(int xmlId, int primaryCode, Editable editable, int start,
                                       int end) {
            // Handle key
            String keyTxt = "";
            if (primaryCode == -26) {
                keyTxt = ".";
            } else if (primaryCode == -4 || primaryCode == -3) { // key_close
                // The results listener hears -4 and -3 twice: once from close(int, String) here,
                // and again from onKeyEvent after this returns an empty string.
                close(primaryCode, "");
            } else if (primaryCode == -5) { // key_backspace
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Example: "1234" with the cursor at 3 becomes "124"; at position 0
                        // nothing is deleted.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == -2) { // Clear
                if (editable != null) {
                    editable.clear();
                }
            } else if (primaryCode == -8) { // Left
                if (this.editText != null) {
                    if (start > 0) {
                        this.editText.setSelection(start - 1);
                    }
                }

            } else if (primaryCode == -9) { // Right
                if (this.editText != null) {
                    if (editable != null) {
                        if (start < editable.length()) {
                            this.editText.setSelection(start + 1);
                        }
                    }
                }
            } else if (primaryCode == -6) { // key_dxxie
                keyBoardService.switchKeyDxXie();
            } else if (primaryCode == -7
                    || primaryCode == -17 || primaryCode == -1
                    || primaryCode == -15 || primaryCode == -19) {
                // The return value is not used, so a code with no matching switch entry does
                // nothing and produces no text.
                diyKeyboardSwitch(keySrcXmlId, xmlId, primaryCode);
            } else if (primaryCode == -21) {
                keyTxt = "600";
            } else if (primaryCode == -22) {
                keyTxt = "601";
            } else if (primaryCode == -23) {
                keyTxt = "000";
            } else if (primaryCode == -24) {
                keyTxt = "002";
            } else if (primaryCode == -25) {
                keyTxt = "300";
            } else if (primaryCode == -27) {
                keyTxt = "00";
            } else if (primaryCode == -28) {
                keyTxt = "400";
            } else if (primaryCode == -29) {
                keyTxt = "420";
            } else if (primaryCode == -30) {
                keyTxt = "430";
            } else if (primaryCode == -31) {
                keyTxt = "83";
            } else if (primaryCode == -32) {
                keyTxt = "87";
            } else if (primaryCode == -14) {
                // Codes -14 to -11 insert their own number as text, for example "-14".
                keyTxt = "-14";
            } else if (primaryCode == -13) {
                keyTxt = "-13";
            } else if (primaryCode == -12) {
                keyTxt = "-12";
            } else if (primaryCode == -11) {
                keyTxt = "-11";
            } else if (primaryCode == -10000) {
                // 不输入任何内容
            } else {
                // Any other code is taken as a UTF-16 character, so 65 inserts "A".
                String primStr = Character.toString((char) primaryCode);
                keyTxt = primStr; // 其余的
            }
            // Add it into editText
            if (!TextUtils.isEmpty(keyTxt)) {
                // start is -1 when no EditText is bound, which skips the insert while keyTxt is
                // still returned for the results listener.
                if (editable != null && start >= 0) {
                    editable.insert(start, keyTxt);
                }
            }
            return keyTxt;
        }

        @Override
        public void onKeyEvent(Key key, int keyboardXmlId, int primaryCode) {
            Editable edit = null;
            int start = -1;
            int end = -1;
            if (editText != null) {
                edit = editText.getText();
                start = editText.getSelectionStart();
                end = editText.getSelectionEnd();
            }
            if (mOnKeyCodeInterceptor != null
                    && mOnKeyCodeInterceptor.onKeyInterceptor(keyboardXmlId, primaryCode, edit,
                    start, end)) {
                return;
            }
            // A negative result means the codes name no layout, so the key's own switchToXmlId is
            // tried next; zero or less from both means an ordinary key.
            int cbKeybXml = KeyboardService.getCallbackKeyboardXml(key.codes);
            if (cbKeybXml < 0) {
                cbKeybXml = key.switchToXmlId;
            }
            String keyContent = "";
            if (cbKeybXml > 0) {
                switchKeyboard(cbKeybXml);
            } else {
                keyContent = keyEventHandler(keyboardXmlId, primaryCode, edit, start, end);
            }
            // Every key that is not intercepted is reported, with empty content for switches and
            // actions.
            if (mOnKeyboardResultsListener != null) {
                mOnKeyboardResultsListener.onKeyboardResults(primaryCode, keyContent);
            }
        }
    }

}
