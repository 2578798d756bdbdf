package com.velrodor.taf.protocol.News;

/**
 * Results of the news broker's id list calls: the return code and the list (null when the answer
 * has none).
 */
public final class NewsClient {
    private NewsClient() {
    }

    public static final class NewsIdListResult {
        public final int ret;
        public final NewsIdListRsp rsp;

        public NewsIdListResult(int ret, NewsIdListRsp rsp) {
            this.ret = ret;
            this.rsp = rsp;
        }
    }
}
