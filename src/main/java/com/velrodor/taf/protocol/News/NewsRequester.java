/*
 * Builds HqTask objects for the news broker servant, one per remote function name, all sharing the
 * Context and servant given at construction. Each task passes its function name and request to
 * HqTask. Its readResponse turns the answer map into a pair of the code from code(map) and a body
 * decoded by body(map, ...) into a fresh response object. The three id-list tasks send the same
 * request type and decode the same NewsIdListRsp; only their function names differ.
 */
package com.velrodor.taf.protocol.News;

import android.content.Context;

import com.velrodor.taf.protocol.HQSys.HqTask;
import com.velrodor.taf.protocol.NewsRecom.NewsIdListReq;
import com.velrodor.taf.protocol.NewsRecom.NewsListRsp;
import com.velrodor.taf.wup.WupDataMap;

/**
 * Calls of the news broker servant: news id lists (plain, with one column or with several) and
 * news lists, and the column info of a list type. Each create method returns its task.
 */
public final class NewsRequester {
    /**
     * Stored once and given to every task this object creates, so all of them address the same
     * servant.
     */
    private final Context context;
    private final String servant;

    public NewsRequester(Context context, String servant) {
        this.context = context;
        this.servant = servant;
    }

    /**
     * Each create call builds a new task and nothing is cached, so two calls give two independent
     * tasks.
     */
    public NewsIdListResult createNewsIdListTask(NewsIdListReq req) {
        return new NewsIdListResult(context, servant, req);
    }

    public NewsIdListWithColumnResult createNewsIdListWithColumnTask(NewsIdListReq req) {
        return new NewsIdListWithColumnResult(context, servant, req);
    }

    public NewsIdListWithColumnsResult createNewsIdListWithColumnsTask(NewsIdListReq req) {
        return new NewsIdListWithColumnsResult(context, servant, req);
    }

    public NewsListPageResult createNewsListTask(NewsListReq req) {
        return new NewsListPageResult(context, servant, req);
    }

    public ColumnInfoResult createColumnInfoTask(ColumnInfoReq req) {
        return new ColumnInfoResult(context, servant, req);
    }

    /**
     * The class has the same simple name as NewsClient.NewsIdListResult, so inside it the result
     * type must be written with the NewsClient prefix.
     */
    public static final class NewsIdListResult extends HqTask<NewsClient.NewsIdListResult> {
        NewsIdListResult(Context context, String servant, NewsIdListReq req) {
            // The string is the remote function name, and it is the only thing that tells the
            // three id-list tasks apart.
            super(context, servant, "getNewsIdList", req);
        }

        @Override
        public NewsClient.NewsIdListResult readResponse(WupDataMap map) {
            // A new NewsIdListRsp is created for each answer, so no decoded body is shared between
            // calls.
            return new NewsClient.NewsIdListResult(code(map), body(map, new NewsIdListRsp()));
        }
    }

    public static final class NewsIdListWithColumnResult extends HqTask<NewsClient.NewsIdListResult> {
        NewsIdListWithColumnResult(Context context, String servant, NewsIdListReq req) {
            super(context, servant, "getNewsIdListWithColumn", req);
        }

        @Override
        public NewsClient.NewsIdListResult readResponse(WupDataMap map) {
            return new NewsClient.NewsIdListResult(code(map), body(map, new NewsIdListRsp()));
        }
    }

    public static final class NewsIdListWithColumnsResult extends HqTask<NewsClient.NewsIdListResult> {
        NewsIdListWithColumnsResult(Context context, String servant, NewsIdListReq req) {
            super(context, servant, "getNewsIdListWithColumns", req);
        }

        @Override
        public NewsClient.NewsIdListResult readResponse(WupDataMap map) {
            return new NewsClient.NewsIdListResult(code(map), body(map, new NewsIdListRsp()));
        }
    }

    public static final class NewsListPageResult extends HqTask<NewsPageResult> {
        NewsListPageResult(Context context, String servant, NewsListReq req) {
            super(context, servant, "getNewsList", req);
        }

        @Override
        public NewsPageResult readResponse(WupDataMap map) {
            // The body type here is NewsListRsp from the NewsRecom import, not a type from this
            // package.
            return new NewsPageResult(code(map), body(map, new NewsListRsp()));
        }
    }

    public static final class ColumnInfoResult extends HqTask<ColumnDataResult> {
        ColumnInfoResult(Context context, String servant, ColumnInfoReq req) {
            super(context, servant, "getColumnInfo", req);
        }

        @Override
        public ColumnDataResult readResponse(WupDataMap map) {
            // The result keeps code(map) as resultCode next to the body, which also carries its
            // own iRet.
            return new ColumnDataResult(code(map), body(map, new ColumnInfoRsp()));
        }
    }

    /**
     * A news list answer: the return code and the list.
     */
    public static class NewsPageResult {
        public final int resultCode;
        public final NewsListRsp response;

        public NewsPageResult(int resultCode, NewsListRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }

    /**
     * NewsPageResult is not final, and this class and the next one extend it without adding
     * fields, changing only the type name.
     */
    public static final class NewsBaseListResult extends NewsPageResult {
        public NewsBaseListResult(int resultCode, NewsListRsp response) {
            super(resultCode, response);
        }
    }

    public static final class NewsListWithBannerResult extends NewsPageResult {
        public NewsListWithBannerResult(int resultCode, NewsListRsp response) {
            super(resultCode, response);
        }
    }

    /**
     * The same pair as NewsPageResult, but for ColumnInfoRsp; it is final and is what
     * ColumnInfoResult returns.
     */
    public static final class ColumnDataResult {
        public final int resultCode;
        public final ColumnInfoRsp response;

        public ColumnDataResult(int resultCode, ColumnInfoRsp response) {
            this.resultCode = resultCode;
            this.response = response;
        }
    }
}
