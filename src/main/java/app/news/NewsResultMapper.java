/*
 * Converts Response2 answers from the news, recommendation, focus and news-flash clients into
 * NewsPageData or FocusData for callers. Each static method checks the response first, then its
 * body, then the server's own result fields, and stops at the first failure with a code. In most
 * methods that code is -10000 when the response is null or unsuccessful and -20000 when the body
 * or payload is missing, while nonzero server codes are usually passed through. On success the
 * payload's arrays are copied into app model objects, and in most methods an absent array leaves
 * the matching field unset.
 */
package app.news;

import com.velrodor.taf.protocol.DataCenter.Lab;
import com.velrodor.taf.protocol.DataCenter.NewsFlashLabRequester;
import com.velrodor.taf.protocol.DataCenter.NewsFlashMainApp;
import com.velrodor.taf.protocol.DataCenter.PlateAppInfo;
import com.velrodor.taf.protocol.DataCenter.StockBasicApp;
import com.velrodor.taf.protocol.News.ColumnData;
import com.velrodor.taf.protocol.News.NewsClient;
import com.velrodor.taf.protocol.News.NewsIdListRsp;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsListRsp;
import com.velrodor.taf.protocol.News.NewsRequester;
import com.velrodor.taf.protocol.NewsRecom.FocusRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.PullDynamicDataRsp;
import com.velrodor.taf.protocol.NewsRecom.RecomRequestFactory;
import com.velrodor.taf.protocol.NewsRecom.UserFocusColumnInfo;
import com.velrodor.taf.protocol.NewsRecom.UserFocusFeature;
import com.velrodor.taf.protocol.NewsRecom.UserFocusRsp;
import com.velrodor.taf.protocol.NewsRecom.UserFocusTeacherInfo;

import news.model.FocusColumn;
import news.model.FocusData;
import news.model.FocusEntry;
import news.model.FocusFeature;
import news.model.NewsExtra;
import news.model.NewsItem;
import news.model.NewsLabel;
import news.model.NewsPageData;
import news.model.NewsSection;
import news.model.SectionItem;
import news.model.StockItem;
import news.model.TeacherInfo;

import java.util.ArrayList;
import java.util.List;

import rpc.Response2;

/**
 * Stateless: every method is static and builds a fresh result object, so calls can happen in any
 * order.
 */
class NewsResultMapper {

    /**
     * A null or unsuccessful response gives -10000. When the body exists but its response is null,
     * no code is set and the result keeps NewsPageData's initial code. result.ret is not
     * inspected, and bannerVersion becomes the next cursor.
     */
    static NewsPageData parseRecomList(Response2<RecomRequestFactory.RecomListResult> response) {
        NewsPageData data = new NewsPageData();
        if (response == null || !response.isSuccess()) {
            data.setCode(-10000);
            return data;
        }
        if (response.body != null) {
            NewsListRsp result = response.body.response;
            if (result != null) {
                data.setCode(0);
                data.loadList(result.vList);
                data.setNextCursor(result.bannerVersion);
            }
        } else {
            data.setCode(-20000);
        }
        return data;
    }

    /**
     * A nonzero resultCode is returned on its own; otherwise the code is rsp.ret, and the dynamic
     * data is still converted through NewsItem even when ret is nonzero, its dynamics and
     * dataCount becoming the page's dynamics and total.
     */
    public static NewsPageData parseDynamicData(Response2<RecomRequestFactory.PullDynamicDataResult> response) {
        NewsPageData data = new NewsPageData();
        if (response == null || !response.isSuccess()) {
            data.setCode(-10000);
            return data;
        }
        if (response.body != null && response.body.response != null) {
            if (response.body.resultCode != 0) {
                data.setCode(response.body.resultCode);
                return data;
            }
            PullDynamicDataRsp rsp = response.body.response;
            data.setCode(rsp.ret);
            NewsItem newsItem = new NewsItem(rsp.dynamicData);
            data.setDynamics(newsItem.dynamics);
            data.setTotal(newsItem.dataCount);
        } else {
            data.setCode(-20000);
        }
        return data;
    }

