/*
 * Shows four cash-flow figures for the current stock as tabs with their latest values, plus a
 * chart of the selected figure over all reported periods. A GET request fills entitys. handleData
 * sorts that list in place, writes the tab texts from the entry sorted last, and picks one unit
 * per figure into unitArray. getChartData scales each period's value for the chosen type by that
 * unit. Tab clicks and chart taps update type and rebuild the chart from the stored list, which
 * requires handleData to have set unitArray first.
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

/**
 * 现金流量表
 */
public class XjlFragment extends StockBaseFragment {

    /**
     * Injected by ViewUtils in initview. layout1 to layout4 follow the order of typeNameArray, and
     * text1 to text4 show the matching latest values.
     */
    @ViewInject(R.id.cwchart)
    CwChart cwchart;
    @ViewInject(R.id.text_name)
    TextView text_name;
    @ViewInject(R.id.layout1)
    LinearLayout layout1;
    @ViewInject(R.id.layout2)
    LinearLayout layout2;
    @ViewInject(R.id.layout3)
    LinearLayout layout3;
    @ViewInject(R.id.layout4)
    LinearLayout layout4;
    @ViewInject(R.id.mscrollview)
    HorizontalScrollView mscrollview;
    @ViewInject(R.id.text1)
    TextView text1;
    @ViewInject(R.id.text2)
    TextView text2;
    @ViewInject(R.id.text3)
    TextView text3;
    @ViewInject(R.id.text4)
    TextView text4;
    @ViewInject(R.id.unit_text)
    TextView unit_text;

    /**
     * Last parsed period list. handleData sorts it in place, and it is reread whenever type
     * changes.
     */
    private ArrayList<CwEntity> entitys;

    private String unit = "元";
    /**
     * Unit labels aligned with typeNameArray, each picked from the latest entry's value of that
     * figure.
     */
    private String[] unitArray;

    /**
     * Index 0 to 3 of the selected figure, shared by the tabs, the chart listener and
     * getChartData.
     */
    private int type = 0;

    private String[] typeNameArray = {
            "经营现金流", "投资现金流", "筹资现金流",
            "现金及等价物净增加额"
    };

    /**
     * Only the four tab views are bound, and type stays unchanged for any other view.
     */
    @OnClick({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4})
    public void btnclick(View view) {
        if (view == layout1)
            type = 0;
        else if (view == layout2)
            type = 1;
        else if (view == layout3)
            type = 2;
        else if (view == layout4)
            type = 3;
        handleClick(view);
    }

    /**
     * 处理点击事件
     */
    private void handleClick(View view) {
        StockMsgUtils.cwClick(array, view, text_name, typeNameArray, type);
        // Skipped until a non-empty list has been parsed, so early taps run only the cwClick and
        // scroll steps.
        if (entitys != null && !entitys.isEmpty()) {
            cwchart.setList(getChartData(entitys));
        }
        StockMsgUtils.clickScroll(mscrollview, type, (int) scrollx);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initview happen only on the first call; later calls reuse the cached view.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.stock_xjl_layout, container, false);

