package news.request;

/**
 * Parameters of a recommended-news request. The screen fills the page fields (uid, cursor,
 * count, ...); the request fields (userId, beginId, reqNum, ...) are what the news servant gets.
 */
public class NewsFetchParams {
    // page fields, set by the recommend screen
    public String uid;
    public String cursor;
    public String pageFlag;
    public int count;
    public String version;
    public int dynamicId;
    public boolean isRefresh;
    public int seqId;
    public int requestMode;
    public int maxSize;

    // request fields, copied into NewsIdListReq
    public String userId;
    public int bussId;
    public String beginId = "";
    public int direction;
    public int reqNum;
    public int dynamicDataId = -1;
    public String startId = "";
    public int pullDirection;
    public int reqSeqId;
}
