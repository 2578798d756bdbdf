/*
 * Turns plain arguments into protocol request objects for five request clients (news lists,
 * recommendations, news flashes, focus and notifications) and returns the task each client creates
 * for that request. Most methods start from buildUserInfo, which puts the device id, guid, user id
 * and a fixed EX_BUSS_ID entry on a fresh UserBaseInfo. The two user-op senders share
 * buildNotifyUserOpReq and differ only in which client receives the request. The stored context is
 * reused for every device-id and guid lookup.
 */
package app.news;

import android.content.Context;
import android.text.TextUtils;

import app.env.TafSession;
import com.velrodor.taf.protocol.DataCenter.GetHomePageLabsReq;
import com.velrodor.taf.protocol.DataCenter.GetNewsFlashByLabCodeArrayAppReq;
import com.velrodor.taf.protocol.DataCenter.NewsFlashLabRequester;
import com.velrodor.taf.protocol.News.ColumnData;
import com.velrodor.taf.protocol.News.ColumnInfoReq;
import com.velrodor.taf.protocol.News.ListReqBaseInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsIdListReq;
import com.velrodor.taf.protocol.News.NewsListReq;
import com.velrodor.taf.protocol.News.NewsRequester;
import com.velrodor.taf.protocol.News.NotifyInfo;
import com.velrodor.taf.protocol.News.NotifyOpReq;
import com.velrodor.taf.protocol.News.NotifyRequester;
import com.velrodor.taf.protocol.NewsRecom.StockInfo;
import com.velrodor.taf.protocol.News.UserBaseInfo;
import com.velrodor.taf.protocol.NewsRecom.FocusRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.NewsAttr;
import com.velrodor.taf.protocol.NewsRecom.NotifyUserOpReq;
import com.velrodor.taf.protocol.NewsRecom.PullDynamicDataReq;
import com.velrodor.taf.protocol.NewsRecom.RecomRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.UserAddFocusReq;
import com.velrodor.taf.protocol.NewsRecom.UserFocusReq;
import com.velrodor.taf.protocol.NewsRecom.UserOpInfo;

import news.request.NewsFetchParams;
import news.model.NewsExtra;

import java.util.HashMap;

/**
 * Package-private; holds one client per backend, each created once in the constructor and reused
 * by every call.
 */
class NewsBroker {

    /**
     * Kept for the TafSession lookups in buildUserInfo and getHomePageLabs; the same context is
     * also handed to each client.
     */
    private Context context;

    // 原始新闻
    private NewsRequester newsClient;
    // 推荐
    private RecomRequestFactory recomClient;
    // 快讯
    private NewsFlashLabRequester flashClient;
    // 关注
    private FocusRequestFactory focusClient;
    // 消息通知
    private NotifyRequester notifyClient;

    /**
     * All five clients are built eagerly, each with the context and its own name string, so
     * creating a broker constructs every client even if only one method is used.
     */
    NewsBroker(Context context) {
        this.context = context;
        this.newsClient = new NewsRequester(context, "news_broker");
        this.recomClient = new RecomRequestFactory(context, "news_recomEx");
        this.flashClient = new NewsFlashLabRequester(context, "news_flash");
        this.focusClient = new FocusRequestFactory(context, "news_focus");
        this.notifyClient = new NotifyRequester(context, "newsNotify");
    }

    /**
     * dynamicDataId and pullDataCount are copied unchanged into PullDynamicDataReq next to the
     * usual user info.
     */
    RecomRequestFactory.PullDynamicDataTask pullDynamicData(String userId, int dynamicDataId, int pullDataCount) {
        PullDynamicDataReq req = new PullDynamicDataReq();
        req.userInfo = buildUserInfo(userId);
        req.dynamicDataId = dynamicDataId;
        req.pullDataCount = pullDataCount;
        return recomClient.newPullDynamicDataTask(req);
    }

