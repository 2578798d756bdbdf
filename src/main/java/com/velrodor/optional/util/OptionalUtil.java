/*
 * Keeps a stock watchlist in step between the local database reached through DBHelper and a remote
 * service, and builds the packed strings used to request quotes. The list, sort-order and news
 * reads go out asynchronously through HttpUtils with caching off. Every path of those three,
 * failures included, ends in exactly one callback on OptionalBaseFragment. Add, delete, reorder
 * and compare each run on a new background thread and write the database, and add, delete and
 * reorder also call the server synchronously through HttpTransportClient. Two preference keys link
 * the methods: getTimeInterval stores a clock offset that setmOperTime reads, and buildReqParam
 * calls setmOperTime before every add or delete, so the offset should be fetched first. setMType
 * assigns the category number that getLocalOptionals filters by and addEvent turns into analytics
 * events.
 */
package com.velrodor.optional.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.velrodor.activity.StockHelper;
import com.velrodor.data.DataParse;
import com.velrodor.data.SocClient;
import com.velrodor.db.DBHelper;
import com.velrodor.entity.FundFlowEntity;
import com.velrodor.fragment.OptionalBaseFragment;
import com.velrodor.fragment.util.StockUtils;
import com.velrodor.home.activity.StockAdviceActivity;
import com.velrodor.httpclient.HttpTransportClient;
import com.velrodor.openaccount.util.HttpUtil;
import com.velrodor.optional.module.Optional;
import com.velrodor.optional.module.OptionalInformation;
import com.velrodor.optional.module.OptionalSort;
import com.velrodor.personal.activity.PersonalCenterApp;
import com.velrodor.personal.module.User;
import com.velrodor.shareperfence.SharePerfenceUtil;
import com.velrodor.trade.util.Base64Util;
import com.velrodor.trade.util.StringUtils;
import com.velrodor.util.DataUtils;
import com.velrodor.util.UMengUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 自选股相关方法封装类
 *
 */
public class OptionalUtil {

    /**
     * 获取本地自选股列表
     *
     * @param context
     * @param uid
     */
    public static ArrayList<Optional> getLocalOptionals(Context context, String uid, int type) {
        // Reads every stored row. A type of -1 keeps them all, and any other value keeps only rows
        // whose mType equals it, as assigned by setMType.
        List<Optional> optionalAllList = DBHelper.getInstance(context).queryAll();
        ArrayList<Optional> optionalList = new ArrayList<>();
        // A null answer from the database yields an empty list, so callers always get a fresh,
        // non-null list.
        if (optionalAllList != null) {
            if (type != -1) {
                for (Optional op : optionalAllList) {
                    if (op.getMType() == type) {
                        optionalList.add(op);
                    }
                }
            } else {
                optionalList.addAll(optionalAllList);
            }
        }
        return optionalList;
    }

