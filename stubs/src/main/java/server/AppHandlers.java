package server;

import com.velrodor.taf.protocol.AISuggest.SuggestListStock;
import com.velrodor.taf.protocol.AISuggest.SuggestStockForUCReq2;
import com.velrodor.taf.protocol.AISuggest.SuggestStockForUCRsp2;
import com.velrodor.taf.protocol.AISuggest.SuggestType;
import com.velrodor.taf.protocol.AppConfig.Feature;
import com.velrodor.taf.protocol.AppConfig.FeatureInfoReq;
import com.velrodor.taf.protocol.AppConfig.FeatureInfoRsp;
import com.velrodor.taf.protocol.AppConfig.MessageInfoRsp;
import com.velrodor.taf.protocol.AppConfig.NoticeInfoRsp;
import com.velrodor.taf.protocol.AppConfig.Other;
import com.velrodor.taf.protocol.AppConfig.OtherInfoReq;
import com.velrodor.taf.protocol.AppConfig.OtherInfoRsp;
import com.velrodor.taf.protocol.Base.AddrInfo;
import com.velrodor.taf.protocol.Base.EventStreamReq;
import com.velrodor.taf.protocol.Base.IPListInfoV3;
import com.velrodor.taf.protocol.Base.LoginReq;
import com.velrodor.taf.protocol.Base.LoginRsp;
import com.velrodor.taf.protocol.Base.StatEventList;
import com.velrodor.taf.protocol.COMM.UploadFileReq;
import com.velrodor.taf.protocol.COMM.UploadFileRsp;
import com.velrodor.taf.protocol.CRM.AppIndexIconRsp;
import com.velrodor.taf.protocol.CRM.IconInfo;
import com.velrodor.taf.protocol.CRM.ModuleICON;
import com.velrodor.taf.protocol.CRM.SendModuleICONRsp;
import com.velrodor.taf.protocol.Comm.CommOCRRsp;
import com.velrodor.taf.protocol.Comm.OCRReq;
import com.velrodor.taf.protocol.Comm.OCRRsp;
import com.velrodor.taf.protocol.Comm.StockInfo;
import com.velrodor.taf.protocol.Comm.StockOCRRsp;
import com.velrodor.taf.protocol.FCS.Announcement;
import com.velrodor.taf.protocol.FCS.AnnouncementRlt;
import com.velrodor.taf.protocol.FCS.HitKeywordInfo;
import com.velrodor.taf.protocol.FCS.InvestAdviser;
import com.velrodor.taf.protocol.FCS.InvestAdviserRlt;
import com.velrodor.taf.protocol.FCS.NewsRlt;
import com.velrodor.taf.protocol.FCS.Report;
import com.velrodor.taf.protocol.FCS.ReportRlt;
import com.velrodor.taf.protocol.FCS.SearchRequest;
import com.velrodor.taf.protocol.FCS.SearchResponse;
import com.velrodor.taf.protocol.FCS.TextInfo;
import com.velrodor.taf.protocol.News.ColumnData;
import com.velrodor.taf.protocol.Push.RegisterTokenReq;
import com.velrodor.taf.protocol.Push.RegisterTokenRsp;
import com.velrodor.taf.protocol.News.ColumnInfoReq;
import com.velrodor.taf.protocol.News.ColumnInfoRsp;
import com.velrodor.taf.protocol.News.NewsBaseInfo;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.protocol.DataCenter.GetNewsFlashByLabCodeArrayAppReq;
import com.velrodor.taf.protocol.DataCenter.HomePageLabsRsp;
import com.velrodor.taf.protocol.DataCenter.Lab;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainApp;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainAppRsp;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsReq;
import com.velrodor.taf.protocol.Gnn.GetStockDetailEventPromptsRsp;
import com.velrodor.taf.protocol.Gnn.StockNews;
import com.velrodor.taf.protocol.Gnn.StockNotice;
import com.velrodor.taf.protocol.MSG.ColumnInfo;
import com.velrodor.taf.protocol.MSG.GetColumnsReq;
import com.velrodor.taf.protocol.MSG.GetColumnsRsp;
import com.velrodor.taf.protocol.News.NewsIdListRsp;
import com.velrodor.taf.protocol.News.NewsListReq;
import com.velrodor.taf.protocol.NewsRecom.NewsIdListReq;
import com.velrodor.taf.protocol.NewsRecom.NewsListRsp;
import com.velrodor.taf.protocol.NewsRecom.NotifyUserOpRes;
import com.velrodor.taf.protocol.NewsRecom.PullDynamicDataRsp;
import com.velrodor.taf.protocol.NewsRecom.ReportPrice;
import com.velrodor.taf.protocol.NewsRecom.UserFocusReq;
import com.velrodor.taf.protocol.NewsRecom.UserFocusRsp;
import com.velrodor.taf.protocol.PStock.GGLReq;
import com.velrodor.taf.protocol.PStock.GGLRsp;
import com.velrodor.taf.protocol.PStock.GPSReq;
import com.velrodor.taf.protocol.PStock.GPSRsp;
import com.velrodor.taf.protocol.PStock.MyStock;
import com.velrodor.taf.protocol.PStock.MyStockGroup;
import com.velrodor.taf.protocol.PStock.UPSReq;
import com.velrodor.taf.protocol.PStock.UPSRsp;
import com.velrodor.taf.protocol.PTG.AssembleLivingVideoReq;
import com.velrodor.taf.protocol.PTG.AssembleLivingVideoRsp;
import com.velrodor.taf.protocol.PTG.FollowTgReq;
import com.velrodor.taf.protocol.PTG.FollowTgRsp;
import com.velrodor.taf.protocol.PTG.QueryTgRankingListReq;
import com.velrodor.taf.protocol.PTG.QueryTgRankingListRsp;
import com.velrodor.taf.protocol.PTG.RET_CODE;
import com.velrodor.taf.protocol.PTG.TgDetail;
import com.velrodor.taf.protocol.PTG.TgInfo;
import com.velrodor.taf.protocol.PTG.TgRankingList;
import com.velrodor.taf.protocol.PTG.VideoBasicInfo;
import com.velrodor.taf.protocol.PTG.VideoDetail;
import com.velrodor.taf.protocol.YTG.AppIndexVideoInfo;
import com.velrodor.taf.protocol.YTG.GetAppIndexVideoListRsp;
import com.velrodor.taf.protocol.YTG.GetVideoListReq;
import com.velrodor.taf.protocol.SA.GPInfo;
import com.velrodor.taf.protocol.SA.GetUserMsgExReq;
import com.velrodor.taf.protocol.SA.GetUserMsgExRsp;
import com.velrodor.taf.protocol.SA.GroupStockInfo;
import com.velrodor.taf.protocol.SA.MsgInfo;
import com.velrodor.taf.protocol.SA.company;
import com.velrodor.taf.protocol.SA.getCompanyReq;
import com.velrodor.taf.protocol.SA.getCompanyRsp;
import com.velrodor.taf.protocol.SA.getLastestReq;
import com.velrodor.taf.protocol.SA.getLastestRsp;
import com.velrodor.taf.protocol.SA.stockJobber;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeReq;
import com.velrodor.taf.protocol.upgrade.CheckUpgradeRsp;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.ServerData.News;
import server.ServerData.Stock;