    /**
     * Unlike most methods here, a null response returns null rather than a data object, so callers
     * must check for null; every other failure, including an unsuccessful response, gives -20000.
     */
    static NewsPageData parseNewsPage(Response2<NewsRequester.NewsPageResult> response) {
        if (response == null) {
            return null;
        }
        NewsPageData data = new NewsPageData();
        if (!response.isSuccess()) {
            data.setCode(-20000);
            return data;
        }
        if (response.body == null || response.body.resultCode != 0) {
            data.setCode(-20000);
            return data;
        }

        NewsListRsp rsp = response.body.response;
        if (rsp == null || rsp.ret != 0) {
            data.setCode(-20000);
            return data;
        }
        // Reached only when the response, resultCode and rsp.ret all pass; the list, banners and
        // bannerVersion cursor are then loaded.
        data.setCode(0);
        data.loadList(rsp.vList);
        data.loadBanners(rsp.vBannerList);
        data.setNextCursor(rsp.bannerVersion);
        return data;
    }

    /**
     * Same checks and output as parseNewsPage, with the first three checks folded into one
     * condition; a null response still yields null.
     */
    static NewsPageData parseNewsBaseList(Response2<NewsRequester.NewsBaseListResult> response) {
        if (response == null) {
            return null;
        }
        NewsPageData data = new NewsPageData();
        if (!response.isSuccess() || response.body == null || response.body.resultCode != 0) {
            data.setCode(-20000);
            return data;
        }

        NewsListRsp rsp = response.body.response;
        if (rsp == null || rsp.ret != 0) {
            data.setCode(-20000);
            return data;
        }
        data.setCode(0);
        data.loadList(rsp.vList);
        data.loadBanners(rsp.vBannerList);
        data.setNextCursor(rsp.bannerVersion);
        return data;
    }

    /**
     * An id-list answer (the ids of a page of news, newest first): each id becomes a news item
     * holding only its id, to be filled by a detail request; the version goes to the cursor.
     */
    static NewsPageData parseBaseNewsList(Response2<NewsClient.NewsIdListResult> response) {
        // There are two layers of status: a nonzero result.ret is treated as a -10000 failure,
        // like a failed response, while a nonzero rsp.ret inside gives -20000.
        NewsPageData data = new NewsPageData();
        if (response == null || !response.isSuccess() || response.result == null || response.result.ret != 0) {
            data.setCode(-10000);
            return data;
        }
        NewsIdListRsp rsp = response.result.rsp;
        if (rsp == null || rsp.ret != 0) {
            data.setCode(-20000);
            return data;
        }
        data.setCode(0);
        List<NewsItem> items = new ArrayList<>();
        // A null vList gives an empty list with total 0 and code 0, not an error; three ids would
        // give three items and a total of 3.
        if (rsp.vList != null) {
            for (String id : rsp.vList) {
                NewsItem item = new NewsItem();
                item.newsId = id;
                items.add(item);
            }
        }
        data.setListNews(items);
        data.setTotal(items.size());
        data.setNextCursor(rsp.version);
        return data;
    }