    /**
     * 获取服务器自选股列表
     *
     * @param context
     * @param uid
     */
    public static void getServerOptionals(Context context, String uid, String op_time, String sel_num, final OptionalBaseFragment fragment) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("USER_ID", uid);
        params.addBodyParameter("OP_TIME", op_time);
        params.addBodyParameter("SEL_NUM", sel_num);
        HttpUtils http = HttpUtil.getDefaultHttpUtils();
        // Zero expiry stops the HttpUtils instance from answering from its cache, so each call
        // reaches the server; the same setting is made before every request below.
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.POST, "http://login.stockapp.example/uprest/optionalstock/getoptionalstock", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // Network failure reports null, the same value used for "result=1" and for decode
                // errors, so the fragment cannot tell these cases apart by the argument.
                fragment.queryOptionalListDone(null);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                if (info != null && info.result != null) {
                    Gson gson = new Gson();
                    List<Optional> optionalList = new ArrayList<>();
                    {
                        String receive = info.result;
                        // receive格式 result=1 或者 result=2&param=xxxx
                        String resultCode;
                        // Example: for "result=2&param=abc", "result=" starts at 0, so the code
                        // starts at 7 and ends before the "&" at 8, giving "2". For "result=1"
                        // there is no "&" and the whole rest, "1", is taken.
                        if (receive.indexOf("&") == -1) {//result=1,或者=2而且后面无数据时
                            resultCode = receive.substring(receive.indexOf("result=") + "result=".length());
                        } else {
                            resultCode = receive.substring(receive.indexOf("result=") + "result=".length(), receive.indexOf("&"));
                        }
                        // Code 1 reports null and code 2 carries a list. Any other code reports
                        // the empty list created above, which looks to the fragment like a
                        // watchlist with no stocks.
                        if ("1".equals(resultCode)) {
                            fragment.queryOptionalListDone(null);
                        } else if ("2".equals(resultCode)) {
                            // The payload after "param=" is URL-decoded, then Base64-decoded, then
                            // read as a JSON array of Optional, the reverse of the packing done in
                            // buildReqParam.
                            String s = receive.substring(receive.indexOf("param=") + "param=".length());
                            try {
                                s = Base64Util.decoderBASE64(URLDecoder.decode(s, "UTF-8"));
                                optionalList = gson.fromJson(s, new TypeToken<List<Optional>>() {
                                }.getType());
                                // Items equal under Optional.equals are collapsed to their first
                                // occurrence, and each survivor gets its category from setMType so
                                // the type filters work on server data too.
                                List<Optional> withoutDuplicate = removeDuplicate(optionalList);
                                for (Optional o : withoutDuplicate) {
                                    setMType(o);
                                }
                                fragment.queryOptionalListDone(withoutDuplicate);
                            } catch (Exception e) {
                                e.printStackTrace();
                                fragment.queryOptionalListDone(null);
                            }
                        } else {
                            fragment.queryOptionalListDone(optionalList);
                        }
                    }
                } else {
                    fragment.queryOptionalListDone(null);
                }
            }

        });
    }


    /**
     * 获取自选股的排序
     *
     * @param context
     * @param userID
     */
    public static void getOptionalSorts(final List<Optional> serverOptionals, final Context context, final String userID, final OptionalBaseFragment fragment) {

        // The user id is appended to the query string without any encoding.
        final String url = "http://login.stockapp.example/uprest/optionalstock/getoptionalstockorder?userId=" + userID;
        HttpUtils http = HttpUtil.getDefaultHttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Every failure path in this method hands back the unsorted server list, so the
                // fragment always gets a list to show.
                fragment.queryOptionalSortDone(serverOptionals);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                if (info != null && info.result != null) {
                    String optionalSortStr = info.result;
                    if (StringUtils.isEmpty(optionalSortStr)) {
                        fragment.queryOptionalSortDone(serverOptionals);
                    } else {
                        try {
                            Gson gson = new Gson();
                            List<OptionalSort> optionalSortsList = gson.fromJson(optionalSortStr, new TypeToken<List<OptionalSort>>() {
                            }.getType());

                            if (optionalSortsList != null && !optionalSortsList.isEmpty()) {
                                // Only the first sort record's GPS string is read. It is a
                                // comma-separated list of entries, each one character for the
                                // market followed by the stock code, the form modifyOptionalSort
                                // writes.
                                String gps = optionalSortsList.get(0).getGPS();
                                List<Optional> optionalCloudsSorts = new ArrayList<>();
                                List<Optional> optionalCloudsMoreSorts = new ArrayList<>();
                                if (StringUtils.isNotEmpty(gps)) {
                                    String[] sortArr = null;
                                    // A string without commas is treated as one entry, so both
                                    // branches yield an array of entries.
                                    if (gps.contains(",")) {
                                        sortArr = gps.split(",");
                                    } else {
                                        sortArr = new String[1];
                                        sortArr[0] = gps;
                                    }
                                    for (int i = 0; i < sortArr.length; i++) {
                                        // Empty pieces, such as the one between two adjacent
                                        // commas, are skipped.
                                        if (sortArr[i].length() > 0) {
                                            // The leading character becomes a market number
                                            // through DataUtils.charToInt and must match IMarketID
                                            // along with the label. The first matching server item
                                            // is taken, and the contains check keeps it from being
                                            // added twice if the string repeats an entry.
                                            String setcode = sortArr[i].substring(0, 1);
                                            String code = sortArr[i].substring(1);
                                            setcode = String.valueOf(DataUtils.charToInt(setcode));
                                            for (Optional op : serverOptionals) {
                                                if (Integer.parseInt(setcode) == (op.getIMarketID()) && code.equals(op.getSzLable())) {
                                                    if (!optionalCloudsSorts.contains(op)) {
                                                        optionalCloudsSorts.add(op);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // Server items the sort string does not name keep their server
                                    // order and go after the sorted ones. For example, server
                                    // items [A, B, C] and a string naming C then A give [C, A, B].
                                    for (Optional op : serverOptionals) {
                                        if (!optionalCloudsSorts.contains(op)) {
                                            optionalCloudsMoreSorts.add(op);
                                        }
                                    }
                                    // If no entry matched any server item, the server list is
                                    // returned unchanged.
                                    if (!optionalCloudsSorts.isEmpty()) {
                                        List<Optional> optionalCloudsList = new ArrayList<>();
                                        optionalCloudsList.addAll(optionalCloudsSorts);
                                        optionalCloudsList.addAll(optionalCloudsMoreSorts);
                                        fragment.queryOptionalSortDone(optionalCloudsList);
                                    } else {
                                        fragment.queryOptionalSortDone(serverOptionals);
                                    }
                                } else {
                                    fragment.queryOptionalSortDone(serverOptionals);
                                }
                            } else {
                                fragment.queryOptionalSortDone(serverOptionals);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            fragment.queryOptionalSortDone(serverOptionals);
                        }
                    }
                } else {
                    fragment.queryOptionalSortDone(serverOptionals);
                }
            }
        });
    }

    /**
     * 比较本地自选股和服务端自选股是否一致，如果不一致，进行同步处理
     *
     * @param serverList
     */
    public static void compareOptionals(final Context context, final List<Optional> dbList,
                                        final List<Optional> serverList) {
        // Runs on a new thread and reports nothing back. Afterwards the database holds exactly the
        // rows matching serverList under Optional.equals.
        new Thread(new Runnable() {
            public void run() {
                ArrayList<Optional> needAddItems = new ArrayList<Optional>();
                ArrayList<Optional> needDeleteItems = new ArrayList<Optional>();
                // With dbList null nothing is synced at all.
                if (dbList != null) {
                    // Membership uses List.contains and so Optional.equals, which scans the other
                    // list once per item.
                    for (Optional op : serverList) {
                        if (!dbList.contains(op)) {
                            needAddItems.add(op);
                        }
                    }
                    for (Optional op : dbList) {
                        if (!serverList.contains(op)) {
                            needDeleteItems.add(op);
                        }
                    }
                    for (Optional op : needDeleteItems) {
                        // queryBySZ re-checks each row, so a row that is already gone is not
                        // deleted and a row already present is not saved twice.
                        Optional opt = DBHelper.getInstance(context).queryBySZ(op);
                        if (opt != null) {
                            DBHelper.getInstance(context).delete(op);
                        }
                    }
                    for (Optional op : needAddItems) {
                        Optional opt = DBHelper.getInstance(context).queryBySZ(op);
                        if (opt == null) {
                            // Newly added rows are stamped with the current time in milliseconds
                            // as their creation time.
                            op.setTCtime(new Date().getTime());
                            DBHelper.getInstance(context).save(op);
                        }
                    }

                    // After the adds and deletes the rows are read again. Each row matching a
                    // server item by market id and label gets that item's position as mIndex, so
                    // the server's third item gets mIndex 2 and local order follows server order.
                    List<Optional> dbSyncList = DBHelper.getInstance(context).queryAll();
                    List<Optional> comparedList = new ArrayList<Optional>();

                    for (int i = 0; i < serverList.size(); i++) {
                        Optional op = serverList.get(i);
                        for (Optional nop : dbSyncList) {
                            if (op.getIMarketID() == nop.getIMarketID()
                                    && op.getSzLable().equals(nop.getSzLable())) {
                                nop.setMIndex(i);
                                DBHelper.getInstance(context).update(nop);
                                comparedList.add(nop);
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * 获取自选股的行情
     *
     * @param optionalList
     * @param client
     */
    public static void getMarketInfo(final SocClient client, final Context context, final List<Optional> optionalList,
                                     final OptionalBaseFragment fragment) {
        // Runs on a new thread. The quote request goes out through the SocClient, and its answer
        // is handled by StockHelper.mHandler, which is given the fragment and list to report to.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    List<Optional> dataList = new ArrayList<>();

                    // Without a network, or when no entry could be built, the fragment gets the
                    // list back unchanged straight away.
                    if (StockUtils.isNetWorkConnected(context)) {
                        DataParse dp = new DataParse();
                        String marketInfo = buildMarketPara(optionalList);
                        if (StringUtils.isEmpty(marketInfo)) {
                            fragment.queryOptionalMarketDone(optionalList);
                        } else {
                            // Request type 101 carries a random id: Math.random() is below 1, so
                            // the value scaled by 9000 and shifted by 1000 stays from 1000 to 9999
                            // after the int cast. The count sent is the list size cast to short.
                            client.reqCombExpandJSON(101, (int) (Math.random() * 9000 + 1000), marketInfo, (short) optionalList.size());
                            StockHelper.mHandler.setOptionalbasefragment(fragment);
                            StockHelper.mHandler.setOptionalList(optionalList);
                        }
                    } else {
                        fragment.queryOptionalMarketDone(optionalList);
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so the fragment gets no callback on that path.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 构造请求行情参数
     * flag[0]为false时跳过市场代码为2的股票
     *
     * @param optionalList
     * @return
     */
    public static String buildMarketPara(List<Optional> optionalList, boolean... flag) {
        // Entries are run together with no separator. Each is the market id as at least two digits
        // followed by the label as 22 characters: market 1 gives "01" and market 12 gives "12",
        // each followed by its label.
        StringBuilder marketInfo = new StringBuilder();
        for (Optional op : optionalList) {
            // Only an explicit false as the first flag skips market 2. No flag, or true, keeps
            // every market.
            if (flag != null && flag.length > 0 && !flag[0]) {
                if (op.getIMarketID() == 2) {
                    continue;
                }
            }
            // A label of exactly 22 characters goes in as is. A shorter one is widened by
            // OptionalOperation.addNullForNum to 22, and a longer one is left out entirely, market
            // id included.
            if (op.getSzLable().length() == 22) {
                if ((op.getIMarketID() + "").length() == 1) {
                    marketInfo.append("0" + op.getIMarketID());
                } else {
                    marketInfo.append(op.getIMarketID());
                }
                marketInfo.append(op.getSzLable());
            } else if ((op.getSzLable().length() < 22)) {
                if ((op.getIMarketID() + "").length() == 1) {
                    marketInfo.append("0" + op.getIMarketID());
                } else {
                    marketInfo.append(op.getIMarketID());
                }
                marketInfo.append(OptionalOperation.addNullForNum(op.getSzLable(), 22));
            }
        }
        return marketInfo.toString();
    }


    /**
     * 构造请求行情参数
     *
     * @param fundList
     * @return
     */
    public static String buildMarketPara2(List<FundFlowEntity> fundList) {
        // Builds the same layout as buildMarketPara for fund-flow entries, with the setcode cast
        // to int before it is written.
        StringBuilder marketInfo = new StringBuilder();
        for (FundFlowEntity en : fundList) {
            if (en.getCode().length() == 22) {
                int setCode = (int) en.getSetcode();
                if ((setCode + "").length() == 1) {
                    marketInfo.append("0" + setCode);
                } else {
                    marketInfo.append(setCode);
                }
                marketInfo.append(en.getCode());
            } else if ((en.getCode().length() < 22)) {
                int setCode = (int) en.getSetcode();
                if ((setCode + "").length() == 1) {
                    marketInfo.append("0" + setCode);
                } else {
                    marketInfo.append(setCode);
                }
                marketInfo.append(OptionalOperation.addNullForNum(en.getCode(), 22));
            }
        }
        return marketInfo.toString();
    }

    /**
     * 获取本地时间与服务器时间的差值（秒）并保存，失败时保存0
     *
     * @param context
     */
    public static void getTimeInterval(final Context context) {
        String url = "http://login.stockapp.example/uprest/optionalstock/gettime";
        HttpUtils http = HttpUtil.getDefaultHttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                SharePerfenceUtil.getInstance(context).setLongValue(
                        "OPTIONA_SERVER_TIME_INTERVAL", 0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> info) {
                try {
                    if (info != null && info.result != null) {
                        String receive = info.result;
                        // The reply carries the server time in seconds after "param=", URL-encoded
                        // and then Base64-encoded, so it is decoded in reverse order.
                        String s = receive.substring(receive.indexOf("param=") + "param=".length());
                        s = Base64Util.decoderBASE64(URLDecoder.decode(s, "UTF-8"));
                        long serverDate = Long.parseLong(s);
                        long now = new Date().getTime();
                        // Gives the offset in seconds, positive when the local clock is ahead. For
                        // example, local 1,000,005,000 ms and server 1,000,000 s give
                        // (1,000,005,000 − 1,000,000,000) / 1000 = 5.
                        long interval = (now - serverDate * 1000) / 1000;
                        SharePerfenceUtil.getInstance(context).setLongValue(
                                "OPTIONA_SERVER_TIME_INTERVAL", interval);
                    } else {
                        SharePerfenceUtil.getInstance(context).setLongValue(
                                "OPTIONA_SERVER_TIME_INTERVAL", 0);
                    }
                } catch (Exception e) {
                    // Any decode or number-parse failure stores 0, which treats the two clocks as
                    // in step.
                    SharePerfenceUtil.getInstance(context)
                            .setLongValue("OPTIONA_SERVER_TIME_INTERVAL", 0);
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sets mType from the market id first: ids 16, 17 and 18 to 40 give 7, and 41 to 45 give 5.
     * Other ids go by StockUtils.getGroupType on the id and label.
     */
    public static void setMType(Optional op) {

        // A null item is ignored, and an empty label gives type 0 whatever the market.
        if (op != null) {
            if (StringUtils.isEmpty(op.getSzLable())) {
                op.setMType(0);
            } else {
                // Any exception inside is swallowed, leaving mType as it was.
                try {
                    int setcode = op.getIMarketID();
                    if (setcode >= 18 && setcode < 41) {
                        op.setMType(7);
                    } else if (setcode >= 41 && setcode <= 45) {
                        op.setMType(5);
                    }
                    //存款利率
                    else if (setcode == 17) {
                        op.setMType(7);
                    }
                    // 货币汇率
                    else if (setcode == 16) {
                        op.setMType(7);
                    } else {
                        // Groups not listed, group 6 items that are neither A nor B shares, and
                        // group 3 tags other than the two checked all keep their previous mType.
                        String codestr = op.getSzLable();
                        int currentType = StockUtils.getGroupType(setcode,
                                codestr);
                        switch (currentType) {
                            case 7: {// 沪深A股
                                op.setMType(1);
                                break;
                            }
                            case 6: {
                                if (StockUtils.isA(setcode, codestr)
                                        || StockUtils.isB(setcode, codestr)) {
                                    op.setMType(0);
                                }
                                break;
                            }
                            case 8: {// 深圳a股
                                op.setMType(2);
                                break;
                            }
                            case 1: {// 上证指数
                                op.setMType(3);
                                break;
                            }
                            case 2: {// 综合指数
                                op.setMType(4);
                                break;
                            }
                            case 0: {// 国债指数
                                op.setMType(7);
                                break;
                            }
                            case 4: {// 其他指数
                                op.setMType(5);
                                break;
                            }
                            case 5: {
                                op.setMType(7);
                                break;
                            }
                            case 3: {// 封基指数
                                String tag = StockUtils.getZxTag(setcode, codestr);
                                if (tag.equals("基")) {// 封闭式基金
                                    op.setMType(6);
                                } else if (tag.equals("债")) {// 债券
                                    op.setMType(8);
                                }
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The stored time is in milliseconds, and this returns whole seconds.
     */
    public static long getmOperTime(Context context) {
        return SharePerfenceUtil.getInstance(context).getLongValue(
                "OPTIONA_OPTIME") / 1000;
    }

    /**
     * 请求服务端，支持按分组删除或者排序时
     * mOperTime 整体同步时间 = currentTime - time_interval
     *
     * @param currentTime
     */
    public static void setmOperTime(Context context, long currentTime) {
        // The stored offset is in seconds, so it is scaled to milliseconds. For example,
        // currentTime 1,000,005,000 with offset 5 stores 1,000,000,000, the local time moved onto
        // the server clock.
        long interval = SharePerfenceUtil.getInstance(context).getLongValue(
                "OPTIONA_SERVER_TIME_INTERVAL");
        long mOperTime = currentTime - interval * 1000;
        SharePerfenceUtil.getInstance(context).setLongValue(
                "OPTIONA_OPTIME", mOperTime);
    }

    /**
     * 去除list里相同的元素
     * 用了 optional里equals方法
     *
     * @param list
     * @return
     */
    private static List<Optional> removeDuplicate(List<Optional> list) {
        // HashSet.add returns false for an element equal to one already seen. That keeps the first
        // occurrence in input order and relies on Optional's hashCode agreeing with its equals.
        Set<Optional> set = new HashSet<Optional>();
        List<Optional> newList = new ArrayList<Optional>();
        for (Iterator<Optional> iter = list.iterator(); iter.hasNext(); ) {
            Optional element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    private static void saveLocalOptional(Context context, List<Optional> list) {
        // Items already stored, as found by queryBySZ, are left untouched.
        for (Optional op : list) {
            Optional opt = DBHelper.getInstance(context).queryBySZ(op);
            if (opt == null) {
                setMType(op);
                DBHelper.getInstance(context).save(op);
                // 保存后以数据库的_id作为m_index
                Optional newOp = DBHelper.getInstance(context).queryBySZ(op);
                newOp.setMIndex(newOp.get_id());
                DBHelper.getInstance(context).update(newOp);
            }
        }
    }

    /**
     * 构造自选股请求参数
     *
     * @param user
     * @param list
     * @param status 自选股添加：1；自选股删除：0；
     */
    private static String buildReqParam(Context context, User user, List<Optional> list, String status) {
        // Each item becomes a map of user id, market, label, creation time in seconds, platform
        // and status, and the list of maps is written as JSON.
        Gson gson = new Gson();
        List<Map<String, Object>> lists = new ArrayList<Map<String, Object>>();
        for (Optional op : list) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user_id", user.getUid());
            map.put("iMarketID", op.getIMarketID());
            map.put("szLable", op.getSzLable());
            // When the item has no creation time, the item itself is stamped with now in
            // milliseconds. The caller's object therefore changes, and later requests reuse that
            // stamp.
            if (op.getTCtime() == 0) {
                op.setTCtime(new Date().getTime());
                map.put("tCtime", new Date().getTime() / 1000);
            } else {
                map.put("tCtime", op.getTCtime() / 1000);
            }
            map.put("platform", "mobile");
            map.put("status", status);
            lists.add(map);
        }
        // Each request built here also records the operation time through setmOperTime, shifted by
        // the stored server offset.
        OptionalUtil.setmOperTime(context, new Date().getTime());
        String params = gson.toJson(lists);
        try {
            // The JSON is Base64-encoded and then URL-encoded, the reverse of how
            // getServerOptionals unpacks server replies.
            params = URLEncoder.encode(Base64Util.encoderBASE64(params),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 将选择的分组股票同步到自选股
     * 同时对服务端添加自选,如果是失败的则不保存
     *
     * @param selectList
     */
    public static void addOptionals(final Context context, final List<Optional> selectList,
                                    final StockAdviceActivity activity) {
        // Without a logged-in user the method returns and the activity gets no callback.
        final User user = PersonalCenterApp.getUSER();
        if (user == null)
            return;
        //加入非重复的自选股列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Optional> tempList = new ArrayList<Optional>();
                for (Optional op : selectList) {
                    int setCode = op.getIMarketID();
                    String code = op.getSzLable();
                    // Only items for which OptionalOperation.getOptionalStatus returns 0 are kept,
                    // and the rest are dropped silently.
                    int type = OptionalOperation.getOptionalStatus(
                            context, setCode, code);
                    if (type == 0) {
                        tempList.add(op);
                    }
                }
                if (tempList == null || tempList.size() < 1) {
                    // When nothing is left to add, the activity still gets code 1, the success
                    // code.
                    activity.importOpCallBack(1);
                    return;
                }
                List<Optional> list = DBHelper.getInstance(context).queryAll();
                int size = tempList.size();
                // Stored plus new items must stay below 100. For example, 95 stored and 5 new make
                // 100, so code 2 is returned and nothing is saved.
                if ((list != null) && ((size + list.size()) >= 100)) {
                    activity.importOpCallBack(2);
                    return;
                }
                try {
                    //游客只保存到本地
                    if (user.getIs_visitor() == 1) {
                        // Visitor accounts skip the server and save straight to the database.
                        OptionalUtil.saveLocalOptional(context, tempList);
                        activity.importOpCallBack(1);
                    } else {
                        String params = buildReqParam(context, user, tempList, "1");
                        // This call is synchronous and blocks this background thread until the
                        // server answers.
                        String updateStr = HttpTransportClient.optionalUpdate(
                                context, params);
                        //result=1
                        if (updateStr != null && updateStr.indexOf("result") != -1) {
                            // Skips "result" plus one character taken to be "=", so "result=1"
                            // becomes "1". Any text after the digit, as in "result=1&x", fails the
                            // check below.
                            updateStr = updateStr.substring(updateStr.indexOf("result")
                                    + "result".length() + "=".length());
                        }
                        if ("1".equals(updateStr)) {
                            OptionalUtil.saveLocalOptional(context, tempList);
                            activity.importOpCallBack(1);
                        } else {
                            // Code 0 covers both a refusal and an exception. All callbacks here
                            // run on this background thread, not the UI thread.
                            activity.importOpCallBack(0);
                        }
                    }
                } catch (Exception e) {
                    activity.importOpCallBack(0);
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 删除自选股，会同时给服务端一个添加/删除的请求，同响应结果，决定更新本地DB
     *
     * @param selected
     * @param fragment
     */
    public static void deleteOptionals(final Context context, final User user, final List<Optional> selected, final OptionalBaseFragment fragment) {
        // Without a user the method returns and the fragment gets no callback.
        if (user == null)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Optional> tempList = new ArrayList<Optional>();
                tempList.addAll(selected);
                // An empty selection returns without a callback.
                if (tempList == null || tempList.size() < 1) {
                    return;
                }

                try {
                    // Visitor accounts delete locally only and report success.
                    if (user.getIs_visitor() == 1) {
                        for (Optional op : selected) {
                            DBHelper.getInstance(context).delete(op);
                        }
                        fragment.deleteOptionalDone(1, selected);
                    } else {
                        String params = buildReqParam(context, user, tempList, "0");
                        String updateStr = HttpTransportClient.optionalUpdate(
                                context, params);
                        if (updateStr != null && updateStr.indexOf("result") != -1) {
                            updateStr = updateStr.substring(updateStr.indexOf("result")
                                    + "result".length() + "=".length());
                        }
                        // Local rows are deleted only after the server confirms with exactly
                        // "result=1", parsed the same way as in addOptionals.
                        if ("1".equals(updateStr)) {
                            for (Optional op : selected) {
                                DBHelper.getInstance(context).delete(op);
                            }
                            fragment.deleteOptionalDone(1, selected);
                        } else {
                            fragment.deleteOptionalDone(0, selected);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fragment.deleteOptionalDone(0, selected);
                }
            }
        }).start();
    }


    /**
     * Rewrites mIndex for every stored row from the new order, then uploads the whole order as one
     * GPS string.
     */
    public static void modifyOptionalSort(final Context context, final ArrayList<Optional> sortList, final int stockType,
                                          final String uid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                int index = -1;
                List<Optional> dbAllList = DBHelper.getInstance(context).queryAll();
                //当前查看类别非全部
                if (stockType != -1) {
                    // In a filtered view, sortList holds one category in its new order. Each item
                    // goes into the next slot of the full list, past the last one used, whose row
                    // has the same mType, so rows of other categories keep their places.
                    for (int i = 0; i < sortList.size(); i++) {
                        Optional opt = sortList.get(i);
                        for (int k = 0; k < dbAllList.size(); k++) {
                            Optional op = dbAllList.get(k);
                            // 从上往下拖动排序， 需要两条同时满足mType和k>index;否则不满足前两条，第三个k>index满足，而且m_index不变
                            if (opt.getMType() == op.getMType() && k > index) {
                                // Inserting at k and then removing k + 1 replaces the element at k
                                // in place.
                                dbAllList.add(k, opt);
                                dbAllList.remove(k + 1);
                                index = k;
                                break;
                            } else {
                                continue;
                            }
                        }
                    }
                } else {
                    // In the "all" view, the new order is sortList itself.
                    dbAllList.clear();
                    dbAllList.addAll(sortList);
                }
                // Each row's position becomes its mIndex and is written back.
                for (int i = 0; i < dbAllList.size(); i++) {
                    dbAllList.get(i).setMIndex(i);
                    DBHelper.getInstance(context).update(dbAllList.get(i));
                }
                StringBuffer reqParams = new StringBuffer();
                List<OptionalSort> reqSortList = new ArrayList<OptionalSort>();
                OptionalSort reqSort = new OptionalSort();
                // The rows are read again after the update, and the upload string is built from
                // the order the database returns.
                List<Optional> dbSortList = DBHelper.getInstance(context).queryAll();
                if (dbSortList != null && !dbSortList.isEmpty()) {
                    for (int i = 0; i < dbSortList.size(); i++) {
                        int setcode = dbSortList.get(i).getIMarketID();
                        String s = setcode + "";
                        // Each entry is the market turned into a single character by
                        // DataUtils.intToChar followed by the label, joined by commas with none at
                        // the end. This is the form getOptionalSorts splits apart.
                        String setcodeStr = DataUtils.intToChar(setcode);
                        reqParams.append(setcodeStr + dbSortList.get(i).getSzLable());
                        if (i != dbSortList.size() - 1) { //最后一个不加","
                            reqParams.append(",");
                        }
                    }
                }
                reqSort.setGPS(reqParams.toString());
                // The order is sent as a single sort record with plate id "0".
                reqSort.setPlateID("0");
                reqSortList.add(reqSort);
                String params = gson.toJson(reqSortList);
                // The upload's result is not checked, and the local order has already been saved
                // either way.
                HttpTransportClient.optionalSortUpdate(context, params, uid);

            }
        }).start();
    }

    /**
     * 查询个股舆情
     *
     * @param url
     * @param sc
     * @param last
     * @param size
     * @param fragment
     */
    public static void getOptionalInformation(String url, String sc,
                                              String last, int size, final OptionalBaseFragment fragment) {
        // The arguments are joined as path segments with "/" and are not escaped.
        String reqUrl = url + "/" + sc + "/" + last + "/" + size;
        HttpUtils http = HttpUtil.getDefaultHttpUtils();
        http.configDefaultHttpCacheExpiry(0);
        http.send(HttpRequest.HttpMethod.GET, reqUrl,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        fragment.queryOptionalInformationDone(null);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> info) {
                        if (info != null && info.result != null) {
                            try {
                                String result = info.result;
                                Gson gson = new Gson();
                                // The body is read as a JSON array. A syntax error reports null,
                                // and other runtime exceptions are not caught here.
                                List<OptionalInformation> result1 = gson.fromJson(info.result,
                                        new TypeToken<List<OptionalInformation>>() {
                                        }.getType());
                                fragment.queryOptionalInformationDone(result1);
                            } catch (JsonSyntaxException e) {
                                fragment.queryOptionalInformationDone(null);
                                e.printStackTrace();
                            }

                        } else {
                            fragment.queryOptionalInformationDone(null);
                        }
                    }
                });
    }

    /**
     * Sends an analytics event for the watchlist category being viewed. Types -1 and 0 share one
     * event, and types 7, 8 or any other value send nothing.
     */
    public static void addEvent(Context context, int type) {
        switch (type) {
            case -1: //全部
                UMengUtil.onEvent(context, "0202");//股票自选—全部
                break;
            case 0: //其它
                UMengUtil.onEvent(context, "0202");//股票自选—全部
                break;
            case 1://ABAB
                UMengUtil.onEvent(context, "0207");//股票自选—分类列表ab
                break;
            case 2: //第三板块
                UMengUtil.onEvent(context, "0208");//股票自选—分类列表第三板块
                break;
            case 3:  //指数
                UMengUtil.onEvent(context, "0203");//股票自选—分类列表指数
                break;
            case 4:  //综合指数
                UMengUtil.onEvent(context, "0205");//股票自选—分类列表综合指数
                break;
            case 5:  //其他指数
                UMengUtil.onEvent(context, "0204");//股票自选—分类列表其他指数列表

                break;
            case 6:  //基金
                UMengUtil.onEvent(context, "0206");//股票自选—分类列表基金
                break;
            default:
                break;
        }
    }

}
