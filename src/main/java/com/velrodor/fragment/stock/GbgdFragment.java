/*
 * Fills the share-capital and shareholder summary for the current stock from three independent GET
 * requests sent through one HttpUtils instance. The first fills text1 and text2 with total and
 * floating share counts, the second fills text3 with a holder count, and the third derives the
 * largest holder's name and the summed holding proportion for text4 and text5. Each callback
 * writes only its own views, so responses may arrive in any order and a failed request just leaves
 * its views unchanged. Tapping ten_holder_layout opens StockHolderActivity with the stock's name
 * and code.
 */
package com.velrodor.fragment.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.velrodor.activity.StockActivity;
import com.velrodor.activity.StockHelper;
import com.velrodor.activity.StockHolderActivity;
import com.velrodor.entity.GbgdEntity;
import com.velrodor.entity.Quote;
import com.velrodor.fragment.util.GdCompare;
import com.velrodor.fragment.util.StockMsgUtils;
import com.velrodor.util.DataUtils;

import java.util.ArrayList;
import java.util.Collections;

public class GbgdFragment extends StockBaseFragment {
    @ViewInject(R.id.ten_holder_layout)
    RelativeLayout ten_holder_layout;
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

    /**
     * Suffixes for the formatted amounts: unit follows share counts, unit2 follows the holder
     * count.
     */
    private String unit = "股";
    private String unit2 = "户";