    /**
     * Failures follow the usual -10000 and -20000 pattern, and a nonzero resultCode is returned as
     * the code; on success the code is that resultCode, which is 0 at this point.
     */
    static FocusData parseUserFocus(Response2<FocusRequestFactory.UserFocusResult> response) {
        FocusData data = new FocusData();
        if (response == null || !response.isSuccess()) {
            data.code = -10000;
            return data;
        }

        if (response.body == null || response.body.response == null) {
            data.code = -20000;
            return data;
        }

        if (response.body.resultCode != 0) {
            data.code = response.body.resultCode;
            return data;
        }

        data.code = response.body.resultCode;
        UserFocusRsp rsp = response.body.response;
        // total comes from newDataCount and hasMore from bEraseCache, taken as they are from
        // UserFocusRsp.
        data.total = rsp.newDataCount;
        data.hasMore = rsp.bEraseCache;

        if (rsp.vList != null) {
            List<NewsItem> items = new ArrayList<>(rsp.vList.length);
            for (NewsListInfo info : rsp.vList) {
                items.add(new NewsItem(info));
            }
            data.setNews(items);
        }

        // Focused columns and focused teachers are merged into one FocusEntry list, columns first,
        // and this list is set even when both arrays are null, so it becomes empty rather than
        // staying unset.
        List<FocusEntry> focusEntries = new ArrayList<>();
        if (rsp.vFocusColumns != null) {
            for (UserFocusColumnInfo info : rsp.vFocusColumns) {
                FocusEntry entry = new FocusEntry(info);
                focusEntries.add(entry);
            }
        }
        if (rsp.vTeachers != null) {
            for (UserFocusTeacherInfo info : rsp.vTeachers) {
                FocusEntry entry = new FocusEntry(info);
                focusEntries.add(entry);
            }
        }
        data.setFocusTeachers(focusEntries);

        // Recommended teachers, features and columns are each set only when their array is
        // present; a missing array leaves that field as FocusData starts it.
        if (rsp.vRecomTeachers != null) {
            List<TeacherInfo> teachers = new ArrayList<>(rsp.vRecomTeachers.length);
            for (UserFocusTeacherInfo info : rsp.vRecomTeachers) {
                TeacherInfo teacher = new TeacherInfo(info);
                teachers.add(teacher);
            }
            data.setTeachers(teachers);
        }

        if (rsp.vRecomFeature != null) {
            List<FocusFeature> features = new ArrayList<>(rsp.vRecomFeature.length);
            for (UserFocusFeature info : rsp.vRecomFeature) {
                FocusFeature feature = new FocusFeature(info);
                features.add(feature);
            }
            data.setFeatures(features);
        }

        if (rsp.vRecomColumn != null) {
            List<FocusColumn> columns = new ArrayList<>(rsp.vRecomColumn.length);
            for (UserFocusColumnInfo info : rsp.vRecomColumn) {
                FocusColumn column = new FocusColumn(info);
                columns.add(column);
            }
            data.setColumns(columns);
        }

        return data;
    }

    /**
     * On success the code is never set, so it keeps NewsPageData's initial value; a null
     * vNewsFlashMain also leaves sections and hasMore unset.
     */
    static NewsPageData parseNewsFlash(Response2<NewsFlashLabRequester.NewsFlashResult> response) {
        NewsPageData data = new NewsPageData();
        if (response == null || !response.isSuccess()) {
            data.setCode(-10000);
            return data;
        }
        if (response.body != null
                && response.body.code == 0
                && response.body.rsp != null
                && response.body.rsp.iRet == 0) {
            if (response.body.rsp.vNewsFlashMain != null) {
                // hasMore is copied from bIsEnd as given.
                data.setHasMore(response.body.rsp.bIsEnd);
                List<NewsSection> sections = new ArrayList<>();
                for (NewsFlashMainApp app : response.body.rsp.vNewsFlashMain) {
                    NewsSection section = new NewsSection();
                    section.title = app.sFlashId;
                    if (app.sFlashContent != null) {
                        // Content is trimmed only when present, so a null content leaves cover
                        // null.
                        section.cover = app.sFlashContent.trim();
                    }
                    // iPubTime is read as seconds; multiplying by 1000L makes the product a long,
                    // so 1700000000 becomes 1700000000000 ms instead of overflowing int.
                    section.timestamp = app.iPubTime * 1000L;
                    section.sortOrder = app.iProfitable;
                    section.link = app.sShareImageUrl;
                    section.sectionType = app.sComment;
                    section.subtitle = app.sTitle;
                    // stocks and sections stay null when their arrays are absent, but become empty
                    // lists when the arrays are empty.
                    if (app.vStockBasic != null) {
                        section.stocks = new ArrayList<>();
                        for (StockBasicApp stock : app.vStockBasic) {
                            StockItem item = new StockItem();
                            item.market = stock.iMktTypePar;
                            item.code = stock.sSecCode;
                            item.name = stock.sSecShortName;
                            section.stocks.add(item);
                        }
                    }
                    if (app.vPlateInfo != null) {
                        section.sections = new ArrayList<>();
                        for (PlateAppInfo plate : app.vPlateInfo) {
                            SectionItem item = new SectionItem();
                            item.value = plate.sPlateCode;
                            item.type = plate.iMktPar;
                            item.name = plate.sPlateName;
                            section.sections.add(item);
                        }
                    }
                    sections.add(section);
                }
                data.setSections(sections);
            }
        } else if (response.body != null) {
            // A nonzero body.code takes priority, then rsp.iRet if rsp exists, then -20000; code 0
            // with iRet 3 gives 3, and code 0 with no rsp gives -20000.
            data.setCode(response.body.code != 0 ? response.body.code
                    : response.body.rsp != null ? response.body.rsp.iRet : -20000);
        } else {
            data.setCode(-20000);
        }
        return data;
    }