/**
 * Replacement TAF server for tests and the start (not part of the app): the answers of the app
 * servants (login, upgrade, upConfigProxy, terminalconfig, news_recomEx, news_broker, infomation_search,
 * MsgCenter, pstockETag watch-lists, commocr (recognises nothing), crm_SecuritiesAccountServer, GnnAccessServer, the advisors'
 * ptg_eltelor and their live shows' zhibo), each
 * computed from the request and {@link ServerData}. Paths in the data are put under the HTTP
 * replacement server's base, {@link #filesBase}.
 */
final class AppHandlers {
    /** Base of the HTTP replacement server that serves the data's pages, images and downloads. */
    static volatile String filesBase = "http://127.0.0.1:18083";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final Pattern VERSION_CODE = Pattern.compile("VN=(\\d+)");

    private final TafServer server;
    private final ServerData data;
    /** The watch-lists as the users changed them, by uid: rows of MyStock and the list's version. */
    private final java.util.Map<String, List<MyStock>> watchLists = new HashMap<>();
    private final java.util.Map<String, Integer> watchVersions = new HashMap<>();
    /** The push registrations (pushregister.registerToken) while this runs: the uids registered, by uid type. */
    private final java.util.Map<Integer, java.util.Set<String>> pushUids = new java.util.concurrent.ConcurrentHashMap<>();
    /** The advisors each user follows (by the user's upName), as they followed them while this runs. */
    private final java.util.Map<String, java.util.Set<ServerData.Advisor>> follows = new HashMap<>();

    private AppHandlers(TafServer server) {
        this.server = server;
        this.data = server.data;
    }

    static void register(TafServer server) {
        AppHandlers h = new AppHandlers(server);
        server.on("login", h::login);
        server.on("checkUpgrade", h::upgrade);
        server.on("getFeatureInfo", h::feature);
        server.on("getMessageInfo", c -> c.rsp(new MessageInfoRsp()));
        server.on("getNoticeInfo", c -> c.rsp(new NoticeInfoRsp()));
        server.on("getOtherInfo", h::otherInfo);
        // appstat: the statistics and event streams are read and acknowledged (kept nowhere: nothing reads them back)
        server.on("appstat.reportStatEventList", c -> c.req(new StatEventList()));
        server.on("appstat.reportEventStream", c -> c.req(new EventStreamReq()));
        // pushregister: a device registers its uid (of type 0, or 1 the fund uid; empty before a sign-in); kept and acknowledged
        server.on("pushregister.registerToken", c -> {
            RegisterTokenReq req = c.req(new RegisterTokenReq());
            h.pushUids.computeIfAbsent(req.eUidType, t -> java.util.concurrent.ConcurrentHashMap.newKeySet()).add(req.sUid == null ? "" : req.sUid);
            c.rsp(new RegisterTokenRsp());
        });
        server.on("getAppIconMore", h::icons);
        server.on("getModuleICON", h::modules);
        server.on("getUserRecom", h::recommended);
        server.on("infomation_search.getData", h::search);
        server.on("notifyUserOp", c -> c.rsp("res", new NotifyUserOpRes()));
        server.on("pullDynamicData", c -> c.rsp(new PullDynamicDataRsp()));
        server.on("getNewsIdList", h::newsIds);
        server.on("getNewsIdListWithColumn", h::newsIds);
        server.on("getNewsIdListWithColumns", h::newsIds);
        server.on("getNewsList", h::newsList);
        server.on("MsgCenter.getColumns", h::messageColumns);
        server.on("getGroupLimit", c -> {
            c.req(new GGLReq());
            GGLRsp rsp = new GGLRsp();
            rsp.iNum = h.data.config.groupLimit;
            c.rsp(rsp);
        });
        server.on("getMyStock", h::watchList);
        server.on("getCompany", c -> {
            getCompanyRsp rsp = new getCompanyRsp();
            rsp.vCompanyList = h.brokers(c.req(new getCompanyReq()).sUserId);
            c.rsp(rsp);
        });
        server.on("getLastest", h::lastBroker);
        server.on("getStockDetailEventPrompts", h::eventPrompt);
        server.on("getUserFocus", h::focus);
        server.on("getHomePageLabsForApp", c -> {
            HomePageLabsRsp rsp = new HomePageLabsRsp();
            rsp.vLab = h.data.config.columns.entrySet().stream().map(e -> {
                Lab lab = new Lab();
                lab.sLabCode = e.getKey();
                lab.sLabName = e.getValue();
                return lab;
            }).toArray(Lab[]::new);
            c.rsp(rsp);
        });
        server.on("getNewsFlashByLabCodeArrayForApp", h::flash);
        server.on("updateMyStock", h::updateWatchList);
        // commocr: text recognition can't be had here, so this stand-in recognises nothing (the request's type, no stocks, no text)
        server.on("commocr.ocr", c -> {
            OCRRsp rsp = new OCRRsp();
            rsp.eType = c.req(new OCRReq()).eType;
            rsp.stockOCRRsp = new StockOCRRsp();
            rsp.stockOCRRsp.vtStks = new StockInfo[0];
            rsp.commOCRRsp = new CommOCRRsp();
            c.rsp(rsp);
        });
        // fileupload: a file (the tools process's OOM dump) is kept under its bucket, path and name and answered with where it is served
        server.on("fileupload.uploadFile", c -> {
            UploadFileReq req = c.req(new UploadFileReq());
            String name = req.sBucket + "-" + req.sPath + "-" + req.sOrgFileName;
            LegacyHttpAnswers.uploads.put(name, req.vContent);
            UploadFileRsp rsp = new UploadFileRsp();
            rsp.sUrl = url("/files/" + name);
            c.rsp(rsp);
        });
        server.on("queryTgRankingList", h::advisorRanking);
        server.on("followTg", h::follow);
        server.on("assembleLivingVideo", h::livingVideo);
        server.on("getAppIndexVideoList", h::videoList);
        server.on("getUserMsgEx", h::watchListNews);
        server.on("getColumnInfo", h::newsColumns);
        server.on("getSuggestStockForUC2", h::suggestions);
    }

