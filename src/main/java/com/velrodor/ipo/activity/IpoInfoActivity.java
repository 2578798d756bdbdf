/*
 * Shows details for one new share issue. onCreate binds the views and reads the "sc" and "name"
 * extras, then requests data using "sc" over OkHttp. The response body goes as a Message to
 * mHandler, which parses it on the thread that created the activity and passes the first
 * IpoInfoEntity to handleData. handleData fills the process rows, the data rows and the business
 * and summary texts. initview must run before reqdata, because reqdata reads the sc field that
 * initview sets.
 */
package com.velrodor.ipo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.velrodor.R;
import com.velrodor.activity.BaseFragmentActivity;
import com.velrodor.ipo.entity.IpoInfoEntity;
import com.velrodor.ipo.utils.IpoHelper;
import com.velrodor.util.DataUtils;
import com.velrodor.util.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 新股信息（新股打新）
 */

public class IpoInfoActivity extends BaseFragmentActivity implements View.OnClickListener, IpoHelper {
    private TextView name;
    private TextView processTv1;
    private TextView processTv2;
    private TextView processTv3;
    private TextView processTv4;
    private TextView processTv5;
    private TextView processTv6;
    private TextView processTv7;
    private TextView dataTv1;
    private TextView dataTv2;
    private TextView dataTv3;
    private TextView dataTv4;
    private TextView dataTv5;
    private TextView dataTv6;
    private TextView tvBusiness;
    private TextView tvSummary;
    /**
     * Code from the launching intent's extras. It stays null when there are no extras, and then no
     * request is made.
     */
    private String sc;
    private String stockName;
    private Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ipo_info_layout);
        // initview reads the sc extra that reqdata needs, so these two calls must stay in this
        // order.
        initview();
        reqdata();
    }

    /**
     * Without a non-empty sc nothing is requested, and every view keeps its layout text.
     */
    private void reqdata() {
        if (sc != null && !"".equals(sc)) {
            OkHttpUtils.getInstance().get("http://api.example/ipo/info/" + sc, new Callback() {
                @Override
                public void onFailure(Request request, IOException e) {

                }

                @Override
                public void onResponse(Response response) throws IOException {
                    // The body is read only on success. Any other status just closes it, so no
                    // Message is sent.
                    if (response.isSuccessful()) {
                        String jsonstr = response.body().string();
                        // A blank body or the literal text "null" would give no entity, so it is
                        // dropped here rather than sent to the handler.
                        if (jsonstr != null && !"".equals(jsonstr) && !"null".equals(jsonstr.trim())) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            msg.obj = jsonstr;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        response.body().close();
                    }
                }
            });
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. That
     * keeps view updates off OkHttp's callback thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        String jsonstr = String.valueOf(msg.obj);
                        // The JSON is read in three passes. The outer array becomes generic maps,
                        // its first element is written back to JSON to get a map, and that map's
                        // "iss" value is written back again and read as a list of IpoInfoEntity.
                        ArrayList<?> array = gson.fromJson(jsonstr, new TypeToken<ArrayList<?>>(){}.getType());
                        if (array != null && !array.isEmpty()) {
                            LinkedTreeMap<String, Object> treeMap = gson.fromJson(gson.toJson(array.get(0)), new TypeToken<LinkedTreeMap<String, Object>>(){}.getType());
                            // When "iss" is absent, toJson(null) gives "null", which parses to a
                            // null list, so handleData is not called.
                            ArrayList<IpoInfoEntity> mlist = gson.fromJson(gson.toJson(treeMap.get("iss")), new TypeToken<ArrayList<IpoInfoEntity>>(){}.getType());
                            if (mlist != null && !mlist.isEmpty()) {
                                IpoInfoEntity infoEntity = mlist.get(0);
                                handleData(infoEntity);
                            }
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Every null or empty value is shown as "--", except the business and summary texts, which
     * keep their current text.
     */
    private void handleData(IpoInfoEntity infoEntity) {
        String code = "";
        try {
            String sc = infoEntity.getSc();
            // Drops the first two characters of sc, so a value such as AB600000 becomes 600000.
            // When sc is null or shorter than two characters the exception is caught, code stays
            // "", and the row shows "--".
            code = sc.substring(2, sc.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 申购流程
        TextView[] processArray = new TextView[7];
        processArray[0] = processTv1;
        processArray[1] = processTv2;
        processArray[2] = processTv3;
        processArray[3] = processTv4;
        processArray[4] = processTv5;
        processArray[5] = processTv6;
        processArray[6] = processTv7;
        // Each index pairs with the same index in processArray. Reordering one array without the
        // other puts values in the wrong views.
        String[] processVal = new String[7];
        processVal[0] = infoEntity.getCn();
        processVal[1] = code;
        processVal[2] = infoEntity.getOac();
        processVal[3] = infoEntity.getOad();
        processVal[4] = infoEntity.getOdd();
        processVal[5] = infoEntity.getOar();
        processVal[6] = infoEntity.getLd();
        for (int i = 0; i < processArray.length; i++) {
            TextView textview = processArray[i];
            String value = processVal[i];
            if (value != null && !"".equals(value)) {
                textview.setText(value);
            } else {
                textview.setText("--");
            }
        }
        // 打新数据
        TextView[] dataArray = new TextView[]{dataTv1,dataTv2,dataTv3,dataTv4,dataTv5,dataTv6};
        String price = "";
        String rate = "";
        String amount = "";
        String iAmount = "";
        String numUpLimit = "";
        String amountUpLimit = "";
        // All six conversions share one try. If one Float.parseFloat fails, for example ppca is
        // "abc", then rate and every value after it stay "" and show "--", while the values
        // already set are kept.
        try {
            String ip = infoEntity.getIp();
            if (ip != null && !"".equals(ip)) {
                // Here and for ppca, rahToStr is called with 2 and -1. The three count fields
                // below use the single-argument form.
                price = DataUtils.rahToStr(Float.parseFloat(ip), 2, (short) -1) + "元";
            }
            String ppca = infoEntity.getPpca();
            if (ppca != null && !"".equals(ppca)) {
                rate = DataUtils.rahToStr(Float.parseFloat(ppca), 2, (short) -1);
            }
            String isn = infoEntity.getIsn();
            if (isn != null && !"".equals(isn)) {
                amount = DataUtils.rahToStr(Float.parseFloat(isn)) + "万股";
            }
            String posn = infoEntity.getPosn();
            if (posn != null && !"".equals(posn)) {
                iAmount = DataUtils.rahToStr(Float.parseFloat(posn)) + "万股";
            }
            String oace = infoEntity.getOace();
            if (oace != null && !"".equals(oace)) {
                numUpLimit = DataUtils.rahToStr(Float.parseFloat(oace)) + "股";
            }
            // The purchase limit costs oace times ip, so both are needed. For example, 15000 and
            // 10.5 give 157500.0, which amount2Str formats with 2 as its second argument.
            if (oace != null && !"".equals(oace) &&
                    (ip != null && !"".equals(ip))) {
                // The product is computed in float and only then widened to double.
                double amountTotal = Float.parseFloat(oace) * Float.parseFloat(ip);
                amountUpLimit = DataUtils.amount2Str(amountTotal, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must keep the order of dataArray: price, rate, amount, iAmount, numUpLimit,
        // amountUpLimit.
        String[] dataVal = new String[]{price,rate,amount,iAmount,numUpLimit,amountUpLimit};
        for (int i = 0; i< dataArray.length; i++) {
            TextView text = dataArray[i];
            String value = dataVal[i];
            if (value != null && !"".equals(value)) {
                text.setText(value);
            } else {
                text.setText("--");
            }
        }
        // 业务与简介
        String business = infoEntity.getMb();
        if (business != null && !"".equals(business)) {
            tvBusiness.setText(business);
        }
        String bd = infoEntity.getBd();
        if (bd != null && !"".equals(bd)) {
            tvSummary.setText(bd);
        }
    }

    private void initview() {
        name = (TextView) findViewById(R.id.name);
        findViewById(R.id.back_btn).setOnClickListener(this);

        processTv1 = (TextView) findViewById(R.id.process_tv1);
        processTv2 = (TextView) findViewById(R.id.process_tv2);
        processTv3 = (TextView) findViewById(R.id.process_tv3);
        processTv4 = (TextView) findViewById(R.id.process_tv4);
        processTv5 = (TextView) findViewById(R.id.process_tv5);
        processTv6 = (TextView) findViewById(R.id.process_tv6);
        processTv7 = (TextView) findViewById(R.id.process_tv7);

        dataTv1 = (TextView) findViewById(R.id.data_tv1);
        dataTv2 = (TextView) findViewById(R.id.data_tv2);
        dataTv3 = (TextView) findViewById(R.id.data_tv3);
        dataTv4 = (TextView) findViewById(R.id.data_tv4);
        dataTv5 = (TextView) findViewById(R.id.data_tv5);
        dataTv6 = (TextView) findViewById(R.id.data_tv6);

        tvSummary = (TextView) findViewById(R.id.tv_summary);
        tvBusiness = (TextView) findViewById(R.id.tv_business);
        // Both extras are optional. Without them sc stays null and the title keeps its layout
        // text.
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            sc = bundle.getString("sc");
            stockName = bundle.getString("name");
            if (stockName != null && !"".equals(stockName)) {
                name.setText(stockName);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener, so the default branch does
        // nothing.
        switch (view.getId()) {
            case R.id.back_btn:// 返回按钮
                finish();
                break;
            default:
                break;
        }
    }
}
