/*
 * Fetches daily K-line entries for code "399300" over a socket request, saves them through
 * AdvDBHelper, and reads close values or row ids back by date or id. initKLineList starts a
 * background thread that requests page 1 of 190 entries. When the reply parses to a non-empty
 * list, the entries are saved and reqKDataFromNet calls itself with flag 1, which only fires the
 * completion callback, so one page is fetched per call. The singleton keeps the Context from its
 * first getInstance call.
 */
package com.velrodor.advisor.portf.kline;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.velrodor.advisor.base.util.AdvDBHelper;
import com.velrodor.advisor.base.util.L;
import com.velrodor.data.HQResultData;
import com.velrodor.data.SocketReqCallBack;
import com.velrodor.data.SocketUtils;
import com.velrodor.data.impl.Parse9506;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * K线数据工具类
 */

public class KLineUtil {

    private static KLineUtil INSTANCE;

    private Context mContext;
    private AdvDBHelper dbHelper;
    private List<KEntity> kLineList;


    public static KLineUtil getInstance(Context context) {
        if(INSTANCE == null){
            INSTANCE = new KLineUtil(context);
        }
        return INSTANCE;
    }

    private KLineUtil(Context context) {
        mContext = context;
        if(dbHelper == null) {
            dbHelper = AdvDBHelper.getInstance(context);
        }
    }

    public KEntity getFirst(){
        return dbHelper.getFirstKData();
    }

    /**
     * 根据日期查询该日期所对应的收盘值
     * @param kdate
     * @return
     */
    public float queryKData(String kdate){
        // Returns 0 both when no row matches and when the database throws, so a missing row looks
        // the same as a close of 0.
        float close = 0f;
        try {
            KEntity kEntity = dbHelper.queryKData(kdate);
            if (kEntity != null) {
                close = kEntity.getClose();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return close;
    }

    /**
     * 根据ID查询K线数据的收盘值
     * @param id
     * @return
     */
    public float queryKData(int id){
        float close = 0f;
        try {
            KEntity kEntity = dbHelper.queryKData(id);
            if(kEntity != null){
                close = kEntity.getClose();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return close;
    }

    public int queryKDataId(String kdate){
        // -1 is the marker for no matching row or a database error.
        int id = -1;
        try {
            KEntity kEntity = dbHelper.queryKData(kdate);
            if(kEntity != null){
                id = kEntity.getId();
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        return id;
    }

    public void initKLineList(final OnDataInitOver odio){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Page 1, page size 190, flag 0, so the first call sends a request.
                reqKDataFromNet(odio, 1, 190, 0);
            }
        }).start();
    }

    private void reqKDataFromNet(final OnDataInitOver odio, final int pageNum, final int pageSize, final int flag){
        // Flag 1 is the end state: it reports completion and sends no further request.
        if(flag == 1){
            if(odio != null) {
                odio.initOver();
            }
            return;
        }
        L.e("开始请求100条K线数据");
        // Page 1 with size 190 gives start index 0, and page 2 would give 190.
        int startxh = (pageNum - 1) * pageSize;
        Map<String, Object> params = new HashMap<>();
        params.put("code", "399300");
        params.put("setcode", "0");
        // The numeric values are stored as short, so a start index above 32767 would wrap to a
        // negative number.
        params.put("ktype", (short) 4);
        params.put("startxh", (short) startxh);
        params.put("reqnum", (short) pageSize);
        params.put("btg", false);
        SocketUtils.send(153, params, new SocketReqCallBack() {
            @Override
            public void onSuccess(HQResultData info) {
                L.e("100条K线数据开始返回");
                try {
                    List<KEntity> kLinesList = new Parse9506().parseKData(info.getAnsBuf());
                    // An empty or unparsable reply ends here without saving, and initOver is never
                    // called, so a waiting caller gets no signal. An exception in the block below
                    // ends the same way.
                    if(kLinesList == null || kLinesList.isEmpty()){
                        return;
                    }
                    for(int i = 0; i<kLinesList.size(); i++){
                        L.e(i + " : " + kLinesList.get(i).getKdate());
                    }
                    dbHelper.saveKLineData(kLinesList);
                    // The call with flag 1 runs only after the save finishes, so the listener is
                    // notified after the data is in the database.
                    reqKDataFromNet(odio, pageNum + 1, pageSize, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A callback run once the fetched page has been stored.
     */
    public interface OnDataInitOver{
        void initOver();
    }
}
