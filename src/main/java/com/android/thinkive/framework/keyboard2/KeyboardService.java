/*
 * Builds a custom on-screen keyboard view and fills it from XML resources. The constructor
 * inflates a root layout holding a header frame and a key content area, then reads a config
 * resource into a map from keyboard type to config bean. initLoadKeboard installs an optional
 * header, clears the shared callback map and calls switchKeyboard. switchKeyboard parses one
 * keyboard XML into positioned Key views, hands them to the content area and colours the
 * background; the parse also sets contentHeight, which then sizes the parent. switchKeyDxXie
 * toggles letter case on the keys from the last parse, and the black skin only applies if
 * initBlackSkinEnable(true) ran before parsing.
 */
package com.android.thinkive.framework.keyboard2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.config.KeyboardConfigBean;
import com.android.thinkive.framework.keyboard2.header.BaseKeyHeader;
import com.android.thinkive.framework.util.ResourceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 键盘加载控制类
 *
 */
public class KeyboardService {

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private LinearLayout keyboardParent;
    private KeyContentView keyContentView;
    private ViewGroup keyBoardHeaderView;
    private BaseKeyHeader curkeyHeader;
    private EditText currentEditText;
    private List<Key> currentKeyList;
    /**
     * Shared by all instances: maps a callback key code declared on a Keyboard tag to the XML
     * resource id that declared it. Entries build up over every parse until initLoadKeboard clears
     * them.
     */
    public static HashMap<Integer, Integer> callbackKeyCodeMap = new HashMap<Integer, Integer>();
    /**
     * Pixel height of the key area, set by the Keyboard tag of the last parsed XML;
     * getKeyboardHeight and the content view's space height both read it.
     */
    private int contentHeight;
    private RelativeLayout keyboardRoot;
    private ConcurrentHashMap<String, KeyboardConfigBean> mKeyboardConfig;
    private boolean isRandomKeyboard = false;
    private int keyboardBgColor;
    /**
     * True while letter keys show lower case; switchKeyboard resets it to true whenever a new XML
     * is parsed.
     */
    private boolean isLowerCaseState = true;
    private boolean isBlackSkin;
    /**
     * Only created by initBlackSkinEnable(true); parsing with isBlackSkin set reads its colour
     * strings, so it must exist before any parse.
     */
    private KeyboardBlackSkin keyboardBlackSkin;
    public static boolean hasShowUserKeyBoard = false;
    public static boolean hasLoadSystemKeyboard;
    public static boolean showSystemKeyboardUITopError = false;

    /**
     * Returns the XML id registered for keyCode by a parsed Keyboard tag, or -1 when none is
     * registered, for example right after initLoadKeboard clears the map.
     */
    public static int getCallbackKeyboardXml(int keyCode) {
        if (callbackKeyCodeMap != null && callbackKeyCodeMap.containsKey(keyCode)) {
            return callbackKeyCodeMap.get(keyCode);
        }
        return -1;
    }

    /**
     * Must be called before switchKeyboard for the skin to take effect, since colours are resolved
     * while parsing. Turning it off keeps the skin object but stops its use.
     */
    public void initBlackSkinEnable(boolean isBlackSkin) {
        this.isBlackSkin = isBlackSkin;
        if (isBlackSkin) {
            if (keyboardBlackSkin == null) {
                keyboardBlackSkin = new KeyboardBlackSkin();
            }
        }
    }

    /**
     * Screen size is read only here, so every size default later derived from screenWidth and
     * screenHeight uses the metrics at construction.
     */
    public KeyboardService(Context context) {
        super();
        this.context = context;
        Resources resource = context.getResources();
        //获取分辨率对象
        DisplayMetrics dm = resource.getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The views must exist before any switchKeyboard call, which writes into keyContentView
        // and keyboardParent.
        creatKeyboard();
        parserKeyboardConfigXml();
    }

    //获取键盘的内容区域
    private View creatContentView() {
        // Created once and reused, so creatKeyboard always adds the same content view.
        if (keyContentView == null) {
            keyContentView = new KeyContentView(context);
        }
        return keyContentView;
    }

    public KeyContentView getContentView() {
        return keyContentView;
    }

