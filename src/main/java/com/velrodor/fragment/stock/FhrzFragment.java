/*
 * Shows up to five dividend and share-distribution rows for the current stock. reqdata fetches a
 * JSON array for the stock named by StockHelper's set code and code, and Gson maps it to FhEntity
 * objects. handleData then rebuilds the layout container with one inflated row per entry, showing
 * the year from end_date, a plan text built by getPlan, and ex_divi_date. The inflated root view
 * is kept in the inherited rootView and reused across onCreateView calls.
 */
package com.velrodor.fragment.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class FhrzFragment extends StockBaseFragment {

    /**
     * Container that handleData empties and refills, so it only holds rows from the latest usable
     * response.
     */
    @ViewInject(R.id.layout)
    LinearLayout layout;

    /**
     * Activity captured in onCreateView; handleData uses it to get a LayoutInflater for each row.
     */
    private Context mcontext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mcontext = getActivity();
        // The view is inflated and initialised only on the first call; later calls reuse it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stock_fhrz_layout, container, false);
            initview();
        } else {
            // A reused view may still be attached to the container of an earlier call, and Android
            // refuses to add a view that already has a parent, so it is detached first.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }


    @Override
    public void initview() {
        super.initview();
    }

    @Override
    public void reqdata() {
        HttpUtils http = new HttpUtils();
        // Cache expiry 0 keeps xUtils from answering this GET from its cache, so each call fetches
        // current data.
        http.configDefaultHttpCacheExpiry(0);
        String url = "http://data.quotes.example/" + FHRZ_URL
                + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            // Failures are ignored, leaving whatever rows are already shown.
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    if (info != null && info.result != null) {
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
                        // FhEntity elements rather than maps.
                        List<FhEntity> mlist = gson.fromJson(info.result, new TypeToken<ArrayList<FhEntity>>() {
                        }.getType());
                        // A null or empty list skips handleData, so the old rows stay on screen.
                        if (mlist != null && !mlist.isEmpty()) {
                            // Keeps the first five entries in server order; with 8 entries,
                            // indices 0 to 4 are shown.
                            if (mlist.size() > 5) {
                                //只取前5条
                                mlist = mlist.subList(0, 5);
                            }
                            handleData(mlist);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces all existing rows with one inflated stock_fhrz_data_item per entity, in list order.
     */
    private void handleData(List<FhEntity> mlist) {
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        for (int i = 0; i < mlist.size(); i++) {
            FhEntity entity = mlist.get(i);
            // Inflating with attachToRoot false gives the row layout params from layout, while
            // addView below attaches it exactly once.
            View view = LayoutInflater.from(mcontext).inflate(R.layout.stock_fhrz_data_item, layout, false);
            TextView text1 = (TextView) view.findViewById(R.id.text1);
            TextView text2 = (TextView) view.findViewById(R.id.text2);
            TextView text3 = (TextView) view.findViewById(R.id.text3);
            text1.setText(StockMsgUtils.getYear(entity.getEnd_date()));
            text2.setText(getPlan(entity.getBonus_shr(), entity.getCap_shr(), entity.getCash_bt()));
            text3.setText(entity.getEx_divi_date());
            layout.addView(view);
        }
    }

    /**
     * Builds the plan text per 10 shares: each non-empty field adds its own segment in the fixed
     * order bonus_shr (送…股), cap_shr (转…股), cash_bt (派…元), with numbers formatted by
     * DataUtils.rahToStr. For bonus "3", cap "" and cash "2" the result is 每10送…股派…元 with both
     * numbers in rahToStr's format; all three empty give just 每10.
     */
    private String getPlan(String bonus_shr, String cap_shr, String cash_bt) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append("每10");
            if (bonus_shr != null && !"".equals(bonus_shr)) {
                float f_bonus = Float.parseFloat(bonus_shr);
                buffer.append("送").append(DataUtils.rahToStr(f_bonus)).append("股");
            }
            if (cap_shr != null && !"".equals(cap_shr)) {
                float f_cap = Float.parseFloat(cap_shr);
                buffer.append("转").append(DataUtils.rahToStr(f_cap)).append("股");
            }
            if (cash_bt != null && !"".equals(cash_bt)) {
                float f_cash = Float.parseFloat(cash_bt);
                buffer.append("派").append(DataUtils.rahToStr(f_cash)).append("元");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return buffer.toString();
    }


    /**
     * Gson target for one array element; field names match the JSON keys, and all values stay
     * strings until they are parsed for display.
     */
    class FhEntity {
        private String bonus_shr;
        private String cap_shr;
        private String cash_bt;
        private String end_date;//年份
        private String ex_divi_date;

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getBonus_shr() {
            return bonus_shr;
        }

        public void setBonus_shr(String bonus_shr) {
            this.bonus_shr = bonus_shr;
        }

        public String getCap_shr() {
            return cap_shr;
        }

        public void setCap_shr(String cap_shr) {
            this.cap_shr = cap_shr;
        }

        public String getCash_bt() {
            return cash_bt;
        }

        public void setCash_bt(String cash_bt) {
            this.cash_bt = cash_bt;
        }

        public String getEx_divi_date() {
            return ex_divi_date;
        }

        public void setEx_divi_date(String ex_divi_date) {
            this.ex_divi_date = ex_divi_date;
        }
    }
}