    /**
     * Bound through the xUtils OnClick annotation; only ten_holder_layout is handled.
     */
    @OnClick({R.id.ten_holder_layout})
    public void btnclick(View view) {
        switch (view.getId()) {
            case R.id.ten_holder_layout:
                //十大股东  （进入新窗口）
                Bundle bundle = null;
                // Name and code come from the Quote that StockActivity received as its "bean"
                // extra.
                try {
                    StockActivity stockActivity = (StockActivity) getActivity();
                    Quote quote = (Quote) stockActivity.getIntent().getSerializableExtra("bean");
                    bundle = new Bundle();
                    bundle.putString("name", quote.getName());
                    bundle.putString("code", quote.getCode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // goActivity runs even after a failure: bundle stays null if the cast to
                // StockActivity fails, or is empty if the extra is missing and quote.getName
                // throws.
                goActivity(StockHolderActivity.class, bundle);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialised once and reused on later calls.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stock_gbgd_layout, container, false);
            initview();
        } else {
            // Detaches a reused view from its previous parent, since Android refuses to add a view
            // that already has one.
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
        // Expiry 0 applies to all three requests below, so none of them is answered from the
        // xUtils cache.
        http.configDefaultHttpCacheExpiry(0);
        String url = "http://data.quotes.example/" + GBGD_URL
                + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    if (info != null && info.result != null) {
                        Gson gson = new Gson();
                        ArrayList<GbgdEntity> mlist = gson.fromJson(info.result, new TypeToken<ArrayList<GbgdEntity>>() {
                        }.getType());
                        if (mlist != null && !mlist.isEmpty()) {
                            // Only the first element is read; Double.parseDouble throws on a null
                            // or non-numeric value, and the catch then leaves text1 or text2 as
                            // they were.
                            GbgdEntity entity = mlist.get(0);
                            text1.setText(DataUtils.amount2Str(Double.parseDouble(entity.getTOT_SHARE()), 2) + unit);
                            text2.setText(DataUtils.amount2Str(Double.parseDouble(entity.getFLOAT_SHARE()), 2) + unit);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        String gdrsurl = "http://data.quotes.example/" + GDRS_URL
                + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        // Holder-count request, built from the same stock query string as the first one with a
        // different path constant.
        http.send(HttpRequest.HttpMethod.GET, gdrsurl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    if (info != null && info.result != null) {
                        Gson gson = new Gson();
                        ArrayList<GbgdEntity> mlist = gson.fromJson(info.result, new TypeToken<ArrayList<GbgdEntity>>() {
                        }.getType());
                        if (mlist != null && !mlist.isEmpty()) {
                            // The holder count is taken from whichever entry GdCompare sorts
                            // first, not from the first entry the server sent.
                            Collections.sort(mlist, new GdCompare());
                            GbgdEntity entity = mlist.get(0);
                            text3.setText(DataUtils.amount2Str(Double.parseDouble(entity.getTOT_HLD_NUM()), 2) + unit2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Top-ten holder request; its response nests the holder list inside an outer object.
        String topurl = "http://data.quotes.example/" + TOP10_URL
                + StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        http.send(HttpRequest.HttpMethod.GET, topurl, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    if (info != null && info.result != null) {
                        Gson gson = new Gson();
                        // The top-level response is an object; a LinkedTreeMap keeps its keys in
                        // JSON order, so the loop below picks the first non-null value.
                        LinkedTreeMap<String, Object> map = gson.fromJson(info.result, new TypeToken<LinkedTreeMap<String, Object>>() {
                        }.getType());
                        Object obj = null;
                        // If every value is null, obj stays null, Gson parses "null" into a null
                        // map, and dutymap.get throws into the outer catch, leaving text4 and
                        // text5 unchanged.
                        for (String key : map.keySet()) {
                            obj = map.get(key);
                            if (obj != null)
                                break;
                        }

                        // Gson has already turned nested JSON into maps and lists, so serialising
                        // obj back to JSON and parsing it again is how the DUTY_1 list becomes
                        // typed GdEntity objects.
                        LinkedTreeMap<String, Object> dutymap = gson.fromJson(gson.toJson(obj), new TypeToken<LinkedTreeMap<String, Object>>() {
                        }.getType());
                        Object dutyobj = dutymap.get("DUTY_1");

                        ArrayList<GdEntity> mlist = gson.fromJson(gson.toJson(dutyobj), new TypeToken<ArrayList<GdEntity>>() {
                        }.getType());

                        if (mlist != null && !mlist.isEmpty()) {
                            // count adds up every parseable HOLD_SHR_PROP, while maxvalue and
                            // maxName track the largest; the strict comparison keeps the earliest
                            // of equal values.
                            float count = 0;
                            float maxvalue = Float.MIN_VALUE;
                            String maxName = "";

                            for (int i = 0; i < mlist.size(); i++) {
                                // The per-entry catch drops only the bad entry: for proportions
                                // "10.5", "x" and "8.2", the "x" entry is skipped, maxName is the
                                // first holder and count is 18.7.
                                try {
                                    GdEntity entity = mlist.get(i);

                                    float shr = Float.parseFloat(entity.getHOLD_SHR_PROP());
                                    if (shr > maxvalue) {
                                        //最大值--持股最多的那个
                                        maxvalue = shr;
                                        maxName = entity.getSHR_HLDR_NAME();
                                    }
                                    count += shr;
                                } catch (NumberFormatException | NullPointerException e) {
                                    e.printStackTrace();
                                }
                            }
                            //持有股份最多的股东
                            text4.setText(maxName);
                            //持股总占比
                            text5.setText(DataUtils.rahToStr(count) + "%");

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Gson target for one DUTY_1 entry; only the name and HOLD_SHR_PROP are read here, and the
     * proportion must be a plain number string to count.
     */
    public class GdEntity {
        private String SHR_HLDR_NAME;
        private String HOLD_SHR_PROP;
        private String HOLD_SHR_VOL;

        public String getSHR_HLDR_NAME() {
            return SHR_HLDR_NAME;
        }

        public void setSHR_HLDR_NAME(String SHR_HLDR_NAME) {
            this.SHR_HLDR_NAME = SHR_HLDR_NAME;
        }

        public String getHOLD_SHR_PROP() {
            return HOLD_SHR_PROP;
        }

        public void setHOLD_SHR_PROP(String HOLD_SHR_PROP) {
            this.HOLD_SHR_PROP = HOLD_SHR_PROP;
        }

        public String getHOLD_SHR_VOL() {
            return HOLD_SHR_VOL;
        }

        public void setHOLD_SHR_VOL(String HOLD_SHR_VOL) {
            this.HOLD_SHR_VOL = HOLD_SHR_VOL;
        }
    }


}