    //创建键盘
    private void creatKeyboard() {
        // Runs once; a second call leaves the existing views alone.
        if (keyboardRoot == null) {
            keyboardRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tk_keyboard2_parent, null);
            //keyboard
            keyboardParent = (LinearLayout) keyboardRoot.findViewById(R.id.ll_keyboard_root);
            // Returning true consumes every touch on the keyboard container, so touches that miss
            // a key do not reach views behind it.
            keyboardParent.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The header frame is added before the content view, so it comes first in
            // keyboardParent; initLoadKeboard only swaps its child.
            keyBoardHeaderView = new FrameLayout(context);
            keyBoardHeaderView.setId(R.id.id_keyboard_header);
            keyBoardHeaderView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            keyboardParent.addView(keyBoardHeaderView);
            View keyContentView = creatContentView();
            if (keyContentView != null) {
                keyboardParent.addView(keyContentView);
            }
        }
    }

    /**
     * 解析指定的xml填充成key数据
     */
    private List<Key> parserKeyXml(int keyCurrentXmlId) {
        // Walks the XML start tags in order: Keyboard sets keyboard-wide height, colour and flags;
        // each Row restarts the horizontal run and moves down; a Col switches the following keys
        // into a vertical stack; each Key becomes a Key view with layout params. Parse errors are
        // printed and the keys read so far are returned, so a bad file yields a partial or empty
        // list.
        List<Key> keyList = new ArrayList<Key>();
        int keyCellWidth;
        int keyCellHeight;
        int keyPressedBgColor;
        int keyBgColor;
        // Default cell width is a fifth of the screen, e.g. 1080 px gives 216 px, until a Row, Col
        // or Key sets its own.
        keyCellWidth = screenWidth / 5;
        // contentHeight still holds the value from the previous parse here (0 on the first parse).
        // The Keyboard tag sets the new height and resets this quarter from it.
        keyCellHeight = contentHeight / 4;
        // -1 is the colour int for opaque white; Row and Col tags replace these with their own
        // defaults.
        keyBgColor = -1;
        keyPressedBgColor = -1;
        int addKeyWidth = 0;
        int addKeyHeight = 0;
        // Starts at -1 so the first Row becomes index 0 and adds no vertical offset.
        int rowIndex = -1;
        // index of the current key inside a Col
        int columnIndex = -1;
        // colCellWidth stays 0 until a Col appears, so plain rows start at x = 0; after a Col it
        // keeps that Col's width and shifts later row keys right by it.
        int colCellWidth = 0;
        int colCellHeight = 0;
        // True from a Col tag until the next Row tag; it selects the vertical-stack placement and
        // the Col cell size for Key tags.
        boolean isNewRow = false;
        boolean roundEnable = false;
        Resources res = context.getResources();
        XmlResourceParser xrp = null;
        KeyLayoutParams params;
        TypedArray ta = null;
        try {
            xrp = res.getXml(keyCurrentXmlId);
            int eventType = xrp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xrp.getName();
                        if ("Keyboard".equals(tagName)) {
                            ta = res.obtainAttributes(Xml.asAttributeSet(xrp), R.styleable.Tk_Keyboard);
                            //背景
                            keyboardBgColor = ta.getColor(R.styleable.Tk_Keyboard_tk_keyboardBgColor, 0xffaaaaaa);
                            // With the black skin on, the skin colour replaces the XML colour.
                            keyboardBgColor = this.isBlackSkin ? Color.parseColor(this.keyboardBlackSkin.getKeyboardBgColor()) : keyboardBgColor;
                            //高度
                            contentHeight = getDimensionOrFraction(ta, R.styleable.Tk_Keyboard_tk_keyboardHeight, screenHeight, screenHeight / 4);
                            keyCellHeight = contentHeight / 4;
                            //圆角
                            roundEnable = ta.getBoolean(R.styleable.Tk_Keyboard_tk_keyroundEnable, true);
                            //是否随机数字键盘
                            isRandomKeyboard = ta.getBoolean(R.styleable.Tk_Keyboard_tk_keyrandomEnable, false);
                            //Key完成按钮关联的键盘xml相对应java代码中的查看切换键盘的callbackKeyCode
                            int keyCallbackKeyCode = ta.getInt(R.styleable.Tk_Keyboard_tk_callbackKeyCode, -10000);
                            // -10000 means the attribute is absent; otherwise this XML becomes the
                            // target for that callback code, replacing any earlier entry for the
                            // same code.
                            if (keyCallbackKeyCode != -10000) {//该键盘可跳转的键盘
                                callbackKeyCodeMap.put(keyCallbackKeyCode, keyCurrentXmlId);
                            }
                            ta.recycle();
                        } else if ("Row".equals(tagName)) {
                            ta = res.obtainAttributes(Xml.asAttributeSet(xrp), R.styleable.Tk_Keyboard_Row);
                            // Saved before this Row's height is read, because the offset below
                            // uses the previous Row's height.
                            int prevRowHeight = keyCellHeight;
                            // A Row without its own size inherits the previous Row's cell size, so
                            // sizes carry forward from row to row.
                            keyCellWidth = getDimensionOrFraction(ta,
                                    R.styleable.Tk_Keyboard_Row_tk_keyCellWidth,
                                    screenWidth, keyCellWidth);
                            keyCellHeight = getDimensionOrFraction(ta,
                                    R.styleable.Tk_Keyboard_Row_tk_keyCellHeight,
                                    contentHeight, keyCellHeight);

                            // Row colours fall back to fixed light grey pressed and white normal,
                            // not to the previous Row's colours.
                            keyPressedBgColor = ta.getColor(
                                    R.styleable.Tk_Keyboard_Row_tk_keyPressedBgColor, Color.parseColor("#ffcccccc"));
                            keyBgColor = ta.getColor(R.styleable.Tk_Keyboard_Row_tk_keyBgColor, Color.parseColor("#ffffffff"));
                            ta.recycle();
                            // The first Row stays at y = 0. Each later Row moves down by the
                            // previous Row's cell height, e.g. heights 120, 120, 150 give rows at
                            // y = 0, 120, 240.
                            if (++rowIndex >= 1) {
                                addKeyHeight += prevRowHeight;
                            }
                            // Each Row starts its horizontal run again and ends any Col stacking.
                            addKeyWidth = 0;
                            isNewRow = false;
                        } else if ("Col".equals(tagName)) {
                            // Col reads the same attribute set as Row; its size defaults to the
                            // current Row cell size.
                            ta = res.obtainAttributes(Xml.asAttributeSet(xrp), R.styleable.Tk_Keyboard_Row);
                            colCellWidth = getDimensionOrFraction(ta,
                                    R.styleable.Tk_Keyboard_Row_tk_keyCellWidth,
                                    screenWidth, keyCellWidth);
                            colCellHeight = getDimensionOrFraction(ta,
                                    R.styleable.Tk_Keyboard_Row_tk_keyCellHeight,
                                    contentHeight, keyCellHeight);

                            keyPressedBgColor = ta.getColor(
                                    R.styleable.Tk_Keyboard_Row_tk_keyPressedBgColor, Color.parseColor("#ffcccccc"));
                            keyBgColor = ta.getColor(R.styleable.Tk_Keyboard_Row_tk_keyBgColor, Color.parseColor("#ffffffff"));
                            ta.recycle();
                            // From here until the next Row, keys stack vertically at x = 0.
                            isNewRow = true;
                        } else if ("Key".equals(tagName)) {
                            // Key attributes fall back to the enclosing Row or Col: colours to
                            // keyPressedBgColor and keyBgColor, size to the Col or Row cell.
                            ta = res.obtainAttributes(Xml.asAttributeSet(xrp), R.styleable.Tk_Keyboard_Row);
                            //key点击后切换到指定的键盘
                            int switchToXmlId = ta.getResourceId(R.styleable.Tk_Keyboard_Row_tk_switchToXml, 0);
                            //key背景色按下状态
                            int keyPressedColor = ta.getColor(R.styleable.Tk_Keyboard_Row_tk_keyPressedBgColor, keyPressedBgColor);
                            //key背景色
                            int keyColor = ta.getColor(R.styleable.Tk_Keyboard_Row_tk_keyBgColor, keyBgColor);
                            // Black skin: a key left white takes the skin's normal background, and
                            // any other colour becomes the skin's not-pressed background.
                            keyColor = isBlackSkin ? keyColor == Color.parseColor("#ffffffff") ?
                                    Color.parseColor(this.keyboardBlackSkin.getKeyNormalBgColor()) :
                                    Color.parseColor(this.keyboardBlackSkin.getNotPressedStateBgColor()) : keyColor;
                            //是否有按下的压感
                            boolean statePressedEnable = ta.getBoolean(R.styleable.Tk_Keyboard_Row_tk_statePressed, true);
                            //是否可以点击
                            boolean stateClickEnable = ta.getBoolean(R.styleable.Tk_Keyboard_Row_tk_stateClickEnable, true);
                            // -10000 marks a key with no code attribute.
                            int keyCode = ta.getInt(R.styleable.Tk_Keyboard_Row_tk_codes, -10000);
                            String keyLable = ta.getString(R.styleable.Tk_Keyboard_Row_tk_keyLabel);
                            Drawable keyIcon = ta.getDrawable(R.styleable.Tk_Keyboard_Row_tk_keyIcon);

                            boolean shadowEnable = ta.getBoolean(R.styleable.Tk_Keyboard_Row_tk_shadowEnable, false);
                            Drawable shadowDrawable = ta.getDrawable(R.styleable.Tk_Keyboard_Row_tk_shadowDrawable);

                            // A fraction is taken of the screen width for width and of
                            // contentHeight for height, e.g. 25% of 1080 px is 270 px.
                            int width = getDimensionOrFraction(ta,
                                    R.styleable.Tk_Keyboard_Row_tk_keyCellWidth,
                                    screenWidth, isNewRow ? colCellWidth : keyCellWidth);
                            int height = getDimensionOrFraction(ta,
                                    R.styleable.Tk_Keyboard_Row_tk_keyCellHeight,
                                    contentHeight, isNewRow ? colCellHeight : keyCellHeight);

                            // Each side falls back to tk_padding, then to 0.
                            int paddingDefault = ta.getDimensionPixelOffset(R.styleable.Tk_Keyboard_Row_tk_padding, 0);
                            int paddingLeft = ta.getDimensionPixelOffset(R.styleable.Tk_Keyboard_Row_tk_paddingLeft, paddingDefault);
                            int paddingRight = ta.getDimensionPixelOffset(R.styleable.Tk_Keyboard_Row_tk_paddingRight, paddingDefault);
                            int paddingTop = ta.getDimensionPixelOffset(R.styleable.Tk_Keyboard_Row_tk_paddingTop, paddingDefault);
                            int paddingBottom = ta.getDimensionPixelOffset(R.styleable.Tk_Keyboard_Row_tk_paddingBottom, paddingDefault);
                            // getDimensionPixelOffset truncates, so a small nonzero value such as
                            // 0.5 px gives 0; when left padding comes out 0, all four sides are
                            // read again with getDimensionPixelSize, which rounds and keeps a
                            // nonzero value at least 1 px.
                            if (paddingLeft == 0) {
                                paddingDefault = ta.getDimensionPixelSize(R.styleable.Tk_Keyboard_Row_tk_padding, 0);
                                paddingLeft = ta.getDimensionPixelSize(R.styleable.Tk_Keyboard_Row_tk_paddingLeft, paddingDefault);
                                paddingRight = ta.getDimensionPixelSize(R.styleable.Tk_Keyboard_Row_tk_paddingRight, paddingDefault);
                                paddingTop = ta.getDimensionPixelSize(R.styleable.Tk_Keyboard_Row_tk_paddingTop, paddingDefault);
                                paddingBottom = ta.getDimensionPixelSize(R.styleable.Tk_Keyboard_Row_tk_paddingBottom, paddingDefault);
                            }
                            ColorStateList keyTextColor = ta.getColorStateList(R.styleable.Tk_Keyboard_Row_tk_keyTextColor);
                            int keyTextSize = ta.getDimensionPixelOffset(R.styleable.Tk_Keyboard_Row_tk_keyTextSize, 0);
                            boolean isTextBold = ta.getBoolean(R.styleable.Tk_Keyboard_Row_tk_keyTextBold, false);
                            ta.recycle();
                            Key key = new Key(context);
                            key.switchToXmlId = switchToXmlId;
                            key.keyCurrentXmlId = keyCurrentXmlId;
                            key.roundEnable = roundEnable;
                            key.codes = keyCode;
                            key.keyLabel = keyLable;
                            key.setTextColor(keyTextColor);
                            key.setTextSize(keyTextSize);
                            key.setTextBold(isTextBold);
                            key.keyIcon = keyIcon;
                            key.shadowEnable = shadowEnable;
                            key.shadowDrawable = shadowDrawable;
                            key.setEnabled(statePressedEnable);
                            key.setClickEnable(stateClickEnable);
                            key.keyBackgroundColor = keyColor;
                            // Under the black skin every key gets the skin's pressed colour,
                            // whatever the XML says.
                            keyPressedColor = isBlackSkin ? Color.parseColor(this.keyboardBlackSkin.getKeyPressedBgColor()) :
                                    keyPressedColor;
                            key.keyPressedBackgroundColor = keyPressedColor;

                            // cellWidth and cellHeight hold the full cell, while width and height
                            // are the cell minus padding, e.g. a 216 px cell with 10 px padding
                            // each side gives a 196 px key.
                            params = new KeyLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            params.paddingLeft = paddingLeft;
                            params.paddingTop = paddingTop;
                            params.paddingRight = paddingRight;
                            params.paddingBottom = paddingBottom;
                            int currentCellWidth = width;
                            int currentCellHeight = height;
                            params.cellWidth = currentCellWidth;
                            params.cellHeight = currentCellHeight;
                            int currentWidth = currentCellWidth - paddingLeft - paddingRight;
                            int currentHeight = currentCellHeight - paddingTop - paddingBottom;
                            params.width = currentWidth;
                            params.height = currentHeight;
                            // Row keys run left to right: x is the Col width plus the widths of
                            // earlier keys in this row, e.g. widths 216, 216 land at x = 0 and 216
                            // with no Col, or at 200 and 416 after a 200 px Col. y is the sum of
                            // earlier row heights.
                            if (!isNewRow) {
                                addKeyWidth += width;
                                params.x = colCellWidth + (addKeyWidth - width);
                                params.y = addKeyHeight;
                            } else {
                                // Col keys stack downward by colCellHeight; columnIndex counts
                                // every Col key since the parse began, as neither Row nor Col
                                // resets it, and the Row offset addKeyHeight is not added.
                                columnIndex++;
                                params.x = 0;
                                params.y = columnIndex * colCellHeight;
                            }
                            key.setLayoutParams(params);
                            keyList.add(key);
                        }
                        break;
                }
                eventType = xrp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } finally {
            // The parser is closed on every path, including after a caught exception.
            if (xrp != null) {
                xrp.close();
            }
        }
        return keyList;
    }

    /**
     * 解析配置文件
     */
    private void parserKeyboardConfigXml() {
        // Reads the resource named tk_keyboard_config; if it is missing or malformed the exception
        // is printed and entries read so far stay in the map.
        KeyboardConfigBean configBean = null;
        XmlResourceParser xrp = null;
        if (mKeyboardConfig == null) {
            mKeyboardConfig = new ConcurrentHashMap<>();
        }
        try {
            Resources res = context.getResources();
            int keyboardXml = ResourceUtil.getResourceXmlId(context, "tk_keyboard_config");
            xrp = res.getXml(keyboardXml);
            int eventType = xrp.next();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tagName = xrp.getName();
                        if ("Keyboard".equals(tagName)) {
                            // Entries are keyed by type, so a later entry with the same type
                            // replaces the earlier one. ConcurrentHashMap rejects a null key, so
                            // an entry without a type is skipped. mKeyboardConfig stays empty
                            // when nothing is read.
                            configBean = new KeyboardConfigBean();
                            TypedArray ta = res.obtainAttributes(Xml.asAttributeSet(xrp), R.styleable.Tk_KeyboardConfig);
                            // 0 is stored as the XML id when the entry names no keyboard XML.
                            int xml = ta.getResourceId(R.styleable.Tk_KeyboardConfig_tk_keyboardXmlId, 0);
                            String description = ta.getString(R.styleable.Tk_KeyboardConfig_tk_keyboardDescription);
                            String type = ta.getString(R.styleable.Tk_KeyboardConfig_tk_keyboardType);
                            String configHeader = ta.getString(R.styleable.Tk_KeyboardConfig_tk_keyboardHeader);
                            configBean.setXmlId(xml);
                            configBean.setType(type);
                            configBean.setDescription(description);
                            configBean.setConfigHeader(configHeader);
                            if (type != null) {
                                mKeyboardConfig.put(type, configBean);
                            }
                            ta.recycle();
                        }
                        break;
                }
                eventType = xrp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (xrp != null) {
                xrp.close();
            }
        }
    }

    /**
     * Reads an attribute written either as a dimension or as a fraction. Dimensions become pixels
     * by truncation; fractions are scaled by base and rounded, e.g. 40% of a 1920 px base gives
     * 768. Any other type, or no value, returns defValue.
     */
    private static int getDimensionOrFraction(TypedArray a, int index, int base, int defValue) {
        TypedValue value = a.peekValue(index);
        if (value == null) return defValue;
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            // base serves as both base and parent base, so 40% and 40%p give the same result.
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        return defValue;
    }

    /**
     * 切换xml文件中指定id的键盘
     *
     * @param keyboardXmlId keyboardXmlId
     */
    public void switchKeyboard(int keyboardXmlId) {
        this.isLowerCaseState = true;//每次切换键盘，回复成默认的小写
        // Parsing also updates contentHeight, keyboardBgColor and isRandomKeyboard, which the next
        // lines read, so the parse must come first.
        currentKeyList = parserKeyXml(keyboardXmlId);
        //添加按键容器高度(整个键盘高度拓展补充到一样)
        keyContentView.setSpaceHeight(contentHeight);
        keyContentView.addKeys(currentKeyList, isRandomKeyboard);
        //设置容器背景
        keyboardParent.setBackgroundColor(keyboardBgColor);
    }

    public boolean isBlackSkin() {
        return isBlackSkin;
    }

    public ViewGroup getKeyboardParent() {
        return keyboardParent;
    }

    public View getKeyboardRoot() {
        return keyboardRoot;
    }

    public int getKeyboardHeight() {
        // The header adds 0 when there is no header.
        return contentHeight + (curkeyHeader == null ? 0 : curkeyHeader.getHeight());
    }

    public BaseKeyHeader getCurkeyHeader() {
        return curkeyHeader;
    }

    public void initLoadKeboard(BaseKeyHeader header, int keyboardId) {
        this.curkeyHeader = header;
        // The header view may still sit in another parent; removeAllViewsInLayout clears every
        // child of that parent, not just the header, so the header can be added here.
        if (curkeyHeader != null && curkeyHeader.getView() != null) {
            ViewGroup parent = (ViewGroup) curkeyHeader.getView().getParent();
            if (parent != null) {
                parent.removeAllViewsInLayout();
            }
            keyBoardHeaderView.removeAllViews();
            keyBoardHeaderView.addView(curkeyHeader.getView());
        } else {
            keyBoardHeaderView.removeAllViews();
        }
        // After this the map holds only callback codes from keyboards parsed from now on.
        callbackKeyCodeMap.clear();
        switchKeyboard(keyboardId);
        // The height is set after switchKeyboard because contentHeight is only known once the XML
        // is parsed; the cast requires keyboardParent's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getKeyboardParent().getLayoutParams();
        params.height = getKeyboardHeight();
        getKeyboardParent().setLayoutParams(params);
    }

    public View getHeaderView() {
        return keyBoardHeaderView;
    }

    public ConcurrentHashMap<String, KeyboardConfigBean> getKeyboardConfig() {
        return mKeyboardConfig;
    }

    public EditText getCurrentEditText() {
        return currentEditText;
    }

    public void setCurrentEditText(EditText currentEditText) {
        this.currentEditText = currentEditText;
    }

    //切换大小写
    public void switchKeyDxXie() {
        // Nothing to toggle before the first switchKeyboard.
        if (currentKeyList == null) {
            return;
        }
        isLowerCaseState = !isLowerCaseState;
        for (Key key : currentKeyList) {
            // The key with code -6 gets the upper-case shift icon while lower case is active and
            // the lower-case icon otherwise.
            if (key.codes == -6) {
                key.setKeyIcon(isLowerCaseState ? R.drawable.btn_keyboard_ios_shift_upper_case : R.drawable.btn_keyboard_ios_shift_lower_case);
            }
            // Only keys whose label is a single letter change.
            if (key.keyLabel != null && isword(key.keyLabel) && key.keyLabel.length() == 1) {
                //大小写 a-97 A-65
                if (key.codes >= 65 && key.codes <= 90) {
                    // A key already in the target case is left unchanged, e.g. switching to upper
                    // turns a (97) into A (65) but leaves A as is; a letter key whose code lies
                    // outside both ranges keeps its code and is only repainted.
                    if (isLowerCaseState) {
                        key.keyLabel = key.keyLabel.toLowerCase();
                        key.codes += 32;
                    }
                } else if (key.codes >= 97 && key.codes <= 122) {
                    if (!isLowerCaseState) {
                        key.keyLabel = key.keyLabel.toUpperCase();
                        key.codes -= 32;
                    }
                }
                // Repaint so the changed label shows.
                key.invalidate();
            }
        }
    }

    /**
     * True for any substring of the alphabet, so callers check length 1 to mean a single letter;
     * lower-casing first also accepts capitals.
     */
    private boolean isword(String str) {
        String worldStr = "abcdefghijklmnopqrstuvwxyz";
        return worldStr.contains(str.toLowerCase());
    }
}
