/*
 * Shows six income-statement figures for the current stock as a row of tabs, each with its latest
 * value, plus a chart of the selected figure across all reported periods. reqdata fetches the
 * period list over HTTP and keeps it in entitys. handleData sorts that list in place, fills the
 * tab texts from the entry sorted last, and fixes one display unit per figure in unitArray.
 * getChartData then scales every period's value of the selected figure by that unit. Tab clicks
 * and chart taps change type and rebuild the chart from the stored list, so handleData must run
 * before getChartData.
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
 * 利润表fragment
 */
public class LrFragment extends StockBaseFragment {

    /**
     * Filled by ViewUtils.inject in initview and null before it. layout1 to layout6 are the tabs,
     * in the order of typeNameArray, and text1 to text6 hold their latest values in the same
     * order.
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
    @ViewInject(R.id.layout5)
    LinearLayout layout5;
    @ViewInject(R.id.layout6)
    LinearLayout layout6;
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
    @ViewInject(R.id.text5)
    TextView text5;
    @ViewInject(R.id.text6)
    TextView text6;

    @ViewInject(R.id.unit_text)
    TextView unit_text;

    /**
     * Period list from the last successful response, read by handleClick and getChartData.
     * handleData sorts it in place, so the chart follows the same order.
     */
    private ArrayList<CwEntity> entitys;

    private String unit = "元";
    /**
     * One unit label per figure, index-aligned with typeNameArray and chosen from the magnitude of
     * the entry sorted last. getChartData divides every period by the rate of unitArray[type], so
     * all chart points share one scale.
     */
    private String[] unitArray;

    /**
     * Selected figure from 0 to 5; it indexes typeNameArray, the tab array, unitArray and the
     * cases of getChartData.
     */
    private int type = 0;

    private String[] typeNameArray = {
            "营业收入", "营业成本", "投资收益",
            "营业利润", "利润总额", "净利润"
    };

    /**
     * Maps the clicked tab to its index. A view that matches none of the six leaves type
     * unchanged.
     */
    @OnClick({R.id.layout1, R.id.layout2, R.id.layout3, R.id.layout4, R.id.layout5, R.id.layout6})
    public void btnclick(View view) {
        if (view == layout1)
            type = 0;
        else if (view == layout2)
            type = 1;
        else if (view == layout3)
            type = 2;
        else if (view == layout4)
            type = 3;
        else if (view == layout5)
            type = 4;
        else if (view == layout6)
            type = 5;
        handleClick(view);
    }

