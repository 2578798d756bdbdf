/*
 * Fetches a record whose "list" holds dated CwEntity rows, shows three figures of the newest row
 * as text, and charts one of those figures across all rows. After reqdata parses the response,
 * handleData sorts the shared entitys list in place, fills the text views and builds unitArray.
 * Only then does getChartData turn every row into a chart point for the selected type. The type
 * field is shared by the three layouts' click handler and the chart's own click, and both paths
 * end in handleClick, which passes the state to StockMsgUtils.cwClick, rebuilds the chart and
 * scrolls.
 */
package com.velrodor.fragment.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.entity.CwChartEntity;
import com.velrodor.entity.CwEntity;
import com.velrodor.fragment.util.CwCompare;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.view.CwChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ZcfzFragment extends StockBaseFragment {

    @ViewInject(R.id.cwchart)
    CwChart cwchart;
    @ViewInject(R.id.text1)
    TextView text1;
    @ViewInject(R.id.text2)
    TextView text2;
    @ViewInject(R.id.text3)
    TextView text3;
    @ViewInject(R.id.text_name)
    TextView text_name;
    @ViewInject(R.id.unit_text)
    TextView unit_text;
    /**
     * Rows from the last successful response, sorted by handleData; it stays null until then, and
     * handleClick skips rebuilding the chart while it is null or empty.
     */
    private ArrayList<CwEntity> entitys;

    @ViewInject(R.id.layout1)
    LinearLayout layout1;
    @ViewInject(R.id.layout2)
    LinearLayout layout2;
    @ViewInject(R.id.layout3)
    LinearLayout layout3;

    @ViewInject(R.id.mscrollview)
    HorizontalScrollView mscrollview;

    /**
     * Never reassigned here, so handleData always writes "--" to unit_text before getChartData
     * replaces it with the selected unit.
     */
    private String unit = "--";

    /**
     * Index of the selected figure, 0 to 2; it picks the label in typeNameArray, the unit in
     * unitArray and the branch in getChartData.
     */
    private int type = 0;
    private String[] typeNameArray = {"资产合计", "负债合计", "所有者权益合计"};
    /**
     * One unit per figure, chosen from the newest row's values; null until handleData first
     * succeeds.
     */
    private String[] unitArray;

    @OnClick({R.id.layout1, R.id.layout2, R.id.layout3})
    public void btnclick(View v) {
        // Each layout maps to its own index, and the clicked view is then handed to
        // StockMsgUtils.cwClick with that index.
        if (v == layout1) {
            type = 0;
        } else if (v == layout2) {
            type = 1;
        } else if (v == layout3) {
            type = 2;
        }
        handleClick(v);
    }

    private void handleClick(View v) {
        StockMsgUtils.cwClick(array, v, text_name, typeNameArray, type);
        if (entitys != null && !entitys.isEmpty()) {
            cwchart.setList(getChartData(entitys));
        }
        // scrollx is a pixel dimension read in initview and truncated to int here.
        StockMsgUtils.clickScroll(mscrollview, type, (int) scrollx);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stock_zcfz_layout, container, false);
            initview();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    @Override
    public void initview() {
        super.initview();
        // array and scrollx are set once here and read by every later click; the order in array
        // must match type indexes 0 to 2.
        array = new LinearLayout[]{layout1, layout2, layout3};
        scrollx = getResources().getDimension(R.dimen.common_85);
        // Tapping the chart cycles through the three types
        cwchart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Example: from type 2 the increment gives 3, past the last index, so it wraps to
                // 0 and layout1 is handled as if tapped.
                type++;
                type = type > typeNameArray.length - 1 ? 0 : type;
                handleClick(array[type]);
            }
        });

    }

    @Override
    public void reqdata() {
        super.reqdata();
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        // The fixed host is joined with ZCFZ_URL and a suffix built from the StockHelper codes as
        // they are when reqdata runs.
        String url = "http://mobnews.quotepro.example/" + ZCFZ_URL
                + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                showLoading(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    showLoading(false);

                    // A body consisting of the literal text null is treated like a missing
                    // response.
                    if (responseInfo == null || responseInfo.result == null || responseInfo.result.equals("null")) {
                        showNoData(true);
                        return;
                    }
                    Gson gson = new Gson();
                    LinkedTreeMap<String, Object> map = gson.fromJson(responseInfo.result,
                            new TypeToken<LinkedTreeMap<String, Object>>() {
                            }.getType());

                    // Gson turns the "list" value into generic maps, so it is written back to JSON
                    // and parsed again as CwEntity objects. A missing "list" serializes to null
                    // and parses to null, which shows the no-data view.
                    entitys = gson.fromJson(gson.toJson(map.get("list")), new TypeToken<ArrayList<CwEntity>>() {
                    }.getType());
                    if (entitys == null || entitys.isEmpty()) {
                        showNoData(true);
                    } else {
                        // This must run before getChartData, which needs the sorted entitys and
                        // the unitArray set here.
                        handleData(entitys);
                        cwchart.setList(getChartData(entitys));
                        showNoData(false);
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a body that is not a JSON object, also shows the
                    // no-data view.
                    e.printStackTrace();
                    showNoData(true);
                }
            }
        });

    }

    private void handleData(ArrayList<CwEntity> list) {
        // Sorting changes the passed list itself, which is the entitys field, so the chart later
        // built from it follows this order.
        Collections.sort(list, new CwCompare());
        // After sorting, the last entry is the latest one
        CwEntity newEntity = list.get(list.size() - 1);
        TextView[] array = {text1, text2, text3};

        try {
            // Each unit below is chosen from that figure's own value, so the three text views may
            // show different units.
            double bs_10000 = StockMsgUtils.str2Number(newEntity.getBs_10000());
            double bs_20000 = StockMsgUtils.str2Number(newEntity.getBs_20000());
            double bs_31000 = StockMsgUtils.str2Number(newEntity.getBs_31000());

            String unitBs_10000 = StockMsgUtils.getUnit(bs_10000);
            String unitBs_20000 = StockMsgUtils.getUnit(bs_20000);
            String unitBs_31000 = StockMsgUtils.getUnit(bs_31000);

            unit_text.setText(unit);
            unitArray = new String[]{unitBs_10000, unitBs_20000, unitBs_31000};

            Double[] values = {bs_10000, bs_20000, bs_31000};
            for (int i = 0; i < array.length; i++) {
                TextView text = array[i];
                // A figure of -1 leaves its text view unchanged; otherwise the value is divided by
                // its unit's rate, formatted, and given the unit as a suffix.
                if (-1 != values[i]) {
                    text.setText(DataUtils.rahToStr(values[i] / StockMsgUtils.getRate(unitArray[i])) + unitArray[i]);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private List<CwChartEntity> getChartData(ArrayList<CwEntity> entitys) {
        List<CwChartEntity> result = new ArrayList<>();
        try {
            unit_text.setText(unitArray[type]);
            for (int i = 0; i < entitys.size(); i++) {
                CwEntity entity = entitys.get(i);
                CwChartEntity bean = new CwChartEntity();
                bean.setTitle(entity.getEnd_date());

                // The rate comes from the newest row's unit for this type, so all points share one
                // scale. A row whose figure is -1 is still added, with a title but no value.
                int rate = StockMsgUtils.getRate(unitArray[type]);
                switch (type) {
                    case 0:
                        double bs_10000 = StockMsgUtils.str2Number(entity.getBs_10000());
                        if (-1 != bs_10000) {
                            bean.setValue(DataUtils.rahToStr(bs_10000 / rate));
                        }
                        break;
                    case 1:
                        double bs_20000 = StockMsgUtils.str2Number(entity.getBs_20000());
                        if (-1 != bs_20000) {
                            bean.setValue(DataUtils.rahToStr(bs_20000 / rate));
                        }
                        break;
                    case 2:
                        double bs_31000 = StockMsgUtils.str2Number(entity.getBs_31000());
                        if (-1 != bs_31000) {
                            bean.setValue(DataUtils.rahToStr(bs_31000 / rate));
                        }
                        break;
                    default:
                        break;
                }
                result.add(bean);
            }
            unit_text.setText(unitArray[type]);
        } catch (Exception e) {
            // On an exception the points built so far are returned; when unitArray is still null,
            // that list is empty.
            e.printStackTrace();
        }

        return result;
    }


}
