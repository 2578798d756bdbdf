package lthj.exchangestock.trade.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * Rows of records by column name: each key of from is shown in the view of the same index in to.
 */
public class BaseSimpleAdapter extends SimpleAdapter {

    public BaseSimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
