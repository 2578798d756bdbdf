/*
 * Turns the field names passed in the arguments into SupplementInfo records and shows them through
 * a MultiTypeAdapter whose binder reports every text change. Whether the form is complete is
 * recomputed after each change and once when the view is ready. The same infos list backs the
 * adapter and is handed to the listener.
 */
package lthj.exchangestock.trade.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.binders.SupplementInfoBind;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The client information form: one text field for each name given under "info" (the fields the
 * broker asked for at sign-in). The listener learns the fields and whether all are filled on every
 * change.
 */
public class InfoSupplementFragment extends WithTitleFragment {
    public interface OnFillListener {
        void onFill(ArrayList<SupplementInfo> infos, boolean filled);
    }

    /**
     * One field: type 0 text, 1 number, 2 a choice of options (label, value); "姓名" is not
     * editable.
     */
    public static class SupplementInfo {
        public String name;
        public String value;
        public int type;
        public int maxLength;
        public boolean singleLine = true;
        public List<String[]> options;
        public int selection = -1;

        /**
         * Returns the label, element 0, of the chosen option, or null while selection is -1 or
         * past the end. options may be null only while selection is negative.
         */
        public String getSelectedOption() {
            return selection >= 0 && selection < options.size() ? options.get(selection)[0] : null;
        }

        /**
         * Takes the last element as the value, so a {label, value} pair stores the value and a
         * one-element option stores its label. position is not range-checked.
         */
        public void select(int position) {
            selection = position;
            String[] option = options.get(position);
            value = option[option.length - 1];
        }
    }

    /**
     * Filled once in initView; the listener receives this same list, so it sees the current
     * values.
     */
    private final ArrayList<SupplementInfo> infos = new ArrayList<>();
    private OnFillListener listener;

    public void setOnFillListener(OnFillListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_supplement;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initView(View rootView) {
        String[] names = arguments == null ? null : arguments.getStringArray("info");
        if (names != null) {
            for (String name : names) {
                SupplementInfo info = new SupplementInfo();
                info.name = name;
                infos.add(info);
            }
        }
        RecyclerView list = (RecyclerView) rootView.findViewById(R.id.rv_info_supplement);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter(infos);
        adapter.register(SupplementInfo.class, new SupplementInfoBind(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                reportFill();
            }
        }));
        list.setAdapter(adapter);
    }

    @Override
    protected void onViewReady() {
        reportFill();
    }

    /**
     * Filled means at least one field exists and no field has a null or empty value. For example,
     * with two fields of which only one is filled, this reports false.
     */
    private void reportFill() {
        if (listener == null) {
            return;
        }
        boolean filled = !infos.isEmpty();
        for (SupplementInfo info : infos) {
            filled &= !TextUtils.isEmpty(info.value);
        }
        listener.onFill(infos, filled);
    }
}
