/*
 * Binds supplementary-information rows, each a label plus an EditText whose behaviour depends on
 * SupplementInfo.type: 0 is free text, 1 is digits, and 2 opens an option picker instead of the
 * keyboard. A per-holder watcher strips spaces and line breaks from typed text and writes it back
 * into the row's SupplementInfo, and the outside TextWatcher passed to the constructor is attached
 * to every value field as well. For picker rows, a shared touch listener finds the row through the
 * view's tag and shows OptionPickerDialog. On confirm it stores the choice and rebinds the list.
 */
package lthj.exchangestock.trade.binders;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.dialog.OptionPickerDialog;
import lthj.exchangestock.trade.fragment.InfoSupplementFragment;
import lthj.exchangestock.trade.utils.EditTextUtils;
import lthj.exchangestock.trade.utils.StringUtils;

import me.drakeet.multitype.ItemViewBinder;

public class SupplementInfoBind extends ItemViewBinder {
    /**
     * Taken from the parent of the first created holder and later used to build the option dialog;
     * it stays null until a holder is created.
     */
    private Context context;
    private final TextWatcher textWatcher;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public InfoSupplementFragment.SupplementInfo info;

        private final TextView keyView;
        private final EditText valueView;
        private final View iconView;

        public ViewHolder(View view) {
            super(view);
            keyView = (TextView) view.findViewById(R.id.tv_item_supplement_info_key);
            valueView = (EditText) view.findViewById(R.id.et_item_supplement_info_value);
            iconView = view.findViewById(R.id.iv_item_supplement_info_icon);

            valueView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Strip spaces and line breaks; store the value only once the text is clean
                    String n = s.toString();
                    // Removes every newline and space, e.g. "12 34" becomes "1234".
                    String m = n.replaceAll("\n| ", "");
                    if (!TextUtils.equals(n, m)) {
                        // Replacing the content runs this callback again with the cleaned text,
                        // which then passes the equality test and reaches the store branch.
                        s.replace(0, s.length(), m);
                    } else if (info != null && 2 != info.type) {
                        info.value = n;
                    }
                }
            });
        }
    }

    public SupplementInfoBind(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindholder((ViewHolder) holder, (InfoSupplementFragment.SupplementInfo) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createholder(inflater, parent);
    }

    @NonNull
    protected ViewHolder createholder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_supplement_info, parent, false);
        if (context == null) {
            context = parent.getContext();
        }

        ViewHolder holder = new ViewHolder(view);
        // Added once per holder, so the outside watcher also fires when bindholder sets text in
        // code.
        holder.valueView.addTextChangedListener(textWatcher);

        return holder;
    }

    protected void bindholder(@NonNull final ViewHolder holder, @NonNull final InfoSupplementFragment.SupplementInfo info) {
        // Assigned before the setText calls below, because setText fires the watcher, which must
        // store the text into this row's info and not into the info the recycled holder showed
        // before.
        holder.info = info;

        holder.keyView.setText(info.name);

        // The tag lets the shared touchListener get from the touched EditText back to its holder
        // and info.
        holder.valueView.setTag(holder);
        // Editing is turned off only for the row whose name equals that fixed label.
        holder.valueView.setEnabled(!"姓名".equals(info.name));
        setVisibilityIfChanged(holder.iconView, 2 == info.type ? View.VISIBLE : View.GONE);

        // A picker row without options falls to the else branch and shows its stored value like a
        // text row.
        if (2 == info.type && null != info.options && !info.options.isEmpty()) {
            holder.valueView.setText(StringUtils.orDefault(info.getSelectedOption(), ""));
            holder.valueView.setHint("请选择");

        } else {
            holder.valueView.setText(StringUtils.orDefault(info.value, ""));
            holder.valueView.setHint("");
        }

        // Each case resets input type and touch listener because holders are recycled: a row that
        // was a picker would otherwise keep opening the dialog after being rebound as a text row.
        switch (info.type) {
            case 0:
                holder.valueView.setInputType(info.singleLine ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                holder.valueView.setOnTouchListener(null);

                EditTextUtils.setMaxLength(holder.valueView, info.maxLength);
                break;

            case 1:
                holder.valueView.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.valueView.setOnTouchListener(null);
                // setFilters replaces the field's whole filter array, so length limits from
                // earlier binds do not pile up.
                holder.valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.maxLength)});
                break;

            case 2:
                holder.valueView.setInputType(InputType.TYPE_CLASS_TEXT);
                holder.valueView.setOnTouchListener(touchListener);
                holder.valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(info.maxLength)});
                break;
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only finger-up acts, but returning true consumes every event, so a tap never reaches
            // the field to place a cursor or open the keyboard.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Object o = v.getTag();
                if (o instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) o;
                    holder.valueView.clearFocus();
                    if (null != holder.info.options && !holder.info.options.isEmpty()) {
                        final InfoSupplementFragment.SupplementInfo info = holder.info;
                        // Posting runs the dialog after the current touch handling finishes.
                        holder.itemView.post(new Runnable() {
                            @Override
                            public void run() {
                                showOptionsDialog(info);
                            }
                        });
                    }
                }
            }
            return true;
        }
    };

    private void showOptionsDialog(final InfoSupplementFragment.SupplementInfo info) {
        List<String> options = new ArrayList<>();
        for (String[] kv : info.options) {
            // Only the first entry of each option pair is shown in the picker.
            options.add(kv[0]);
        }
        OptionPickerDialog dialog = OptionPickerDialog.create(context, options, info.selection);
        dialog.setOnDismissListener(new OptionPickerDialog.OnOptionSelectedListener() {
            @Override
            public void onDismiss(OptionPickerDialog dialog, boolean confirmed, int position, String value) {
                if (confirmed) {
                    info.select(position);
                    // Rebinds all rows so this row's text shows the newly selected option.
                    getAdapter().notifyDataSetChanged();
                }
            }
        });
        dialog.show();
    }

    private void setVisibilityIfChanged(View view, int vis) {
        if (view.getVisibility() != vis) {
            view.setVisibility(vis);
        }
    }
}
