/*
 * Requests a list of BsEntity rows for the current StockHelper codes and turns the first row into
 * a level from 0 to 2 through StockMsgUtils.getZjdlRate. That level is shown as a quoted label and
 * as one of three pointer images. Only reqdata does network work; onCreateView and initview just
 * build or reuse the view.
 */
package com.velrodor.fragment.stock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.velrodor.entity.BsEntity;
import com.velrodor.fragment.util.StockMsgUtils;

import java.util.ArrayList;

public class ZjdlFragment extends StockBaseFragment {

    private Context mContext;
    private Bitmap bitmap;
    @ViewInject(R.id.zj_type)
    TextView zj_type;

    @ViewInject(R.id.point_30)
    ImageView point_30;
    @ViewInject(R.id.point_90)
    ImageView point_90;
    @ViewInject(R.id.point_150)
    ImageView point_150;

    /**
     * Indexed by the level from getZjdlRate, in the same order as point_30, point_90 and
     * point_150.
     */
    private String[] kpType = {"轻微", "一般", "剧烈"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The first call inflates and initializes; later calls detach the kept view from its old
        // parent before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.stock_zjdl_layout, container, false);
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

        bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.zjdl_point)).getBitmap();

    }

    @Override
    public void reqdata() {
        super.reqdata();
        HttpUtils http = new HttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        String url = "http://www.stockportal.example/new_media/jgt/getSpeedDialExpr?gscode=%E8%B5%84%E9%87%91%E5%8A%A8%E5%8A%9B&gpcode=";
        // Short.parseShort throws NumberFormatException before any request is sent if SETCODE_STR
        // is not a number in short range.
        url += StockMsgUtils.getReqHead(Short.parseShort(StockHelper.SETCODE_STR), StockHelper.CODE_STR);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                showLoading(false);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    showLoading(false);
                    // With no body the loading view is hidden, but neither the data nor the
                    // no-data view changes.
                    if (responseInfo == null || responseInfo.result == null) {
                        return;
                    }
                    Gson gson = new Gson();
                    ArrayList<BsEntity> entitys = gson.fromJson(responseInfo.result,
                            new TypeToken<ArrayList<BsEntity>>() {
                            }.getType());
                    if (entitys == null || entitys.isEmpty()) {
                        showNoData(true);
                    } else {
                        showNoData(false);

                        ImageView[] imgarray = new ImageView[]{point_30, point_90, point_150};
                        // Only the first row is used; later rows are ignored.
                        BsEntity entity = entitys.get(0);
                        int result = StockMsgUtils.getZjdlRate(entity);
                        // A level of -1 returns early, leaving the label and pointers from any
                        // earlier response. A level above 2 would throw on kpType and be caught
                        // below.
                        if (result != -1) {
                            zj_type.setText("\"" + kpType[result] + "\"状态");
                        } else {
                            return;
                        }

                        // Show only the pointer matching the rate level
                        for (int i = 0; i < imgarray.length; i++) {
                            // Every image is hidden first, so a pointer from an earlier response
                            // does not stay visible. Example: level 1 leaves only point_90 shown.
                            ImageView imageview = imgarray[i];
                            imageview.setVisibility(View.GONE);
                            if (i == result) {
                                imageview.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                } catch (Exception e) {
                    // Errors such as malformed JSON are only printed; the no-data view is not
                    // shown for them.
                    e.printStackTrace();
                }
            }
        });
    }

}