    /**
     * The code is left unset on success, as in parseNewsFlash; each lab becomes a NewsLabel with
     * sLabCode as labelValue and sLabName as key.
     */
    static NewsPageData parseHomePageLabs(Response2<NewsFlashLabRequester.HomePageLabsResult> response) {
        NewsPageData data = new NewsPageData();
        if (response == null || !response.isSuccess()) {
            data.setCode(-10000);
            return data;
        }
        if (response.body != null && response.body.code == 0
                && response.body.rsp != null && response.body.rsp.iRet == 0) {
            if (response.body.rsp.vLab != null) {
                List<NewsLabel> labels = new ArrayList<>();
                for (Lab lab : response.body.rsp.vLab) {
                    NewsLabel label = new NewsLabel();
                    // A null lab code becomes an empty string, so labelValue is never null; the
                    // name is copied as is.
                    label.labelValue = lab.sLabCode == null ? "" : lab.sLabCode;
                    label.key = lab.sLabName;
                    labels.add(label);
                }
                data.setLabels(labels);
            }
        } else if (response.body != null) {
            // 业务码非 0 或无响应体时返回业务码，否则返回 iRet
            data.setCode(response.body.code != 0 || response.body.rsp == null
                    ? response.body.code : response.body.rsp.iRet);
        } else {
            data.setCode(-20000);
        }
        return data;
    }

    /**
     * Turns column descriptions back into NewsExtra objects with the same four fields
     * getNewsIdListWithColumn in NewsBroker reads, so a returned extra can be passed back there
     * unchanged; a nonzero resultCode is passed through, and on success no code is set.
     */
    static NewsPageData parseColumnData(Response2<NewsRequester.ColumnDataResult> response) {
        NewsPageData data = new NewsPageData();
        if (response == null || !response.isSuccess()) {
            data.setCode(-10000);
            return data;
        }
        if (response.body != null && response.body.response != null) {
            if (response.body.resultCode != 0) {
                data.setCode(response.body.resultCode);
                return data;
            }
            if (response.body.response.vColumnData != null) {
                List<NewsExtra> extras = new ArrayList<>();
                for (ColumnData columnData : response.body.response.vColumnData) {
                    NewsExtra extra = new NewsExtra();
                    extra.text = columnData.columnName;
                    extra.type = columnData.columnType;
                    extra.ids = columnData.vColumnArgs;
                    extra.count = columnData.columnReqType;
                    extras.add(extra);
                }
                data.setExtras(extras);
            }
        } else {
            data.setCode(-20000);
        }
        return data;
    }

    /**
     * Produces only a status: a nonzero resultCode wins, otherwise the payload's iRet is used, so
     * resultCode 0 with iRet 0 gives 0; a missing body or payload gives -20000.
     */
    static FocusData parseAddFocus(Response2<FocusRequestFactory.AddFocusItemResult> response) {
        FocusData data = new FocusData();
        if (response == null || !response.isSuccess()) {
            data.code = -10000;
            return data;
        }
        if (response.body != null && response.body.response != null) {
            data.code = response.body.resultCode != 0 ? response.body.resultCode : response.body.response.iRet;
        } else {
            data.code = -20000;
        }
        return data;
    }

    /**
     * Gives the same success output as parseNewsPage, but null or failed responses produce -10000
     * instead of null or -20000, a nonzero resultCode is passed through, and rsp.ret is not
     * checked.
     */
    static NewsPageData parseNewsListWithBanner(Response2<NewsRequester.NewsListWithBannerResult> response) {
        NewsPageData data = new NewsPageData();
        if (response == null || !response.isSuccess()) {
            data.setCode(-10000);
            return data;
        }
        if (response.body != null && response.body.response != null) {
            if (response.body.resultCode != 0) {
                data.setCode(response.body.resultCode);
                return data;
            }
            NewsListRsp rsp = response.body.response;
            data.setCode(0);
            data.loadList(rsp.vList);
            data.loadBanners(rsp.vBannerList);
            data.setNextCursor(rsp.bannerVersion);
        } else {
            data.setCode(-20000);
        }
        return data;
    }
}
