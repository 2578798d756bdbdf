/*
 * reqdata sends two GETs built from the current stock held in StockHelper and fills one text view
 * from each answer. Each answer is flattened into "key: value" lines, or shown raw when it is not
 * a JSON object.
 */
package com.velrodor.fragment.stock;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.velrodor.R;
import com.velrodor.activity.StockHelper;
import com.velrodor.fragment.util.StockMsgUtils;

import java.util.Map;

/**
 * Company profile (公司简介) of the F10 pages: the company's information (GSMC_URL) and the plates
 * it belongs to (GSJJ_URL), each shown as its fields, one per line.
 */
public class GsjjFragment extends StockBaseFragment {
    @ViewInject(R.id.gsjj_info)
    private TextView infoText;
    @ViewInject(R.id.gsjj_plate)
    private TextView plateText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused; on later calls it is first removed from its old
        // parent, because a view that already has a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stock_gsjj_layout, container, false);
            initview();
        } else {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void reqdata() {
        HttpUtils http = new HttpUtils();
        // A cache expiry of 0 keeps the shared HttpUtils from serving an earlier answer, so each
        // reqdata fetches fresh data.
        http.configDefaultHttpCacheExpiry(0);
        String head = StockMsgUtils.getReqHead(StockHelper.SETCODE_STR, StockHelper.CODE_STR);
        // The two requests run independently and may finish in either order; each callback writes
        // only its own view.
        show(http, "http://data.quotes.example/" + GSMC_URL + head, infoText);
        show(http, "http://data.quotes.example/" + GSJJ_URL + head, plateText);
    }

    private void show(HttpUtils http, String url, final TextView target) {
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                if (info == null || info.result == null || target == null) {
                    return;
                }
                try {
                    // LinkedTreeMap keeps the JSON key order, so lines appear in the server's
                    // order; numbers come back as doubles, so 5 shows as 5.0.
                    LinkedTreeMap<String, Object> map = new Gson().fromJson(info.result,
                            new TypeToken<LinkedTreeMap<String, Object>>() {
                            }.getType());
                    StringBuilder sb = new StringBuilder();
                    for (Map.Entry<String, Object> e : map.entrySet()) {
                        sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
                    }
                    target.setText(sb.toString().trim());
                } catch (Exception e) {
                    // A body that is not a JSON object lands here and is shown as received. So
                    // does the literal null, because fromJson then returns null and entrySet
                    // throws.
                    target.setText(info.result);
                }
            }
        });
    }
}
