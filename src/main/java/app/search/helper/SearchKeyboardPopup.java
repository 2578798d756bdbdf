/*
 * Shows a custom search keyboard in a PopupWindow at the bottom of a window and lets the user
 * switch to the system soft input. attach must run before any method that touches the popup,
 * window or field: it stores the window and field, registers the layout listener, builds the popup
 * and posts its first showing. Key callbacks edit the field's Editable at the cursor; the toggle
 * key dismisses the popup and opens the system input method, while showPopup switches back. The
 * layout listener shows or hides a linked view by how much of the window is visible.
 */
package app.search.helper;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.velrodor.search.SearchResIdsExtra;
import com.velrodor.search.view.SearchKeyBoardView;

/**
 * 自定义软键盘，如果没有显示软键盘，则使用{@link PopupWindow}替代显示
 */
public class SearchKeyboardPopup implements SearchKeyBoardView.KeyBoardListener, ViewTreeObserver.OnGlobalLayoutListener {
    private PopupWindow popup;
    private SearchKeyBoardView keyboard;
    private EditText inputField;
    private Window window;
    private boolean softInputShown = false;
    // 标记绑定的界面释放，如果在初始化软键盘后立即释放，但是{@link #showPopup()}的Runnable为执行时，可能会导致键盘无法正常释放
    private boolean keyboardClosed = false;
    private View decorView;
    private View linkedView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public SearchKeyboardPopup(Context context) {
        keyboard = new SearchKeyBoardView(context);
        keyboard.setKeyBoardListener(this);
    }

    /**
     * Records the mode and sets the window's soft-input state and the field's focus behaviour
     * together, so while the popup is up, focusing the field does not raise the system input
     * method.
     */
    private void setSoftInputState(boolean shown) {
        softInputShown = shown;
        if (shown) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
            setShowSoftInputOnFocus(true);
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            setShowSoftInputOnFocus(false);
        }
    }

    private void setShowSoftInputOnFocus(boolean show) {
        inputField.setShowSoftInputOnFocus(show);
    }

    /**
     * A failed service lookup is swallowed and nothing is shown; otherwise the cursor moves to the
     * end of any text.
     */
    private void showKeyboard() {
        setSoftInputState(true);
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception ex) {
        }
        if (imm != null) {
            imm.showSoftInput(inputField, InputMethodManager.SHOW_IMPLICIT);
            CharSequence text = inputField.getText();
            if (!TextUtils.isEmpty(text)) {
                inputField.setSelection(text.length());
            }
        }
    }

    /**
     * Letter mode uses plain text, the other mode text with the email-address variation; the popup
     * is dismissed before the system input method is requested.
     */
    @Override
    public void onToggleKey(boolean letterMode) {
        dismissPopup();
        if (letterMode) {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        showKeyboard();
    }

    /**
     * Removes the one character before the selection start; at position 0 nothing happens, and a
     * selected range is not deleted as a whole.
     */
    @Override
    public void onDelete() {
        Editable editable = inputField.getText();
        int start = inputField.getSelectionStart();
        if (editable != null && start > 0) {
            editable.delete(start - 1, start);
        }
    }

    /**
     * Inserts at the selection start without replacing any selected text.
     */
    @Override
    public void onNumberInput(String value) {
        Editable editable = inputField.getText();
        int start = inputField.getSelectionStart();
        if (editable != null) {
            editable.insert(start, value);
        }
    }

    /**
     * Only dismisses the popup; the text is left as is.
     */
    @Override
    public void onClear() {
        dismissPopup();
    }

    /**
     * Empties the field's text.
     */
    @Override
    public void onSearch() {
        Editable editable = inputField.getText();
        if (editable != null) {
            editable.clear();
        }
    }

    public void setLinkedView(View linkedView) {
        this.linkedView = linkedView;
    }

    public void attach(Window window, EditText inputField) {
        this.window = window;
        this.inputField = inputField;
        decorView = window.getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Full width, as tall as the keyboard view.
        popup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setContentView(keyboard);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setAnimationStyle(SearchResIdsExtra.resIdExtra);
        // Posting defers the first showPopup to the field's message queue; the keyboardClosed
        // check lets a release() that runs before it stop the popup from appearing.
        inputField.post(new Runnable() {
            @Override
            public void run() {
                if (!keyboardClosed) {
                    showPopup();
                }
            }
        });
    }

    public void dismissPopup() {
        popup.dismiss();
    }

    /**
     * Hides the system input method when that mode is recorded, otherwise dismisses the popup;
     * hideKeyboard leaves softInputShown unchanged.
     */
    public void toggleKeyboard() {
        if (softInputShown) {
            hideKeyboard();
        } else {
            dismissPopup();
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = null;
        try {
            imm = (InputMethodManager) window.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Exception ex) {
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    public boolean isKeyboardShown() {
        return softInputShown;
    }

    /**
     * Returns true only when the popup was showing, so the caller can tell whether anything was
     * closed.
     */
    public boolean dismissIfShowing() {
        boolean dismissed = popup.isShowing();
        if (dismissed) {
            popup.dismiss();
        }
        return dismissed;
    }

    /**
     * Sets the flag first so a still-pending posted show is skipped, then unregisters the layout
     * listener; the popup itself is not dismissed here.
     */
    public void release() {
        keyboardClosed = true;
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onDismiss() {
        dismissPopup();
    }

    @Override
    public void onGlobalLayout() {
        // Compares the visible display frame height to the decor view height: under 0.8 means
        // something covers the bottom of the window, such as the input method, and the linked view
        // is shown; e.g. 1200 of 2000 px gives 0.6. Visibility is set only when it changes.
        if (linkedView != null) {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            float ratio = (r.bottom - r.top) / (decorView.getHeight() * 1.0f);
            boolean visible = ratio < 0.8f;
            int visibility = linkedView.getVisibility();
            if (visible && visibility != View.VISIBLE) {
                linkedView.setVisibility(View.VISIBLE);
            } else if (!visible && visibility != View.GONE) {
                linkedView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示PopupWindow
     */
    public void showPopup() {
        // Switches to popup mode first so focusing the field will not raise the system input
        // method, then shows the keyboard at the bottom of the decor view.
        setSoftInputState(false);
        popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
    }
}
