/*
 * Holds endpoint addresses, each picked once when the class initializes by a TestEnvConfig flag
 * choosing a test or live host. The account, order and contract group follows
 * useAccountTestServer, the ad pair follows advertisementTestEnv, and most content endpoints
 * follow useTestServer. Because the values are computed in the static initializer, changing a flag
 * after ServerUrls is first used has no effect on them.
 */
package com.velrodor.common;

import android.text.TextUtils;

public final class ServerUrls {
    public static final String vipCenterUrl = TestEnvConfig.enableSecretConfig ? "https://a.stockapp.example/vipcenter/viph5" : "https://a.stockapp.example/vipcenter/viph5";
    public static final String stockH5Url = TestEnvConfig.useTestServer ? "https://ntgai.test.stockapp-dev.example/several/stock/h5" : "https://ia.stockapp.example/several/stock/h5";
    /**
     * This group follows useAccountTestServer only, so it can point at test hosts while
     * useTestServer stays off, or the reverse.
     */
    public static final String myOrderUrl = TestEnvConfig.useAccountTestServer ? "https://pay.test.stockapp.example/myorder" : "https://pay.stockapp.example/myorder";
    public static final String contractUrl = TestEnvConfig.useAccountTestServer ? "https://contract.test.stockapp.example/contract/usercontract" : "https://r2.stockapp.example/contract/usercontract";
    public static final String riskEvalUrl = TestEnvConfig.useAccountTestServer ? "https://riskeval.test.stockapp.example/riskevaluate/app/index.html" : "https://r2.stockapp.example/riskevaluate/app/index.html";
    public static final String wxPushUrl = TestEnvConfig.useAccountTestServer ? "https://wxpush.test.stockapp.example/index" : "https://wxpush.stockapp.example/index";

    /**
     * A non-empty advisorHost overrides the choice; null or "" falls back to the flag-based host.
     */
    public static final String thirdApiBase = !TextUtils.isEmpty(TestEnvConfig.advisorHost) ? TestEnvConfig.advisorHost : (TestEnvConfig.enableSecretConfig ? "https://thirdapi.stockapp.example" : "https://thirdapi.stockapp.example");

    /**
     * Same override rule as thirdApiBase, using advisorApiHost, with a single fixed fallback.
     */
    public static final String thirdApiBackup = !TextUtils.isEmpty(TestEnvConfig.advisorApiHost) ? TestEnvConfig.advisorApiHost : "https://thirdapi.stockapp.example";

    public static final String recommendUrl = TestEnvConfig.useTestServer ? "https://thirdapi.test.stockapp.example/main/recomend" : "https://thirdapi.stockapp.example/main/recomend";
    public static final String followIndexUrl = TestEnvConfig.useTestServer ? "https://thirdapi.test.stockapp.example/main/followIndex" : "https://thirdapi.stockapp.example/main/followIndex";

    /**
     * Built on thirdApiBase, so an advisorHost override also redirects these paths. For example,
     * advisorHost X gives X + "/point/hot/list/zhuanlan". The tgList, myTgList and recommend
     * entries pick their host only by useTestServer.
     */
    public static final String hotZhuanlanUrl = thirdApiBase + "/point/hot/list/zhuanlan";
    public static final String tgInfoUrl = thirdApiBase + "/api/tg/info";
    public static final String myTgListUrl = TestEnvConfig.useTestServer ? "https://thirdapi.test.stockapp.example/my/tgList" : "https://thirdapi.stockapp.example/my/tgList";
    public static final String personTipsUrl = thirdApiBase + "/person/tips";
    public static final String personPointsUrl = thirdApiBase + "/person/points";
    public static final String personCirclesUrl = thirdApiBase + "/person/circles";
    public static final String hotListUrl = thirdApiBase + "/point/hot/list";
    public static final String tgListUrl = TestEnvConfig.useTestServer ? "https://thirdapi.test.stockapp.example/main/tglist" : "https://thirdapi.stockapp.example/main/tglist";

    /**
     * A fixed address with no test variant.
     */
    public static final String NORTH_FUND_URL = "https://i.example/hsgt";

    public static final String newIpoUrl = TestEnvConfig.useTestServer ? "https://newipo.test.stockapp-dev.example/" : "https://zx.stockapp.example/newipo/";

    /**
     * Unlike the other fields, the two ad addresses are not final, so code can reassign them at
     * runtime.
     */
    public static String adInfoUrl = TestEnvConfig.advertisementTestEnv ? "https://ggad.test.stockapp.example/getInfo" : "https://adpub.stockapp.example/getInfo";
    public static String adReportUrl = TestEnvConfig.advertisementTestEnv ? "https://ggad.test.stockapp.example/report" : "https://adpub.stockapp.example/report";

    /**
     * These endpoints switch hosts together on useTestServer; changing one host variant does not
     * affect the others.
     */
    public static final String reviewsIndexUrl = TestEnvConfig.useTestServer ? "https://ptg.test.stockapp.example/reviews/reviewsIndex" : "https://ptgapp.stockapp.example/reviews/reviewsIndex";
    public static final String wgStockIndexUrl = TestEnvConfig.useTestServer ? "https://ptg.test.stockapp.example/wg/stockIndex" : "https://ptgapp.stockapp.example/wg/stockIndex";
    public static final String liveListIndexUrl = TestEnvConfig.useTestServer ? "https://thirdapi.test.stockapp.example/yzb/livelistIndex" : "https://thirdapi.stockapp.example/yzb/livelistIndex";
    public static final String shareUrl = TestEnvConfig.useTestServer ? "https://sharetest.stockapp.example/share" : "https://sharecomm.stockapp.example/share";
    public static final String stockDetailsShareUrl = TestEnvConfig.useTestServer ? "https://cdn.stockapp.example/front/app_share_res/stock_details.test.html" : "https://cdn.stockapp.example/front/app_share_res/stock_details.html";
    public static final String liveListUrl = TestEnvConfig.useTestServer ? "https://thirdapi.test.stockapp.example/yzb/liveList" : "https://thirdapi.stockapp.example/yzb/liveList";
}