    /**
     * 处理点击事件
     */
    private void handleClick(View view) {
        // Runs for both tab clicks and chart taps, so the cwClick update, the chart and the scroll
        // position all follow the same type.
        StockMsgUtils.cwClick(array, view, text_name, typeNameArray, type);
        // Before any data has arrived, entitys is null, so only the cwClick and scroll steps run.
        if (entitys != null && !entitys.isEmpty()) {
            cwchart.setList(getChartData(entitys));
        }
        // scrollx is a pixel length from the dimension resource, truncated to int for the scroll
        // step.
        StockMsgUtils.clickScroll(mscrollview, type, (int) scrollx);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated and initialised once per fragment instance, so initview is not
        // repeated when the view is recreated.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.stock_lr_layout, container, false);

            initview();

        } else {
            // A cached root view may still be attached to its previous parent, and a view with a
            // parent cannot be added to another container, so it is detached before being
            // returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    /**
     * 初始化界面
     */
    @Override
    public void initview() {
        super.initview();

        // Built after injection so the tab views are non-null. handleClick and the chart listener
        // index it with type.
        array = new LinearLayout[]{layout1, layout2, layout3, layout4, layout5, layout6};

        scrollx = getResources().getDimension(R.dimen.common_85);

        cwchart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps to the next figure and wraps: with six names, type 5 becomes 6, which is
                // above 5, so it resets to 0, and array[0] is passed on as if that tab had been
                // clicked.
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
        // Sets this client's default HTTP cache expiry to zero, so a cached response is not served
        // again for this request.
        http.configDefaultHttpCacheExpiry(0);
        // The URL is the host, the income path from StockBaseFragment, and a request head built
        // from the set code and code held in StockHelper.
        String url = "http://mobnews.example/" + LR_URL
                + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> response) {
                try {
                    // The loading view is hidden before parsing, so a parse error still leaves it
                    // hidden.
                    showLoading(false);
                    // A null result or the literal body null is treated as no data.
                    if (response != null && response.result != null && !"null".equals(response.result)) {
                        Gson gson = new Gson();
                        LinkedTreeMap<String, Object> map = gson.fromJson(response.result, new TypeToken<LinkedTreeMap<String, Object>>() {
                        }.getType());
                        // The list node comes back as generic maps, so it is written to JSON and
                        // read again to get typed CwEntity objects. If the node is missing, Gson
                        // writes null as null and reads it back as null, which ends in the no-data
                        // view.
                        entitys = gson.fromJson(gson.toJson(map.get("list")), new TypeToken<ArrayList<CwEntity>>() {
                        }.getType());

                        if (entitys != null && !entitys.isEmpty()) {
                            // handleData must come first because it sorts the list and fills
                            // unitArray, and the chart scaling reads unitArray.
                            handleData(entitys);
                            cwchart.setList(getChartData(entitys));
                            showNoData(false);
                        } else
                            showNoData(true);

                    } else
                        showNoData(true);
                } catch (Exception e) {
                    // Parse errors are logged and the no-data view is shown.
                    e.printStackTrace();
                    showNoData(true);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure only the loading view is hidden; the content and no-data views keep
                // whatever visibility they had.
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

        // Precondition: list is non-empty, which both callers check; otherwise get(-1) would
        // throw. The entry that CwCompare puts last supplies the tab values.
        CwEntity newEntity = list.get(list.size() - 1);

        // Within this method, this local array of text views hides the inherited tab-layout field
        // of the same name.
        TextView[] array = {text1, text2, text3, text4, text5, text6};

        try {

            double is10000 = StockMsgUtils.str2Number(newEntity.getIs_10000());

            double is20000 = StockMsgUtils.str2Number(newEntity.getIs_20000());

            double is20004 = StockMsgUtils.str2Number(newEntity.getIs_20004());

            double is30000 = StockMsgUtils.str2Number(newEntity.getIs_30000());

            double is40000 = StockMsgUtils.str2Number(newEntity.getIs_40000());

            double is50000 = StockMsgUtils.str2Number(newEntity.getIs_50000());
            // Each figure gets its own unit from its latest value, so two tabs may show different
            // units.
            String unit1 = StockMsgUtils.getUnit(is10000);
            String unit2 = StockMsgUtils.getUnit(is20000);
            String unit3 = StockMsgUtils.getUnit(is20004);
            String unit4 = StockMsgUtils.getUnit(is30000);
            String unit5 = StockMsgUtils.getUnit(is40000);
            String unit6 = StockMsgUtils.getUnit(is50000);

            unitArray = new String[]{unit1, unit2, unit3, unit4, unit5, unit6};

            Double[] values = {is10000, is20000, is20004, is30000, is40000, is50000};
            for (int i = 0; i < array.length; i++) {
                TextView text = array[i];
                double value = values[i];
                // A parsed value of -1 is treated as absent, and that text view keeps its previous
                // text.
                if (-1 != value) {
                    // The value is divided by the rate for its unit before formatting, and the
                    // unit label is then appended.
                    text.setText(DataUtils.rahToStr(value / StockMsgUtils.getRate(unitArray[i])) + unitArray[i]);
                }


            }

            // Shows the first figure's unit. getChartData, called right after by the response
            // handler, replaces it with unitArray[type].
            unit_text.setText(unitArray[0]);

        } catch (NumberFormatException e) {
            // A NumberFormatException stops the update partway. unitArray keeps its earlier value
            // if the parsing fails, and texts not yet written keep their old values.
            e.printStackTrace();
        }

    }

    /**
     * Builds one chart point per period, in list order. Each point is titled with its end date and
     * holds the selected figure scaled by the latest entry's unit.
     */
    private List<CwChartEntity> getChartData(ArrayList<CwEntity> entitys) {
        List<CwChartEntity> result = new ArrayList<>();
        try {
            for (int i = 0; i < entitys.size(); i++) {
                CwEntity entity = entitys.get(i);
                CwChartEntity bean = new CwChartEntity();
                bean.setTitle(entity.getEnd_date());

                // Reads unitArray, so it relies on handleData having run. If unitArray is still
                // null, the exception is caught below and an empty list is returned.
                int rate = StockMsgUtils.getRate(unitArray[type]);

                // Each case reads the field that matches typeNameArray[type]. A -1 value leaves
                // the point without a value, but the point is still added, so every period keeps
                // its slot.
                switch (type) {
                    case 0:
                        double is10000 = StockMsgUtils.str2Number(entity.getIs_10000());
                        if (is10000 != -1) {
                            bean.setValue(DataUtils.rahToStr(is10000 / rate));

                        }
                        break;
                    case 1:
                        double is20000 = StockMsgUtils.str2Number(entity.getIs_20000());
                        if (is20000 != -1) {
                            bean.setValue(DataUtils.rahToStr(is20000 / rate));
                        }
                        break;
                    case 2:
                        double is20004 = StockMsgUtils.str2Number(entity.getIs_20004());
                        if (is20004 != -1) {
                            bean.setValue(DataUtils.rahToStr(is20004 / rate));
                        }
                        break;
                    case 3:
                        double is30000 = StockMsgUtils.str2Number(entity.getIs_30000());
                        if (is30000 != -1) {
                            bean.setValue(DataUtils.rahToStr(is30000 / rate));

                        }
                        break;
                    case 4:
                        double is40000 = StockMsgUtils.str2Number(entity.getIs_40000());
                        if (is40000 != -1) {
                            bean.setValue(DataUtils.rahToStr(is40000 / rate));
                        }
                        break;
                    case 5:
                        double is50000 = StockMsgUtils.str2Number(entity.getIs_50000());
                        if (is50000 != -1) {
                            bean.setValue(DataUtils.rahToStr(is50000 / rate));
                        }
                        break;

                }

                result.add(bean);


            }

            // Keeps the unit label in step with the chart's scale.
            unit_text.setText(unitArray[type]);
        } catch (Exception e) {
            // Any exception ends the loop, and the points built so far are still returned.
            e.printStackTrace();
        }

        return result;
    }

}
