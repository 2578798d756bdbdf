package com.android.thinkive.framework.keyboard2.header;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.thinkive.framework.R;
import com.android.thinkive.framework.keyboard2.TkKeyboardManager;
import com.android.thinkive.framework.util.ScreenUtil;

/**
 * The bar above the framework keyboard. Subclasses build their view once (onCreateView); the
 * keyboard puts it above the keys and counts its height in the keyboard's height. A view with the
 * id tk_keyboard_hide_btn closes the keyboard (TkKeyboardManager sets its click).
 */
public abstract class BaseKeyHeader {

    protected final Context mContext;
    protected TkKeyboardManager mKeyboardManager;
    protected EditText mSrcEditText;
    protected boolean isBlackSkin;
    private View mView;

    public BaseKeyHeader(Context context) {
        this.mContext = context;
    }

    protected abstract View onCreateView(Context context);

    public View getView() {
        if (mView == null) {
            mView = onCreateView(mContext);
        }
        return mView;
    }

    /** Height in pixels the header takes above the keys. */
    public int getHeight() {
        View view = getView();
        if (view == null) {
            return 0;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        return lp != null && lp.height > 0 ? lp.height : view.getHeight();
    }

    public void setKeyboardManager(TkKeyboardManager keyboardManager) {
        this.mKeyboardManager = keyboardManager;
    }

    public void setSrcEditText(EditText editText) {
        this.mSrcEditText = editText;
    }

    public void setBlackSkinEnable(boolean blackSkin) {
        this.isBlackSkin = blackSkin;
    }

    /** Input fields of the header itself that type with the same keyboard (none by default). */
    public EditText[] onBindingKeyboard() {
        return null;
    }

    /** A header field typing with this keyboard does not bring up the system keyboard. */
    public void bindingKeyboardFocus(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }

    protected int dp(float dp) {
        return (int) ScreenUtil.dpToPx(mContext, dp);
    }

    protected int textColor() {
        return isBlackSkin ? Color.WHITE : Color.parseColor("#ff333333");
    }

    protected int backgroundColor() {
        return isBlackSkin ? Color.parseColor("#ff1e1e1e") : Color.parseColor("#fff4f4f4");
    }

    /** The "完成" button that closes the keyboard. */
    protected TextView newHideButton(Context context) {
        TextView hide = new TextView(context);
        hide.setId(R.id.tk_keyboard_hide_btn);
        hide.setText("完成");
        hide.setTextSize(16);
        hide.setTextColor(Color.parseColor("#ff2e7bf6"));
        hide.setGravity(Gravity.CENTER);
        hide.setPadding(dp(15), 0, dp(15), 0);
        return hide;
    }
}