    /**
     * 推荐列表
     *
     * @param params 新闻拉取的参数
     */
    RecomRequestFactory.GetUserRecomTask pullRecomNews(NewsFetchParams params) {
        // params must be non-null; every paging field is copied one-to-one from it.
        NewsIdListReq req = new NewsIdListReq();
        req.userInfo = buildUserInfo(params.userId);
        // bussId is set after buildUserInfo, which returns a new UserBaseInfo on each call, so
        // this only changes this request's user info; it is separate from the EX_BUSS_ID entry in
        // exData.
        req.userInfo.bussId = params.bussId;
        req.beginId = params.beginId;
        req.direction = params.direction;
        req.reqNum = params.reqNum;
        req.version = params.version;
        req.dynamicDataId = params.dynamicDataId;
        req.startId = params.startId;
        req.pullDirection = params.pullDirection;
        req.reqSeqId = params.reqSeqId;
        return recomClient.newGetUserRecomTask(req);
    }

    /**
     * Requests one page of ids for a list type with at most one column description; beginId,
     * direction, reqNum and version are passed through unchanged.
     */
    NewsRequester.NewsIdListWithColumnResult getNewsIdListWithColumn(String userId, int type, String beginId, int direction,
                                                       int reqNum, NewsExtra extra, String version) {
        NewsIdListReq req = new NewsIdListReq();
        req.userInfo = buildUserInfo(userId);
        req.listType = type;
        req.beginId = beginId;
        req.direction = direction;
        req.reqNum = reqNum;
        // With a null extra the request keeps whatever vColumnData NewsIdListReq starts with;
        // otherwise a one-element array is built from text, type, ids and count, the reverse of
        // how parseColumnData in NewsResultMapper fills a NewsExtra.
        if (extra != null) {
            ColumnData data = new ColumnData();
            data.columnName = extra.text;
            data.columnType = extra.type;
            data.vColumnArgs = extra.ids;
            data.columnReqType = extra.count;
            req.vColumnData = new ColumnData[]{data};
        }
        req.version = version;
        return newsClient.createNewsIdListWithColumnTask(req);
    }

    /**
     * Fetches a fixed first page of ids filtered by key; the key is stored in extData under a slot
     * that depends on type.
     */
    NewsRequester.NewsIdListResult getNewsIdListByType(String userId, int type, String key) {
        HashMap<Integer, String> extData = new HashMap<>();
        // Types 40 to 44 map to slots 5 to 9 (type minus 35), so type 42 gives {7: key}; any other
        // type, such as 1, uses slot 3. getNewsIdListWithColumns repeats this mapping, so both
        // must change together.
        if (type == 40) {
            extData.put(5, key);
        } else if (type == 41) {
            extData.put(6, key);
        } else if (type == 42) {
            extData.put(7, key);
        } else if (type == 43) {
            extData.put(8, key);
        } else if (type == 44) {
            extData.put(9, key);
        } else {
            extData.put(3, key);
        }
        NewsIdListReq req = new NewsIdListReq();
        req.userInfo = buildUserInfo(userId);
        req.listType = type;
        // Paging is fixed here: beginId and version are "-1", direction is 0 and 20 ids are asked
        // for, so callers cannot page further through this method.
        req.beginId = "-1";
        req.direction = 0;
        req.reqNum = 20;
        req.extData = extData;
        req.version = "-1";
        return newsClient.createNewsIdListTask(req);
    }