    static String url(String path) {
        return path == null || path.isEmpty() || path.contains("://") ? path : filesBase + path;
    }

    /** The device's GUID (a new one for an empty one), a token of it and this server's addresses. */
    private void login(TafServer.Call c) {
        LoginReq req = c.req(new LoginReq());
        byte[] guid = req.stBaseInfo != null ? req.stBaseInfo.vGUID : null;
        boolean empty = true;
        for (int i = 0; guid != null && i < guid.length; i++) {
            empty &= guid[i] == 0;
        }
        if (empty) {
            String xua = req.stBaseInfo != null ? req.stBaseInfo.sXUA : "";
            UUID id = UUID.nameUUIDFromBytes((xua + System.nanoTime()).getBytes(StandardCharsets.UTF_8));
            guid = (id.toString().replace("-", "")).getBytes(StandardCharsets.US_ASCII);
        }
        LoginRsp rsp = new LoginRsp();
        rsp.vGUID = guid;
        rsp.vToken = ("token-" + new String(guid, StandardCharsets.ISO_8859_1).hashCode()).getBytes(StandardCharsets.US_ASCII);
        rsp.sIP = "127.0.0.1";
        rsp.vInfoListV3 = new IPListInfoV3[]{address(1, server.httpAddress(), "/monitor/monitor.jsp"),
                address(2, server.pushAddress(), "")};
        c.rsp(rsp);
    }

    private static IPListInfoV3 address(int type, String address, String monitorPath) {
        AddrInfo addr = new AddrInfo();
        addr.name = "local";
        addr.addrList = new String[]{address};
        addr.monitorPath = monitorPath;
        IPListInfoV3 info = new IPListInfoV3();
        info.eIpType = type;
        info.vIPList = new AddrInfo[]{addr};
        info.vServantList = new String[0];
        return info;
    }

    /** A download when the data's version code is above the one in the caller's XUA (VN=code_...). */
    private void upgrade(TafServer.Call c) {
        CheckUpgradeReq req = c.req(new CheckUpgradeReq());
        Matcher m = VERSION_CODE.matcher(req.baseInfo != null && req.baseInfo.xua != null ? req.baseInfo.xua : "");
        long current = m.find() ? Long.parseLong(m.group(1)) : 0;
        ServerData.Upgrade up = data.config.upgrade;
        CheckUpgradeRsp rsp = new CheckUpgradeRsp();
        rsp.ret = up.verCode > current ? 0 : 1;
        if (up.verCode > current) {
            rsp.verCode = up.verCode;
            rsp.verName = up.verName;
            rsp.title = up.title;
            rsp.upgradeInfo = up.info;
            rsp.downURL = url(up.url);
        }
        c.rsp(rsp);
    }

    private void feature(TafServer.Call c) {
        FeatureInfoReq req = c.req(new FeatureInfoReq());
        FeatureInfoRsp rsp = new FeatureInfoRsp();
        rsp.feature = new Feature();
        rsp.feature.sFeatureCode = req.sFeatureCode;
        c.rsp(rsp);
    }

    /** The business config of the code asked for, its content the JSON of the data's keys; an unknown code is refused. */
    private void otherInfo(TafServer.Call c) {
        OtherInfoReq req = c.req(new OtherInfoReq());
        java.util.Map<String, String> content = data.config.others.get(req.sOtherCode);
        OtherInfoRsp rsp = new OtherInfoRsp();
        if (content == null) {
            rsp.iRet = -1;
            rsp.sMsg = "no config " + req.sOtherCode;
        } else {
            rsp.otherInfo = new Other();
            rsp.otherInfo.sOtherCode = req.sOtherCode;
            rsp.otherInfo.sContent = new com.google.gson.Gson().toJson(content);
        }
        c.rsp(rsp);
    }

    private void icons(TafServer.Call c) {
        AppIndexIconRsp rsp = new AppIndexIconRsp();
        List<IconInfo> icons = new ArrayList<>();
        for (ServerData.Icon icon : data.config.icons) {
            IconInfo info = new IconInfo();
            info.sName = icon.name;
            info.sLinkUrl = url(icon.url);
            info.sImgUrl = url(icon.icon);
            icons.add(info);
        }
        rsp.stIconInfo = icons.toArray(new IconInfo[0]);
        c.rsp(rsp);
    }

    /** The rights grid's modules; which ones a user keeps is the app's filter (order types, rights). */
    private void modules(TafServer.Call c) {
        SendModuleICONRsp rsp = new SendModuleICONRsp();
        List<ModuleICON> modules = new ArrayList<>();
        for (ServerData.Icon m : data.config.modules) {
            ModuleICON module = new ModuleICON();
            module.sModuleName = m.name;
            module.sModuleId = m.moduleId;
            module.sLinkUrl = url(m.url);
            module.sImgUrl = url(m.icon);
            modules.add(module);
        }
        rsp.stModuleICONs = modules.toArray(new ModuleICON[0]);
        c.rsp(rsp);
    }