            initview();

        } else {
            // A reused view must leave its old parent before it can be attached to a new
            // container.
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

        array = new LinearLayout[]{layout1, layout2, layout3, layout4};

        scrollx = getResources().getDimension(R.dimen.common_85);

        cwchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through the four figures: type 3 becomes 4, which exceeds 3, so it wraps
                // to 0.
                type++;
                if (type > typeNameArray.length - 1)
                    type = 0;
                handleClick(array[type]);
            }
        });
    }

    /**
     * 请求数据
     */
    @Override
    public void reqdata() {
        super.reqdata();
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        // Cash-flow path from the base class plus the stock's request head.
        String url = "http://mobnews.example/" + XJLL_URL
                + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    showLoading(false);
                    // Null, empty or literal null bodies all end in the no-data view, the empty
                    // one through the exception handler.
                    if (response != null && response.result != null && !"null".equals(response.result)) {
                        Gson gson = new Gson();
                        LinkedTreeMap<String, Object> map = gson.fromJson(response.result, new TypeToken<LinkedTreeMap<String, Object>>() {
                        }.getType());
                        // Writing the generic list node back to JSON lets Gson build typed
                        // CwEntity objects from it.
                        entitys = gson.fromJson(gson.toJson(map.get("list")), new TypeToken<ArrayList<CwEntity>>() {
                        }.getType());

                        if (entitys != null && !entitys.isEmpty()) {
                            // The order matters: handleData sets unitArray, which getChartData
                            // needs for scaling.
                            handleData(entitys);
                            cwchart.setList(getChartData(entitys));
                            showNoData(false);
                        } else
                            showNoData(true);
                    } else
                        showNoData(true);
                } catch (Exception e) {
                    // Errors are logged and the no-data view is shown.
                    e.printStackTrace();
                    showNoData(true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure hides only the loading view and leaves the no-data view as it was.
                showLoading(false);
            }
        });
    }

    /**
     * 处理数据
     */
    private void handleData(ArrayList<CwEntity> list) {


        //排序
        Collections.sort(list, new CwCompare());

        // Callers pass only non-empty lists. The element that CwCompare places last provides the
        // tab values.
        CwEntity newEntity = list.get(list.size() - 1);

        // Within this method, this local text-view array hides the inherited field of the same
        // name.
        TextView[] array = {text1, text2, text3, text4};

        try {

            double cs10000 = StockMsgUtils.str2Number(newEntity.getCs_10000());

            double cs20000 = StockMsgUtils.str2Number(newEntity.getCs_20000());

            double cs30000 = StockMsgUtils.str2Number(newEntity.getCs_30000());

            double cs40000 = StockMsgUtils.str2Number(newEntity.getCs_40000());

            Double[] values = {cs10000, cs20000, cs30000, cs40000};

            // Units are chosen per figure, so the four tabs may use different scales.
            String unit1 = StockMsgUtils.getUnit(cs10000);
            String unit2 = StockMsgUtils.getUnit(cs20000);
            String unit3 = StockMsgUtils.getUnit(cs30000);
            String unit4 = StockMsgUtils.getUnit(cs40000);

            unitArray = new String[]{unit1, unit2, unit3, unit4};

            for (int i = 0; i < array.length; i++) {
                TextView text = array[i];
                double value = values[i];
                // A value of -1 marks a figure as absent and leaves its text untouched.
                if (-1 != value) {
                    text.setText(DataUtils.rahToStr(value / StockMsgUtils.getRate(unitArray[i])) + unitArray[i]);
                }


            }

            // Set to the first figure's unit here; the chart build that follows replaces it with
            // the selected figure's unit.
            unit_text.setText(unitArray[0]);
        } catch (NumberFormatException e) {
            // On a parse failure, texts already written stay. unitArray keeps its earlier value if
            // the failure came before it was assigned.
            e.printStackTrace();
        }
    }

    /**
     * Returns one point per period in list order, each titled with its end date. Values are the
     * selected figure divided by the rate of unitArray[type], the same divisor for every period.
     */
    private List<CwChartEntity> getChartData(ArrayList<CwEntity> entitys) {
        List<CwChartEntity> result = null;
        try {
            result = new ArrayList<>();
            for (int i = 0; i < entitys.size(); i++) {
                CwEntity entity = entitys.get(i);
                CwChartEntity bean = new CwChartEntity();
                bean.setTitle(entity.getEnd_date());
                // A null unitArray throws here on the first pass, and the catch below then leaves
                // an empty result.
                int rate = StockMsgUtils.getRate(unitArray[type]);

                // A -1 value leaves the point without a value, but the point is still appended so
                // the period slots line up with the titles.
                switch (type) {
                    case 0:
                        double cs10000 = StockMsgUtils.str2Number(entity.getCs_10000());
                        if (cs10000 != -1) {
                            bean.setValue(DataUtils.rahToStr(cs10000 / rate));
                        }
                        break;
                    case 1:
                        double cs20000 = StockMsgUtils.str2Number(entity.getCs_20000());
                        if (cs20000 != -1) {
                            bean.setValue(DataUtils.rahToStr(cs20000 / rate));
                        }
                        break;
                    case 2:
                        double cs30000 = StockMsgUtils.str2Number(entity.getCs_30000());
                        if (cs30000 != -1) {
                            bean.setValue(DataUtils.rahToStr(cs30000 / rate));
                        }
                        break;
                    case 3:
                        double cs40000 = StockMsgUtils.str2Number(entity.getCs_40000());
                        if (cs40000 != -1) {
                            bean.setValue(DataUtils.rahToStr(cs40000 / rate));
                        }
                        break;

                }

                result.add(bean);

            }

            // Updates the unit label to match the scaling just applied.
            unit_text.setText(unitArray[type]);

        } catch (Exception e) {
            // Exceptions are logged, and the points built so far are returned.
            e.printStackTrace();
        }

        return result;
    }

}