    /**
     * The same id-list request as getNewsIdListByType, plus one ColumnData per NewsExtra, sent
     * through the with-columns task.
     */
    NewsRequester.NewsIdListWithColumnsResult getNewsIdListWithColumns(String userId, int type, String key,
                                                         NewsExtra[] extras) {
        HashMap<Integer, String> extData = new HashMap<>();
        if (type == 40) {
            extData.put(5, key);
        } else if (type == 41) {
            extData.put(6, key);
        } else if (type == 42) {
            extData.put(7, key);
        } else if (type == 43) {
            extData.put(8, key);
        } else if (type == 44) {
            extData.put(9, key);
        } else {
            extData.put(3, key);
        }
        NewsIdListReq req = new NewsIdListReq();
        req.userInfo = buildUserInfo(userId);
        req.listType = type;
        req.beginId = "-1";
        req.direction = 0;
        req.reqNum = 20;
        req.extData = extData;
        req.version = "-1";
        // A null extras array leaves vColumnData untouched, an empty one yields an empty array,
        // and a null element throws NullPointerException on extra.text; order is kept, so
        // columnDatas[i] comes from extras[i].
        if (extras != null) {
            ColumnData[] columnDatas = new ColumnData[extras.length];
            for (int i = 0; i < extras.length; i++) {
                NewsExtra extra = extras[i];
                ColumnData data = new ColumnData();
                // The element is stored before its fields are filled; because it is the same
                // object, the later assignments still appear in the array.
                columnDatas[i] = data;
                data.columnName = extra.text;
                data.columnType = extra.type;
                data.vColumnArgs = extra.ids;
            }
            req.vColumnData = columnDatas;
        }
        return newsClient.createNewsIdListWithColumnsTask(req);
    }

    /**
     * The caller controls all paging values; extData is set to null explicitly, so unlike
     * getNewsIdListByType no key filter goes into the request.
     */
    NewsRequester.NewsIdListResult getNewsIdList(String userId, int type, String beginId, int direction,
                                   int reqNum, String version) {
        NewsIdListReq req = new NewsIdListReq();
        req.userInfo = buildUserInfo(userId);
        req.listType = type;
        req.beginId = beginId;
        req.direction = direction;
        req.reqNum = reqNum;
        req.extData = null;
        req.version = version;
        return newsClient.createNewsIdListTask(req);
    }

    /**
     * The caller's beginId becomes baseId in UserFocusReq; pullData and direction are copied
     * unchanged.
     */
    FocusRequestFactory.UserFocusTask getFocusNews(String userId, String beginId, int pullData, int direction) {
        UserFocusReq req = new UserFocusReq();
        req.userInfo = buildUserInfo(userId);
        req.baseId = beginId;
        req.direction = direction;
        req.pullData = pullData;
        return focusClient.newGetUserFocusTask(req);
    }

    /**
     * Reports one user operation to the recommendation client; sendFocusUserOp builds the
     * identical request and differs only in handing it to the focus client.
     */
    RecomRequestFactory.NotifyUserOpTask sendRecomUserOp(String userId, int tag, String id, int subType, int type, long time) {
        NotifyUserOpReq req = buildNotifyUserOpReq(userId, tag, id, subType, type, time);
        return recomClient.newNotifyUserOpTask(req);
    }

    FocusRequestFactory.NotifyUserOpTask sendFocusUserOp(String userId, int tag, String id, int subType, int type, long time) {
        NotifyUserOpReq req = buildNotifyUserOpReq(userId, tag, id, subType, type, time);
        return focusClient.newNotifyUserOpTask(req);
    }

    /**
     * ListReqBaseInfo combines the user info with the channels, then NewsListReq takes the list
     * type and id, with its fourth constructor argument passed as null.
     */
    NewsRequester.NewsListPageResult getNewsListBase(String userId, int type, String id, String[] channels) {
        ListReqBaseInfo base = new ListReqBaseInfo(buildUserInfo(userId), channels);
        NewsListReq req = new NewsListReq(base, type, id, null);
        return newsClient.createNewsListTask(req);
    }

    /**
     * Wraps one stock (market plus code) in a single NotifyInfo whose first constructor argument
     * is the empty string; notifyType 0 and notifyChannel 1 are the same pair buildNotifyUserOpReq
     * uses.
     */
    NotifyRequester.NotifyResult notifyStock(String userId, int market, String code) {
        StockInfo info = new StockInfo();
        info.market = market;
        info.stock_code = code;
        NotifyInfo notifyInfo = new NotifyInfo("", info);
        UserBaseInfo baseInfo = buildUserInfo(userId);
        NotifyOpReq req = new NotifyOpReq();
        req.notifyType = 0;
        req.notifyChannel = 1;
        req.userInfo = baseInfo;
        req.notifyInfos = new NotifyInfo[]{notifyInfo};
        return notifyClient.createNotifyTask(req);
    }