    static long seconds(News n) {
        return LocalDateTime.parse(n.time, TIME).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    private static NewsBaseInfo base(News n) {
        NewsBaseInfo base = new NewsBaseInfo();
        base.newsId = n.id;
        base.title = n.title;
        base.summary = n.summary;
        base.source = n.source;
        base.timestamp = seconds(n);
        base.toUrl = url(n.url);
        return base;
    }

    /** The news newest first that the filter keeps, after the id given (none for "-1"), n of them. */
    private List<News> page(java.util.function.Predicate<News> keep, String afterId, int n) {
        List<News> list = new ArrayList<>();
        for (News news : data.news) {
            if (keep.test(news)) {
                list.add(news);
            }
        }
        list.sort(Comparator.comparingLong(AppHandlers::seconds).reversed());
        int from = 0;
        for (int i = 0; afterId != null && i < list.size(); i++) {
            if (list.get(i).id.equals(afterId)) {
                from = i + 1;
            }
        }
        return list.subList(from, Math.min(list.size(), from + (n > 0 ? n : 20)));
    }

    private NewsListRsp newsListRsp(List<News> page) {
        List<NewsListInfo> out = new ArrayList<>();
        for (News n : page) {
            NewsListInfo info = new NewsListInfo();
            info.baseInfo = base(n);
            // the page a share links to (attr SHAREURL, without which the app shares nothing): the article's
            info.attr = java.util.Collections.singletonMap("SHAREURL", info.baseInfo.toUrl);
            // the stocks it names, by market, code and name
            info.vStockList = n.stocks.stream().map(key -> {
                com.velrodor.taf.protocol.NewsRecom.StockInfo stock = new com.velrodor.taf.protocol.NewsRecom.StockInfo();
                stock.market = Integer.parseInt(key.split(":")[0]);
                stock.stock_code = key.split(":")[1];
                Stock s = data.find(stock.market, stock.stock_code);
                stock.stock_name = s != null ? s.name : "";
                return stock;
            }).toArray(com.velrodor.taf.protocol.NewsRecom.StockInfo[]::new);
            // a report's target price; its tags, and the same by their type
            info.price = n.price != null ? new ReportPrice(n.price[0], n.price[1]) : null;
            info.vTag = n.tags.stream().map(t -> new TagInfo(t.type, t.value, t.title)).toArray(TagInfo[]::new);
            info.tagType2vTagDetail = java.util.Arrays.stream(info.vTag).collect(java.util.stream.Collectors.groupingBy(t -> t.type,
                    java.util.stream.Collectors.collectingAndThen(java.util.stream.Collectors.toList(), l -> l.toArray(new TagInfo[0]))));
            out.add(info);
        }
        NewsListRsp rsp = new NewsListRsp();
        rsp.vList = out.toArray(new NewsListInfo[0]);
        rsp.resSum = page.size();
        if (!page.isEmpty()) {
            rsp.bannerVersion = page.get(page.size() - 1).id;
        }
        return rsp;
    }

    /** The recommended column and the reports, newest first, after startId, reqNum of them (10 when unset). */
    private void recommended(TafServer.Call c) {
        NewsIdListReq req = c.req(new NewsIdListReq());
        c.rsp("res", newsListRsp(page(n -> "recom".equals(n.column) || "report".equals(n.column), req.startId, req.reqNum > 0 ? req.reqNum : 10)));
    }

    /**
     * The ids of the news about a stock or of a column, the key being any value of extData: a
     * code, "market:code" or a column name; every news without one. Of the column chosen
     * (vColumnData, by its name) and, when the list is sent with a user's rights token (the
     * watch-list's news), naming a stock of that user's watch-list; the news' list types keep their
     * kind (the watch-list's 19 the news, 20 the notices, 21 the research reports; the quote page's
     * 22, 23, 24, for Hong Kong 54, 55, 256, and 58 notices). Paged after beginId; an empty page
     * has no version (not the one sent, which the watch-list reads as unchanged).
     */
    private void newsIds(TafServer.Call c) {
        NewsIdListReq req = c.req(new NewsIdListReq());
        int type = req.listType;
        String kind = type == 20 || type == 23 || type == 55 || type == 58 ? "notice" : type == 21 || type == 24 || type == 256 ? "report" : null;
        java.util.Collection<String> keys = req.extData != null ? req.extData.values() : new ArrayList<>();
        List<String> columns = new ArrayList<>();
        for (ColumnData column : req.vColumnData != null ? req.vColumnData : new ColumnData[0]) {
            for (java.util.Map.Entry<String, String> e : data.config.columns.entrySet()) {
                if (e.getValue().equals(column.columnName)) {
                    columns.add(e.getKey());
                }
            }
        }
        ServerData.User user = req.userInfo != null ? server.users.rightsUser(req.userInfo.upId) : null;
        List<String> watched = new ArrayList<>();
        synchronized (this) {
            for (MyStock row : user != null ? rows(user.uid) : new ArrayList<MyStock>()) {
                if (row.status == 1) {
                    watched.add(row.marketid + ":" + row.scode);
                }
            }
        }
        List<News> page = page(n -> {
            if (!columns.isEmpty() && !columns.contains(n.column) || user != null && n.stocks.stream().noneMatch(watched::contains)) {
                return false;
            }
            if (kind != null ? !kind.equals(n.column) : (type == 19 || type == 22 || type == 54) && ("notice".equals(n.column) || "report".equals(n.column))) {
                return false;
            }
            for (String key : keys) {
                if (!key.equals(n.column) && !n.stocks.contains(key) && n.stocks.stream().noneMatch(s -> s.endsWith(":" + key))) {
                    return false;
                }
            }
            return true;
        }, req.beginId, req.reqNum);
        NewsIdListRsp rsp = new NewsIdListRsp();
        rsp.vList = page.stream().map(n -> n.id).toArray(String[]::new);
        rsp.version = page.isEmpty() ? "" : page.get(page.size() - 1).id;
        c.rsp(rsp);
    }

    /**
     * The news columns of the data file for the kind of list asked: kind 1 (the watch-list's
     * research reports) the report column, kinds 2 (the watch-list's notices) and 0 (a stock's
     * notices) the notice column.
     */
    private void newsColumns(TafServer.Call c) {
        ColumnInfoReq req = c.req(new ColumnInfoReq());
        String kind = req.ColumnReqType == 1 ? "report" : "notice";
        List<ColumnData> out = new ArrayList<>();
        for (java.util.Map.Entry<String, String> e : data.config.columns.entrySet()) {
            if (!kind.equals(e.getKey())) {
                continue;
            }
            ColumnData column = new ColumnData();
            column.columnName = e.getValue();
            column.columnType = out.size() + 1;
            column.vColumnArgs = new int[0];
            column.columnReqType = req.ColumnReqType;
            out.add(column);
        }
        ColumnInfoRsp rsp = new ColumnInfoRsp();
        rsp.vColumnData = out.toArray(new ColumnData[0]);
        c.rsp(rsp);
    }

    /**
     * The suggestion types of the data file (iNum of them, all when 0), each with the count A
     * shares that rose most over its last days, described by that rise.
     */
    private void suggestions(TafServer.Call c) {
        SuggestStockForUCReq2 req = c.req(new SuggestStockForUCReq2());
        List<SuggestType> out = new ArrayList<>();
        for (ServerData.Suggest suggest : data.suggests) {
            if (req.iNum > 0 && out.size() == req.iNum) {
                break;
            }
            List<Stock> shares = new ArrayList<>();
            for (Stock s : data.stocks) {
                if (s.type == 2 && s.bars.length > suggest.days) {
                    shares.add(s);
                }
            }
            java.util.function.ToDoubleFunction<Stock> rise = s -> s.bars[s.bars.length - 1][3] / s.bars[s.bars.length - 1 - suggest.days][3] - 1;
            shares.sort(Comparator.comparingDouble(rise).reversed());
            SuggestType type = new SuggestType();
            type.sName = suggest.name;
            type.sTitle = suggest.title;
            type.sIconUrl = url(suggest.icon);
            type.sLinkUrl = url(suggest.url);
            type.vStockList = shares.subList(0, Math.min(suggest.count, shares.size())).stream().map(s -> {
                SuggestListStock stock = new SuggestListStock();
                stock.shtMarket = (short) s.market;
                stock.sCode = s.code;
                stock.sName = s.name;
                stock.sSuggestTypeDes = String.format(java.util.Locale.US, "%d日涨幅 %+.2f%%", suggest.days, rise.applyAsDouble(s) * 100);
                return stock;
            }).toArray(SuggestListStock[]::new);
            out.add(type);
        }
        SuggestStockForUCRsp2 rsp = new SuggestStockForUCRsp2();
        rsp.vSuggestList = out.toArray(new SuggestType[0]);
        c.rsp(rsp);
    }

    /**
     * The stock page's event line: the newest news naming the stock, as a notice (type 2) when
     * it is in the notice column, else as news (type 4); no event data when there is none.
     */
    private void eventPrompt(TafServer.Call c) {
        GetStockDetailEventPromptsReq req = c.req(new GetStockDetailEventPromptsReq());
        String key = req.extData != null ? req.extData.shtMarket + ":" + req.extData.sCode : "";
        GetStockDetailEventPromptsRsp rsp = new GetStockDetailEventPromptsRsp();
        List<News> page = page(n -> n.stocks.contains(key), null, 1);
        if (!page.isEmpty()) {
            News n = page.get(0);
            if ("notice".equals(n.column)) {
                rsp.type = 2;
                rsp.stockNoticeData = new StockNotice();
                rsp.stockNoticeData.title = n.title;
                rsp.stockNoticeData.toUrl = url(n.url);
            } else {
                rsp.type = 4;
                rsp.stockNewsData = new StockNews();
                rsp.stockNewsData.title = n.title;
                rsp.stockNewsData.toUrl = url(n.url);
            }
        }
        c.rsp(rsp);
    }

    /**
     * The followed news of a user: the news naming a stock of the user's watch-list, newest first,
     * pullData of them (20 when unset) after baseId.
     */
    private void focus(TafServer.Call c) {
        UserFocusReq req = c.req(new UserFocusReq());
        String uid = req.userInfo != null ? req.userInfo.upId : null;
        List<String> stocks;
        synchronized (this) {
            stocks = new ArrayList<>();
            for (MyStock row : rows(uid)) {
                if (row.status == 1) {
                    stocks.add(row.marketid + ":" + row.scode);
                }
            }
        }
        List<News> page = page(n -> n.stocks.stream().anyMatch(stocks::contains), req.baseId, req.pullData);
        UserFocusRsp rsp = new UserFocusRsp();
        rsp.vList = newsListRsp(page).vList;
        rsp.newDataCount = page.size();
        c.rsp("res", rsp);
    }

    /**
     * The 7x24 flash: the news of the columns asked for (all when none), newest first, iPageSize
     * of them (20 when unset), older than iStartDate (seconds) unless refreshing or 0.
     */
    private void flash(TafServer.Call c) {
        GetNewsFlashByLabCodeArrayAppReq req = c.req(new GetNewsFlashByLabCodeArrayAppReq());
        List<String> labs = req.vLabCode != null ? java.util.Arrays.asList(req.vLabCode) : new ArrayList<>();
        boolean older = !req.bIsRefresh && req.iStartDate > 0;
        List<News> all = page(n -> (labs.isEmpty() || labs.contains(n.column)) && (!older || seconds(n) < req.iStartDate),
                null, Integer.MAX_VALUE);
        int size = req.iPageSize > 0 ? req.iPageSize : 20;
        NewsFlashMainAppRsp rsp = new NewsFlashMainAppRsp();
        rsp.vNewsFlashMain = all.subList(0, Math.min(size, all.size())).stream().map(n -> {
            NewsFlashMainApp f = new NewsFlashMainApp();
            f.sFlashId = n.id;
            f.sTitle = n.title;
            f.sFlashContent = n.summary;
            f.iPubTime = (int) seconds(n);
            return f;
        }).toArray(NewsFlashMainApp[]::new);
        rsp.bIsEnd = all.size() <= size;
        c.rsp(rsp);
    }

    /** A page of the news, newest first, after beginId. */
    private void newsList(TafServer.Call c) {
        NewsListReq req = c.req(new NewsListReq());
        // the news of the ids the request names (its base info's channels), else the newest
        List<String> ids = req.baseInfo != null && req.baseInfo.vChannels != null ? java.util.Arrays.asList(req.baseInfo.vChannels) : null;
        c.rsp(newsListRsp(page(n -> ids == null || ids.contains(n.id), req.beginId, 20)));
    }

    /** One column a message type of the user, named and summed up by its newest message. */
    private void messageColumns(TafServer.Call c) {
        GetColumnsReq req = c.req(new GetColumnsReq());
        String uid = req.basicInfo != null ? req.basicInfo.user : null;
        java.util.Map<Integer, ServerData.Message> newest = new java.util.TreeMap<>();
        for (ServerData.Message m : data.messages) {
            if (m.uid.equals(uid) && (!newest.containsKey(m.type) || newest.get(m.type).time.compareTo(m.time) < 0)) {
                newest.put(m.type, m);
            }
        }
        List<ColumnInfo> columns = new ArrayList<>();
        for (ServerData.Message m : newest.values()) {
            ColumnInfo column = new ColumnInfo();
            column.type = m.type;
            column.name = m.title;
            column.summary = m.content;
            column.groupId = String.valueOf(m.type);
            columns.add(column);
        }
        GetColumnsRsp rsp = new GetColumnsRsp();
        rsp.columns = columns.toArray(new ColumnInfo[0]);
        c.rsp(rsp);
    }

    /**
     * News whose title or summary holds the query, or that name a stock whose code or name does, each in the part of its
     * column the request asks for (data type 2 the news, 1 the notice column, 5 the report column); 6 the advisors whose
     * name or description holds it.
     */
    private void search(TafServer.Call c) {
        SearchRequest req = c.req(new SearchRequest());
        String q = req.sQueryString != null ? req.sQueryString.trim() : "";
        List<Integer> types = new ArrayList<>();
        for (int type : req.vDataType != null ? req.vDataType : new int[0]) {
            types.add(type);
        }
        List<com.velrodor.taf.protocol.FCS.News> hits = new ArrayList<>();
        List<Announcement> notices = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        for (News n : data.news) {
            boolean hit = !q.isEmpty() && (n.title.contains(q) || n.summary.contains(q));
            for (String key : n.stocks) {
                String[] mc = key.split(":");
                Stock s = data.find(Integer.parseInt(mc[0]), mc[1]);
                hit |= !q.isEmpty() && s != null && (s.code.contains(q) || s.name.contains(q) || initials(s.pinyin).equalsIgnoreCase(q));
            }
            if (hit && "notice".equals(n.column)) {
                notices.add(new Announcement(n.id, 1, text(n.title, q), text(n.summary, q), null, "", (int) seconds(n), url(n.url)));
            } else if (hit && "report".equals(n.column)) {
                Report report = new Report();
                report.id = n.id;
                report.type = 5;
                report.title = text(n.title, q);
                report.content = text(n.summary, q);
                report.pubAngency = n.source;
                report.pubTime = (int) seconds(n);
                report.skipUrl = url(n.url);
                if (n.price != null) {
                    report.lowPrice = n.price[0];
                    report.higherPrice = n.price[1];
                }
                reports.add(report);
            } else if (hit) {
                com.velrodor.taf.protocol.FCS.News news = new com.velrodor.taf.protocol.FCS.News();
                news.id = n.id;
                news.type = 2;
                news.title = text(n.title, q);
                news.content = text(n.summary, q);
                news.src = n.source;
                news.pubTime = (int) seconds(n);
                news.skipUrl = url(n.url);
                hits.add(news);
            }
        }
        List<InvestAdviser> advisers = new ArrayList<>();
        for (ServerData.Advisor a : data.advisors) {
            if (!q.isEmpty() && (a.nick.contains(q) || a.description.contains(q))) {
                InvestAdviser adviser = new InvestAdviser();
                adviser.id = String.valueOf(a.id);
                adviser.type = 6;
                adviser.portraitUrl = url(a.avatar);
                adviser.name = text(a.nick, q);
                adviser.introduce = text(a.description, q);
                adviser.focusCount = (int) a.fans;
                adviser.skipUrl = url(a.zone);
                advisers.add(adviser);
            }
        }
        SearchResponse rsp = new SearchResponse();
        // a part with no hits is left out, as a word with no hits gets none
        if (types.contains(2) && !hits.isEmpty()) {
            rsp.news = new NewsRlt(hits.size(), results(hits, req).toArray(new com.velrodor.taf.protocol.FCS.News[0]));
        }
        if (types.contains(1) && !notices.isEmpty()) {
            rsp.announcement = new AnnouncementRlt(notices.size(), results(notices, req).toArray(new Announcement[0]));
        }
        if (types.contains(5) && !reports.isEmpty()) {
            rsp.report = new ReportRlt(reports.size(), results(reports, req).toArray(new Report[0]));
        }
        if (types.contains(6) && !advisers.isEmpty()) {
            rsp.adviser = new InvestAdviserRlt(advisers.size(), results(advisers, req).toArray(new InvestAdviser[0]));
        }
        c.rsp(rsp);
    }

    /** The page of the hits the search request asks for. */
    private static <T> List<T> results(List<T> hits, SearchRequest req) {
        int from = Math.min(Math.max(0, req.startNum), hits.size());
        return hits.subList(from, Math.min(hits.size(), from + (req.pageSize > 0 ? req.pageSize : 20)));
    }

    /** "chen xing yin hang" gives "cxyh". */
    private static String initials(String pinyin) {
        StringBuilder sb = new StringBuilder();
        for (String syllable : pinyin.trim().split("\\s+")) {
            sb.append(syllable.isEmpty() ? "" : syllable.substring(0, 1));
        }
        return sb.toString();
    }

    /** The text with one keyword (start, length) for each place the query stands in it. */
    private static TextInfo text(String s, String q) {
        List<HitKeywordInfo> keywords = new ArrayList<>();
        for (int i = s.indexOf(q); i >= 0; i = s.indexOf(q, i + q.length())) {
            keywords.add(new HitKeywordInfo(i, q.length()));
        }
        return new TextInfo(s, keywords.toArray(new HitKeywordInfo[0]));
    }

    // ---- watch-lists (pstockETag) ----

    /** The uid in a watch-list access token: the app's cipher of "uid|time". */
    private static String uid(String accessToken) {
        String plain = new crypto.KeyedEncryptor("PSTOCK_KEY_PLACEHOLDER").decrypt(accessToken);
        return plain != null ? plain.split("\\|")[0] : "";
    }

    /** A user's rows, first made from the data file's list (group 0). */
    private List<MyStock> rows(String uid) {
        return watchLists.computeIfAbsent(uid, u -> {
            List<MyStock> rows = new ArrayList<>();
            ServerData.User user = data.user(u);
            for (String key : user != null ? user.stocks : new ArrayList<String>()) {
                MyStock row = new MyStock();
                row.marketid = Integer.parseInt(key.split(":")[0]);
                row.scode = key.split(":")[1];
                row.status = 1;
                row.createtime = row.updatetime = System.currentTimeMillis();
                // its place in the file's order, written as the app writes positions (a 19-digit rank, then a key)
                row.position = String.format(java.util.Locale.US, "%019d#%s", 4_000_000_000_000_000_000L + rows.size() * 1_000_000_000_000L, key);
                rows.add(row);
            }
            return rows;
        });
    }

    private String version(String uid) {
        return String.valueOf(watchVersions.getOrDefault(uid, 1));
    }

    /** The user's list and groups, none when the caller has the current version. */
    private synchronized void watchList(TafServer.Call c) {
        GPSReq req = c.req(new GPSReq());
        String uid = uid(req.accessToken);
        GPSRsp rsp = new GPSRsp();
        rsp.version = version(uid);
        if (!rsp.version.equals(req.version)) {
            rsp.items = rows(uid).toArray(new MyStock[0]);
            rsp.groupItems = groups(uid);
        }
        c.rsp(rsp);
    }

    private MyStockGroup[] groups(String uid) {
        MyStockGroup group = new MyStockGroup();
        group.username = uid;
        group.groupname = "自选股";
        group.status = 1;
        return new MyStockGroup[]{group};
    }

    /** The rows sent replace the user's rows of the same group, market and code; a new version. */
    private synchronized void updateWatchList(TafServer.Call c) {
        UPSReq req = c.req(new UPSReq());
        String uid = uid(req.accessToken);
        List<MyStock> rows = rows(uid);
        for (MyStock sent : req.items != null ? req.items : new MyStock[0]) {
            rows.removeIf(row -> row.groupid == sent.groupid && row.marketid == sent.marketid && row.scode.equals(sent.scode));
            sent.updatetime = System.currentTimeMillis();
            rows.add(sent);
        }
        watchVersions.put(uid, watchVersions.getOrDefault(uid, 1) + 1);
        UPSRsp rsp = new UPSRsp();
        rsp.version = version(uid);
        rsp.items = rows.toArray(new MyStock[0]);
        rsp.groupItems = groups(uid);
        c.rsp(rsp);
    }

    // ---- brokers (crm_SecuritiesAccountServer) ----

    /** The brokers, each marked opened ("1") when the user has an account there. */
    private company[] brokers(String uid) {
        List<company> out = new ArrayList<>();
        for (ServerData.Broker b : data.config.brokers) {
            company c = new company();
            c.sName = b.name;
            c.sTitle = b.title;
            c.sIconUrl = url(b.icon);
            c.sMainUrl = url(b.main);
            c.sBuyUrl = url(b.buy);
            c.sSellUrl = url(b.sell);
            c.sTransferUrl = url(b.transfer);
            c.sOpenUrl = url(b.open);
            c.sOpened = b.opened.contains(uid) ? "1" : "0";
            c.sSummary = b.summary;
            out.add(c);
        }
        return out.toArray(new company[0]);
    }

    /** The brokers and the first one the user has an account at. */
    private void lastBroker(TafServer.Call c) {
        getLastestReq req = c.req(new getLastestReq());
        getLastestRsp rsp = new getLastestRsp();
        rsp.vCompanyList = brokers(req.sUserId);
        rsp.stStockJobber = new stockJobber();
        for (ServerData.Broker b : data.config.brokers) {
            if (b.opened.contains(req.sUserId) && rsp.stStockJobber.sId.isEmpty()) {
                rsp.stStockJobber.sId = b.name;
            }
        }
        c.rsp(rsp);
    }

    // ---- advisors and their live shows (ptg_eltelor, zhibo) ----

    private ServerData.Advisor advisor(String key) {
        for (ServerData.Advisor a : data.advisors) {
            if (a.upName.equals(key) || String.valueOf(a.id).equals(key)) {
                return a;
            }
        }
        return null;
    }

    /** The advisor's fans: those of the data file and the users following him now. */
    private synchronized long fans(ServerData.Advisor a) {
        long fans = a.fans;
        for (java.util.Set<ServerData.Advisor> followed : follows.values()) {
            fans += followed.contains(a) ? 1 : 0;
        }
        return fans;
    }

    private synchronized TgDetail detail(ServerData.Advisor a, String upName) {
        TgDetail d = new TgDetail();
        d.tgInfo = new TgInfo();
        d.tgInfo.id = a.id;
        d.tgInfo.upName = a.upName;
        d.tgInfo.nickName = a.nick;
        d.tgInfo.avatar = url(a.avatar);
        d.tgInfo.description = a.description;
        d.fans = fans(a);
        java.util.Set<ServerData.Advisor> followed = follows.get(upName);
        d.followStatus = followed != null && followed.contains(a) ? 1 : 0;
        d.tgZoneUrl = url(a.zone);
        return d;
    }

    /** The advisors by fans, the most first, a page of size from offset, each followed or not by the caller. */
    private void advisorRanking(TafServer.Call c) {
        QueryTgRankingListReq req = c.req(new QueryTgRankingListReq());
        String upName = req.basicInfo != null ? req.basicInfo.upName : "";
        List<ServerData.Advisor> ranked = new ArrayList<>(data.advisors);
        ranked.sort(Comparator.comparingLong(this::fans).reversed());
        int offset = req.queryListBasicInfo != null ? Math.max(0, req.queryListBasicInfo.offset) : 0;
        int size = req.queryListBasicInfo != null && req.queryListBasicInfo.size > 0 ? req.queryListBasicInfo.size : ranked.size();
        List<ServerData.Advisor> page = ranked.subList(Math.min(offset, ranked.size()), Math.min(ranked.size(), offset + size));
        QueryTgRankingListRsp rsp = new QueryTgRankingListRsp();
        rsp.ret = RET_CODE._SUCCESS;
        rsp.data = new TgRankingList();
        rsp.data.total = ranked.size();
        rsp.data.tgDetail = page.stream().map(a -> detail(a, upName)).toArray(TgDetail[]::new);
        c.rsp(rsp);
    }

    /** Status 0 follows, 1 unfollows; a caller without a user (empty upName) or an unknown advisor is refused. */
    private void follow(TafServer.Call c) {
        FollowTgReq req = c.req(new FollowTgReq());
        ServerData.Advisor a = advisor(req.tgUpName);
        FollowTgRsp rsp = new FollowTgRsp();
        if (req.upName == null || req.upName.isEmpty()) {
            rsp.ret = RET_CODE._PARAM_INVALID;
            rsp.message = "not signed in";
        } else if (a == null) {
            rsp.ret = RET_CODE._ERROR;
            rsp.message = "no advisor " + req.tgUpName;
        } else {
            synchronized (this) {
                java.util.Set<ServerData.Advisor> followed = follows.computeIfAbsent(req.upName, k -> new java.util.HashSet<>());
                if (req.status == 0) {
                    followed.add(a);
                } else {
                    followed.remove(a);
                }
            }
        }
        c.rsp(rsp);
    }

    /** The day of the shows: today when a trading day, else the last trading day. */
    private LocalDateTime showTime(int hhmm) {
        return ServerData.toDate(data.barDates(1)[0]).atTime(hhmm / 100 % 24, hhmm % 100);
    }

    /** 1 on the air now, 2 still to come today, 3 over. */
    private int showStatus(ServerData.Live live) {
        LocalDateTime now = LocalDateTime.now();
        return now.isBefore(showTime(live.start)) ? 2 : now.isBefore(showTime(live.end)) ? 1 : 3;
    }

    /** The show of the types asked for that is on the air now, with its advisor; none: an error code. */
    private void livingVideo(TafServer.Call c) {
        AssembleLivingVideoReq req = c.req(new AssembleLivingVideoReq());
        AssembleLivingVideoRsp rsp = new AssembleLivingVideoRsp();
        rsp.ret = RET_CODE._ERROR;
        rsp.message = "no live show now";
        for (ServerData.Advisor a : data.advisors) {
            for (ServerData.Live live : a.lives) {
                boolean typed = req.types == null || req.types.length == 0
                        || java.util.Arrays.stream(req.types).anyMatch(t -> t == live.type);
                if (typed && showStatus(live) == 1 && rsp.videoDetail == null) {
                    VideoBasicInfo info = new VideoBasicInfo();
                    info.id = live.id;
                    info.title = live.title;
                    info.url = url("/live/" + live.id);
                    info.detailUrl = info.url;
                    info.coverImg = url(live.cover);
                    info.liveStartTime = showTime(live.start).format(TIME);
                    info.liveEndTime = showTime(live.end).format(TIME);
                    info.teacherId = a.id;
                    info.videoType = live.type;
                    info.status = 1;
                    rsp.videoDetail = new VideoDetail();
                    rsp.videoDetail.videoBasicInfo = info;
                    rsp.videoDetail.tgDetail = detail(a, req.basicInfo != null ? req.basicInfo.upName : "");
                    rsp.ret = RET_CODE._SUCCESS;
                    rsp.message = "";
                }
            }
        }
        c.rsp(rsp);
    }

    /**
     * The day's shows of a type (0 any) and status (0 any; 1 on the air, 2 to come, 3 over): on
     * the air first, then those to come by start, then those over, the latest first; iCount of them.
     */
    private void videoList(TafServer.Call c) {
        GetVideoListReq req = c.req(new GetVideoListReq());
        List<AppIndexVideoInfo> out = new ArrayList<>();
        for (ServerData.Advisor a : data.advisors) {
            for (ServerData.Live live : a.lives) {
                int status = showStatus(live);
                if ((req.iType == 0 || req.iType == live.type) && (req.iVideoStatus == 0 || req.iVideoStatus == status)) {
                    AppIndexVideoInfo v = new AppIndexVideoInfo();
                    v.iId = live.id;
                    v.sTitle = live.title;
                    v.sTeacherName = a.nick;
                    v.sIndexPageUrl = url(a.zone);
                    v.sLinkUrl = url("/live/" + live.id);
                    v.sImgurl = url(live.cover);
                    v.iStarttime = (int) showTime(live.start).atZone(ZoneId.systemDefault()).toEpochSecond();
                    v.iEndtime = (int) showTime(live.end).atZone(ZoneId.systemDefault()).toEpochSecond();
                    v.sDateTime = showTime(live.start).format(TIME);
                    v.sTags = live.tags;
                    v.sTagNames = live.tags;
                    v.iVideoStatus = status;
                    v.iType = live.type;
                    out.add(v);
                }
            }
        }
        out.sort(Comparator.comparingInt((AppIndexVideoInfo v) -> v.iVideoStatus)
                .thenComparingInt(v -> v.iVideoStatus == 3 ? -v.iStarttime : v.iStarttime));
        GetAppIndexVideoListRsp rsp = new GetAppIndexVideoListRsp();
        rsp.vVideoInfo = out.subList(0, req.iCount > 0 ? Math.min(req.iCount, out.size()) : out.size())
                .toArray(new AppIndexVideoInfo[0]);
        c.rsp(rsp);
    }

    // ---- the watch-list's news (sadata_app) ----

    /**
     * The news of the user's watch-list stocks since startTime (seconds), by stock: each stock with
     * its news, newest first, the stocks by their newest news; iSize of them (all when 0) and how
     * many are left.
     */
    private void watchListNews(TafServer.Call c) {
        GetUserMsgExReq req = c.req(new GetUserMsgExReq());
        List<Stock> stocks = new ArrayList<>();
        synchronized (this) {
            for (MyStock row : rows(req.sUid)) {
                Stock s = data.find(row.marketid, row.scode);
                if (row.status == 1 && s != null) {
                    stocks.add(s);
                }
            }
        }
        List<GroupStockInfo> groups = new ArrayList<>();
        for (Stock s : stocks) {
            List<News> news = new ArrayList<>();
            for (News n : data.news) {
                if (n.stocks.contains(s.market + ":" + s.code) && seconds(n) >= req.startTime) {
                    news.add(n);
                }
            }
            if (news.isEmpty()) {
                continue;
            }
            news.sort(Comparator.comparingLong(AppHandlers::seconds).reversed());
            GroupStockInfo group = new GroupStockInfo();
            group.stGPInfo = new GPInfo();
            group.stGPInfo.iMarket = s.market;
            group.stGPInfo.sGPCode = s.code;
            group.stGPInfo.sGPName = s.name;
            group.vMsgs = news.stream().map(n -> {
                MsgInfo m = new MsgInfo();
                m.sMTitle = n.title;
                m.sDigest = n.summary;
                m.iTime = (int) seconds(n);
                return m;
            }).toArray(MsgInfo[]::new);
            groups.add(group);
        }
        groups.sort(Comparator.comparingInt((GroupStockInfo g) -> g.vMsgs[0].iTime).reversed());
        int size = req.iSize > 0 ? Math.min(req.iSize, groups.size()) : groups.size();
        GetUserMsgExRsp rsp = new GetUserMsgExRsp();
        rsp.vMsgs = groups.subList(0, size).toArray(new GroupStockInfo[0]);
        rsp.iLeftSize = groups.size() - size;
        c.rsp(rsp);
    }
}
