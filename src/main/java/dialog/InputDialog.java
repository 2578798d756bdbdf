/*
 * Dialog with a message line and a text input, built on BaseDialog. The body is inflated in the
 * constructor and handed over when BaseDialog's onCreate asks for it.
 */
package dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import res.IdRes2;
import res.LayoutRes2;

public class InputDialog extends BaseDialog {

    private View contentView;
    private TextView messageView;
    private EditText inputView;
    private boolean keysLocked;

    public InputDialog(Context context) {
        super(context);
        // Inflated without a parent; BaseDialog.setContentView later gives it match-parent params
        // inside its frame.
        contentView = LayoutInflater.from(getContext()).inflate(LayoutRes2.dialogInput, null);
        messageView = (TextView) contentView.findViewById(IdRes2.messageText);
        inputView = (EditText) contentView.findViewById(IdRes2.inputText);
    }

    @Override
    public View createContentView() {
        return contentView;
    }

    @Override
    public void setTitleText(String text) {
        super.setTitleText(text);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While keysLocked is true, back and search key-downs return true here instead of reaching
        // the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH) && keysLocked) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setTitle(int stringId) {
        super.setTitle(stringId);
    }
}