    /**
     * No user info is attached; only the column request type goes into the request.
     */
    NewsRequester.ColumnInfoResult getColumnInfo(int type) {
        ColumnInfoReq req = new ColumnInfoReq();
        req.ColumnReqType = type;
        return newsClient.createColumnInfoTask(req);
    }

    /**
     * No user info is attached here; labelCode goes into sBusId and channels into vLabCode, while
     * date, pageSize and refresh fill the start date, page size and refresh flag.
     */
    NewsFlashLabRequester.NewsFlashTask getNewsFlashList(int date, int pageSize, boolean refresh, String[] channels, String labelCode) {
        GetNewsFlashByLabCodeArrayAppReq req = new GetNewsFlashByLabCodeArrayAppReq();
        req.sBusId = labelCode;
        req.iStartDate = date;
        req.iPageSize = pageSize;
        req.bIsRefresh = refresh;
        req.vLabCode = channels;
        return flashClient.createNewsFlashTask(req);
    }

    /**
     * Uses the fixed business id "appgpt" and the device id from TafSession as sXua; no user id is
     * attached.
     */
    NewsFlashLabRequester.HomePageLabsTask getHomePageLabs() {
        GetHomePageLabsReq req = new GetHomePageLabsReq();
        req.sBusId = "appgpt";
        req.sXua = TafSession.getDeviceId(context);
        return flashClient.createHomePageLabsTask(req);
    }

    /**
     * type becomes the operation code, and the focus items form a one-entry map from id to ids, so
     * one call covers one id; ids may be null because HashMap accepts null values.
     */
    FocusRequestFactory.AddFocusItemTask addFocus(String userId, int type, int id, String[] ids) {
        UserAddFocusReq req = new UserAddFocusReq();
        req.userInfo = buildUserInfo(userId);
        req.operation = type;
        HashMap<Integer, String[]> focusItem = new HashMap<>();
        focusItem.put(id, ids);
        req.focusItem = focusItem;
        return focusClient.newAddFocusItemTask(req);
    }

    ///////////////////////////////////////////////////////////////////////////////////////
    //  inner method
    ///////////////////////////////////////////////////////////////////////////////////////

    private UserBaseInfo buildUserInfo(String userId) {
        // A new UserBaseInfo is built on each call, so callers such as pullRecomNews can change it
        // without affecting other requests; a null userId is stored as is.
        UserBaseInfo info = new UserBaseInfo();
        info.xua = TafSession.getDeviceId(context);
        info.guid = TafSession.getGuid(context);
        info.upId = userId;
        info.exData = new HashMap<>();
        // Every request built from this carries EX_BUSS_ID "2" in exData, whatever bussId a caller
        // sets afterwards.
        info.exData.put("EX_BUSS_ID", String.valueOf(2));
        return info;
    }

    /**
     * Shared by both user-op senders: tag becomes opType, while type, subType and time describe
     * the item in NewsAttr.
     */
    private NotifyUserOpReq buildNotifyUserOpReq(String userId, int tag, String id, int subType, int type, long time) {
        NotifyUserOpReq req = new NotifyUserOpReq();
        req.userInfo = buildUserInfo(userId);
        req.notifyType = 0;
        req.notifyChannel = 1;
        NewsAttr attr = new NewsAttr();
        attr.type = type;
        attr.subType = subType;
        attr.timestamp = time;
        UserOpInfo opInfo = new UserOpInfo();
        opInfo.opType = tag;
        opInfo.attr = attr;
        // opStamp records when the request is built and is separate from the caller's time, which
        // goes into attr.timestamp.
        opInfo.opStamp = System.currentTimeMillis();
        req.userOps = new HashMap<>(1);
        // A null or empty id leaves userOps as an empty map, but the request is still returned and
        // can still be turned into a task.
        if (!TextUtils.isEmpty(id)) {
            req.userOps.put(id, opInfo);
        }
        return req;
    }
}
