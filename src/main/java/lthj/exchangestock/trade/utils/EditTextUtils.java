package lthj.exchangestock.trade.utils;

import android.text.InputFilter;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * Limits the text to maxLength characters; 0 or less removes the limit.
     */
    public static void setMaxLength(EditText editText, int maxLength) {
        editText.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }
}
