/*
 * Turns server news list and banner records into one display model, and writes stock, tag and
 * image lists to strings and reads them back. The NewsListInfo constructor reads base info, the
 * attr map, the assembly lives, columns, videos and dynamics, the stock lists, price, tags and
 * multimedia info. It derives listStyle through resolveInfoStatus and displayStyle through
 * mapShowStyle. Two string formats exist side by side: JSON arrays through the get/set pairs, and
 * ';' and '|' separated text through joinImageUrls, stockSummary, tagSummary and the parse
 * methods. filterNewsList cleans a whole list after its items are built.
 */
package news.model;

import android.text.TextUtils;
import android.util.SparseArray;

import com.velrodor.sdk.news.entity.UPNewsMaterial;
import com.velrodor.taf.protocol.NewsRecom.MultimediaInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsBannerInfo;
import com.velrodor.taf.protocol.News.NewsListInfo;
import com.velrodor.taf.protocol.News.TagInfo;
import com.velrodor.taf.protocol.NewsRecom.NewsContentColumn;
import com.velrodor.taf.protocol.NewsRecom.NewsRecomTgLive;
import com.velrodor.taf.protocol.NewsRecom.NewsVedioInfo;
import com.velrodor.taf.protocol.NewsRecom.OneDynamicData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem {
    public int stationId = 0;
    public String newsId = "";
    public String title = "";
    public String source = "";
    public long timestamp = 0;
    public int listType = 0;

    /**
     * 摘要
     */
    public String summary = "";

    public String introduction;

    public String toUrl = "";
    public String avatar = "";

    /**
     * Server news type. It chooses listStyle in resolveInfoStatus, decides whether the multimedia
     * file goes to fileUrl or to imageUrls, and decides whether filterNewsList keeps or trims the
     * item.
     */
    public int newsType = 0;

    /**
     * Set by the NewsListInfo constructor through resolveInfoStatus; it is 0 when no case matches.
     */
    public int listStyle = 0;
    /**
     * 图片列表
     */
    public List<String> imageUrls = new ArrayList<>(3);

    /**
     * Filled from vStockList, or else from stockPool, by the NewsListInfo constructor, or by
     * parseStocks or setStockList. Null means no stocks: getStockList then returns null and
     * stockSummary returns "".
     */
    public List<StockItem> stocks = null;

    /**
     * Flat tag list from vTag. The per-type lists from tagType2vTagDetail go into tagsByType
     * instead and are not merged in here.
     */
    public List<TagItem> tags = null;

    /**
     * Keyed by tag type and created lazily, so it stays null when no type has a non-empty tag
     * array.
     */
    public SparseArray<List<TagItem>> tagsByType = null;

    public PriceRange priceRange = null;

    /**
     * heat, like and share come from the multimedia info and stay 0 when the record has none.
     */
    public int heat = 0;

    public int like = 0;

    public int share = 0;

    public String mediaText = "";

    /**
     * Built from the assembly's live array; filterNewsList cuts it to three entries for type 14
     * items.
     */
    public List<LiveInfo> lives = null;

    public List<ContentColumn> columns = null;

    public List<VideoInfo> videos = null;
    /**
     * 动态栏目
     */
    public List<DynamicItem> dynamics = null;

    public List<UPNewsMaterial> materials = new ArrayList<>();
    /**
     * 是否是付费内容
     */
    public boolean paid;

    public String authorId;
    public String stickyNewsId;
    public String shareUrl;
    public String permissionId;
    public String productName;
    //追问链接
    public String askUrl;
    //跳转链接
    public String skipUrl;
    public String tgPageUrl;
    public String dpTypeUrl;
    /**
     * Parsed from the SRCTYPE attribute. A missing or non-numeric value leaves 0, which falls in
     * neither source range checked below.
     */
    public int srcType;
    //更多链接
    public String moreDataUrl;

    /**
     * Count from the dynamic data block; it is kept even when that block's entry array is null.
     */
    public int dataCount;
    /**
     * Taken from the multimedia info. The value 2 makes isHeatLimited true and also cancels
     * display style 3 in the constructor.
     */
    public int heatStatus;
    //文件地址
    public String fileUrl;

    /**
     * Ranges from 0 to 3 through mapShowStyle, and is forced to 0 when style 3 meets heat status
     * 2.
     */
    public int displayStyle;
    public long publishTime;
    public String timeText;

    /**
     * 去掉空项；类型14的新闻不足三条直播时去掉，否则只保留前三条直播
     */
    public static List<NewsItem> filterNewsList(List<NewsItem> list) {
        // Works in place through the iterator, so removals don't break the loop. The same list
        // object is returned, and null or empty input comes back unchanged.
        if (list != null && !list.isEmpty()) {
            Iterator<NewsItem> iterator = list.iterator();
            while (iterator.hasNext()) {
                NewsItem item = iterator.next();
                if (item == null) {
                    iterator.remove();
                    continue;
                }
                if (item.newsType == 14) {
                    List<LiveInfo> liveList = item.lives;
                    if (liveList != null && liveList.size() >= 3) {
                        // subList is a view backed by the original list. A list of 5 keeps entries
                        // 0 to 2, and a list of exactly 3 keeps all of them.
                        item.lives = liveList.subList(0, 3);
                        continue;
                    }
                    // Reached for type 14 when lives is null or has fewer than three entries, for
                    // example two, so the whole item is dropped.
                    iterator.remove();
                }
            }
        }
        return list;
    }

    /**
     * Delegates straight to filterNewsList, so both names behave the same.
     */
    public static List<NewsItem> filterValid(List<NewsItem> list) {
        return filterNewsList(list);
    }

    /**
     * imageUrls as a JSON array of strings, the form the news cache stores; setImageUrl reads it
     * back, skipping empty entries.
     */
    public String getImageUrl() {
        // An absent list still gives "[]", so the result is never null.
        JSONArray array = new JSONArray();
        if (imageUrls != null) {
            for (String url : imageUrls) {
                array.put(url);
            }
        }
        return array.toString();
    }

    /**
     * Always replaces imageUrls with a new list, so null, empty or malformed JSON leaves the item
     * with no images instead of the old ones.
     */
    public void setImageUrl(String json) {
        imageUrls = new ArrayList<>(3);
        JSONArray array = toJsonArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            // Entries that come back empty are skipped, so ["a",""] restores a single URL.
            String url = array.optString(i);
            if (!TextUtils.isEmpty(url)) {
                imageUrls.add(url);
            }
        }
    }

    /**
     * tags as a JSON array of {type, value, title}; null when there are no tags.
     */
    public String getTagList() {
        if (tags == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (TagItem tag : tags) {
                JSONObject obj = new JSONObject();
                // These keys must match the ones setTagList reads: type, value and title.
                obj.put("type", tag.type);
                obj.put("value", tag.value);
                obj.put("title", tag.title);
                array.put(obj);
            }
        } catch (JSONException e) {
            // Any failed put discards the whole array; a partial array is never returned.
            return null;
        }
        return array.toString();
    }

    /**
     * Empty or unreadable JSON sets tags to null, matching the null that getTagList writes when
     * there are no tags. Entries that are not objects are skipped, and missing keys fall back to 0
     * or "".
     */
    public void setTagList(String json) {
        JSONArray array = toJsonArray(json);
        tags = array == null ? null : new ArrayList<TagItem>(array.length());
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                TagItem tag = new TagItem();
                tag.type = obj.optInt("type");
                tag.value = obj.optInt("value");
                tag.title = obj.optString("title");
                tags.add(tag);
            }
        }
    }

    /**
     * stocks as a JSON array of {code, name, market, setCode}; null when there are no stocks.
     */
    public String getStockList() {
        if (stocks == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (StockItem stock : stocks) {
                JSONObject obj = new JSONObject();
                // setCode is stored next to code, name and market so that setStockList can restore
                // it; stockSummary leaves it out.
                obj.put("code", stock.code);
                obj.put("name", stock.name);
                obj.put("market", stock.market);
                obj.put("setCode", stock.setCode);
                array.put(obj);
            }
        } catch (JSONException e) {
            return null;
        }
        return array.toString();
    }

    /**
     * Works like setTagList: empty or bad JSON gives null stocks, and each object entry becomes a
     * StockItem with missing keys set to 0 or "".
     */
    public void setStockList(String json) {
        JSONArray array = toJsonArray(json);
        stocks = array == null ? null : new ArrayList<StockItem>(array.length());
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                StockItem stock = new StockItem();
                stock.code = obj.optString("code");
                stock.name = obj.optString("name");
                stock.market = obj.optInt("market");
                stock.setCode = obj.optInt("setCode");
                stocks.add(stock);
            }
        }
    }

    /**
     * Shared parser for the JSON setters. Null, empty or malformed text all map to null, which the
     * callers treat as no data.
     */
    private static JSONArray toJsonArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONArray(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Decides listStyle. For types 6, 7, 8, 21 and 22, source status 0 gives 1, status 1 gives 2
     * and any other status gives 0. Type 10 uses mapMultimediaStatus. For example, type 7 with
     * source status 1 gives 2, and type 10 with multimedia status 2 gives 5. It is only called
     * after baseInfo has been checked for null, which the first branch depends on.
     */
    private int resolveInfoStatus(int nt, NewsListInfo tmplistinfo) {

        int multiInfoStatus = 0;

        if (nt == 7 || nt == 8 || nt == 6 || nt == 21 || nt == 22) {
            int sourceStatus = tmplistinfo.baseInfo.sourceStatus;
            if (sourceStatus == 0) {
                multiInfoStatus = 1;
            } else if (sourceStatus == 1) {
                multiInfoStatus = 2;
            }
        } else if (nt == 10 && tmplistinfo.mutilmediaInfo != null) {
            // Type 10 entries without mutilmediaInfo keep the default style 0.
            multiInfoStatus = mapMultimediaStatus(tmplistinfo.mutilmediaInfo.status);
        }

        return multiInfoStatus;
    }

    // 多媒体状态0~4对应列表样式3~7，其余为0
    static int mapMultimediaStatus(int status) {
        if (status == 0) {
            return 3;
        } else if (status == 1) {
            return 4;
        } else if (status == 2) {
            return 5;
        } else if (status == 3) {
            return 6;
        } else if (status == 4) {
            return 7;
        } else {
            return 0;
        }
    }

    // 服务器的showStyle 0~2对应显示样式1~3，其余为0
    private int mapShowStyle(int showStyle) {
        if (showStyle == 0) {
            return 1;
        } else if (showStyle == 1) {
            return 2;
        } else if (showStyle == 2) {
            return 3;
        } else {
            return 0;
        }
    }

    public NewsItem() {
    }

    /**
     * Joins the URLs with ';' and no trailing separator, so [a, b] gives "a;b", which
     * parseImageUrls splits back. An empty list gives "".
     */
    public String joinImageUrls() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); ++i) {
            sb.append(imageUrls.get(i));
            if (i != imageUrls.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Returns "" when there are no images, so callers never get null from an empty list.
     */
    public String firstImageUrl() {
        if (!imageUrls.isEmpty()) {
            return imageUrls.get(0);
        }

        return "";
    }

    /**
     * Writes code|market|name for each stock and joins them with ';', for example "A|1|B;C|0|D",
     * the format parseStocks reads. Null or empty stocks give "".
     */
    public String stockSummary() {
        if (stocks != null && !stocks.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < stocks.size(); ++i) {
                StockItem si = stocks.get(i);
                sb.append(si.code);
                sb.append("|");
                sb.append(si.market);
                sb.append("|");
                sb.append(si.name);
                if (i != stocks.size() - 1) {
                    sb.append(";");
                }
            }

            return sb.toString();
        }

        return "";
    }

    /**
     * Writes type|value|title for each tag and joins them with ';', the format parseTags reads
     * back; null or empty tags give "".
     */
    public String tagSummary() {
        if (tags != null && !tags.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < tags.size(); ++i) {
                TagItem ti = tags.get(i);
                sb.append(ti.type);
                sb.append("|");
                sb.append(ti.value);
                sb.append("|");
                sb.append(ti.title);
                if (i != tags.size() - 1) {
                    sb.append(";");
                }
            }

            return sb.toString();
        }

        return "";
    }

    /**
     * Compares authorId as text with "164"; a null authorId gives false.
     */
    public boolean isSpecialAuthor164() {
        return String.valueOf(164).equals(authorId);
    }


    /**
     * Both source checks are inclusive ranges on srcType: 30 to 39 here and 10 to 19 below. The
     * default 0 matches neither.
     */
    public boolean isVideoSource() {
        return srcType >= 30 && srcType <= 39;
    }

    public boolean isLiveSource() {
        return srcType >= 10 && srcType <= 19;
    }

    /**
     * This is the same heat status value that turns display style 3 into 0 in the constructor.
     */
    public boolean isHeatLimited() {
        return heatStatus == 2;
    }

    /**
     * Text comparison with "137", as for 164 above; a null authorId gives false.
     */
    public boolean isSpecialAuthor137() {
        return String.valueOf(137).equals(authorId);
    }

    /**
     * @param s 格式：;隔开的图片地址
     */
    public void parseImageUrls(String s) {
        // Adds to the current imageUrls instead of replacing it. split drops trailing empty
        // strings, so "a;b;" adds two URLs.
        if (!TextUtils.isEmpty(s)) {
            String[] vs = s.split(";");
            for (String v : vs) {
                imageUrls.add(v);
            }
        }
    }

    /**
     * @param s 格式：;隔开，代码|市场|名字
     */
    public void parseStocks(String s) {
        if (!TextUtils.isEmpty(s)) {
            String[] vs = s.split(";");
            if (vs.length > 0) {
                // stocks is replaced as soon as the split gives any part, so text with no valid
                // entry, such as "abc", leaves an empty list instead of null.
                stocks = new ArrayList<>();
                for (int i = 0; i < vs.length; ++i) {
                    String stockInfo = vs[i];
                    if (!TextUtils.isEmpty(stockInfo)) {
                        String[] stockInfo2s = stockInfo.split("\\|");
                        // Only parts with exactly three fields are used. "A|1" and "A|1|B|C" are
                        // skipped, and so is "A|1|", because its trailing empty field is dropped.
                        if (stockInfo2s.length == 3) {
                            StockItem stock = new StockItem();
                            try {
                                stock.code = stockInfo2s[0];
                                stock.market = Integer.parseInt(stockInfo2s[1]);
                                stock.name = stockInfo2s[2];
                                stocks.add(stock);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }


                        }
                    }
                }
            }
        }
    }

    /**
     * @param s 格式：;隔开，类型|值|标题
     */
    public void parseTags(String s) {
        if (!TextUtils.isEmpty(s)) {
            String[] vs = s.split(";");
            if (vs.length > 0) {
                // As in parseStocks, the list is replaced once any part exists, even if every part
                // turns out invalid.
                tags = new ArrayList<>();
                for (int i = 0; i < vs.length; ++i) {
                    String tagInfo = vs[i];
                    if (!TextUtils.isEmpty(tagInfo)) {
                        String[] tagInfo2s = tagInfo.split("\\|");
                        if (tagInfo2s.length == 3) {
                            TagItem tagitem = new TagItem();
                            try {
                                tagitem.type = Integer.parseInt(tagInfo2s[0]);
                                tagitem.value = Integer.parseInt(tagInfo2s[1]);
                                tagitem.title = tagInfo2s[2];
                                tags.add(tagitem);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null input leaves every field at its default. Fields are filled in order: base info and
     * attributes, assembly lists, stocks, price, tags, then the multimedia info, which can add a
     * fallback image and sets displayStyle.
     */
    public NewsItem(NewsListInfo nli) {
        if (nli != null) {
            // Any non-zero pay type counts as paid.
            paid = nli.newsPayType != 0;

            if (nli.baseInfo != null) {
                stationId = nli.baseInfo.stationId;
                newsId = nli.baseInfo.newsId;
                title = nli.baseInfo.title;
                source = nli.baseInfo.source;
                timestamp = nli.baseInfo.timestamp;
                listType = nli.baseInfo.listType;
                summary = nli.baseInfo.summary;
                introduction = nli.baseInfo.introduction;
                // Uses the introduction when the summary is null or empty.
                if (TextUtils.isEmpty(summary)) {
                    summary = nli.baseInfo.introduction;
                }
                toUrl = nli.baseInfo.toUrl;
                avatar = nli.baseInfo.avatar;
                authorId = nli.baseInfo.author;
                newsType = nli.baseInfo.newsType;
                // Must run after newsType is assigned, because the style depends on it.
                listStyle = resolveInfoStatus(newsType, nli);
                if (nli.attr != null) {
                    stickyNewsId = nli.attr.get("STICKYNEWSID");
                    shareUrl = nli.attr.get("SHAREURL");
                    askUrl = nli.attr.get("ASKURL");
                    skipUrl = nli.attr.get("SKIPURL");
                    tgPageUrl = nli.attr.get("TGPAGEURL");
                    dpTypeUrl = nli.attr.get("DPTYPEURL");
                    try {
                        // parseInt throws on a null or non-numeric attribute. The exception is
                        // ignored and srcType keeps 0.
                        srcType = Integer.parseInt(nli.attr.get("SRCTYPE"));
                    } catch (Exception e) {
                    }
                    moreDataUrl = nli.attr.get("MOREDATAURL");
                    permissionId = nli.attr.get("permissionId");
                    productName = nli.attr.get("productName");
                }

                if (nli.baseInfo.imageUrl != null) {
                    for (String s : nli.baseInfo.imageUrl) {
                        // Empty image URLs from the server are skipped.
                        if (!TextUtils.isEmpty(s)) {
                            imageUrls.add(s);
                        }
                    }
                }

            }

            // Each assembly list is created only when its source array is present, so an absent
            // array leaves the field null, not empty.
            if (nli.newsRecomAssemblyData != null) {
                if (nli.newsRecomAssemblyData.vTgLive != null) {
                    lives = new ArrayList<>(nli.newsRecomAssemblyData.vTgLive.length);
                    for (NewsRecomTgLive tgLive : nli.newsRecomAssemblyData.vTgLive) {
                        lives.add(new LiveInfo(tgLive));
                    }
                }
                if (nli.newsRecomAssemblyData.vContentColumn != null) {
                    columns = new ArrayList<>(nli.newsRecomAssemblyData.vContentColumn.length);
                    for (NewsContentColumn contColumn : nli.newsRecomAssemblyData.vContentColumn) {
                        columns.add(new ContentColumn(contColumn));
                    }
                }
                if (nli.newsRecomAssemblyData.vVedioInfo != null) {
                    videos = new ArrayList<>(nli.newsRecomAssemblyData.vVedioInfo.length);
                    for (NewsVedioInfo through : nli.newsRecomAssemblyData.vVedioInfo) {
                        videos.add(new VideoInfo(through));
                    }
                }

                if (nli.newsRecomAssemblyData.dynamicData != null) {
                    dataCount = nli.newsRecomAssemblyData.dynamicData.dataCount;
                    if (nli.newsRecomAssemblyData.dynamicData.vDynamicData != null) {
                        dynamics = new ArrayList<>();
                        for (OneDynamicData dynamic : nli.newsRecomAssemblyData.dynamicData.vDynamicData) {
                            dynamics.add(new DynamicItem(dynamic));
                        }
                    }
                }
            }

            // vStockList takes priority; stockPool is used only when vStockList is null or empty.
            if (nli.vStockList != null && nli.vStockList.length > 0) {
                stocks = new ArrayList<>(nli.vStockList.length);
                for (int i = 0; i < nli.vStockList.length; ++i) {
                    stocks.add(new StockItem(nli.vStockList[i]));
                }
            } else if (nli.stockPool != null && nli.stockPool.length > 0) {
                stocks = new ArrayList<>(nli.stockPool.length);
                for (int i = 0; i < nli.stockPool.length; ++i) {
                    stocks.add(new StockItem(nli.stockPool[i]));
                }
            }

            if (nli.price != null) {
                priceRange = new PriceRange(nli.price);
            }

            if (nli.vTag != null && nli.vTag.length > 0) {
                tags = new ArrayList<>(nli.vTag.length);
                for (int i = 0; i < nli.vTag.length; ++i) {
                    tags.add(new TagItem(nli.vTag[i]));
                }
            }
            // Only types with a non-empty array get an entry, so tagsByType can stay null even
            // when the map is present.
            if (nli.tagType2vTagDetail != null) {

                Set<Map.Entry<Integer, TagInfo[]>> sets = nli.tagType2vTagDetail.entrySet();
                for (Map.Entry<Integer, TagInfo[]> entry : sets) {
                    TagInfo[] tagInfos = entry.getValue();
                    if (tagInfos != null && tagInfos.length != 0) {
                        List<TagItem> list = new ArrayList<>();
                        for (TagInfo info : tagInfos) {
                            list.add(new TagItem(info));
                        }
                        if (tagsByType == null) {
                            tagsByType = new SparseArray<>();
                        }
                        tagsByType.put(entry.getKey(), list);
                    }
                }
            }

            if (nli.mutilmediaInfo != null) {
                heat = nli.mutilmediaInfo.heat;
                like = nli.mutilmediaInfo.like;
                share = nli.mutilmediaInfo.share;
                heatStatus = nli.mutilmediaInfo.heatStatus;
                // Type 23 keeps the multimedia file as fileUrl. Other types use it as the only
                // image, and only when base info gave none.
                if (newsType == 23) {
                    fileUrl = nli.mutilmediaInfo.fileUrl;
                } else if (imageUrls.isEmpty() && !TextUtils.isEmpty(nli.mutilmediaInfo.fileUrl)) {
                    imageUrls.add(nli.mutilmediaInfo.fileUrl);
                }
            }

            MultimediaInfo mi = nli.mutilmediaInfo;
            if (mi != null) {
                // Depends on heatStatus having been set above from the same record. For example,
                // showStyle 2 maps to 3, and heatStatus 2 then sets it to 0.
                displayStyle = mapShowStyle(mi.showStyle);
                if (displayStyle == 3 && heatStatus == 2) {
                    displayStyle = 0;
                }
            }
        }
    }

    /**
     * Builds a banner item from the base fields when present, plus picturePath as its one image;
     * stationId, newsType and the other fields keep their defaults.
     */
    public NewsItem(NewsBannerInfo nbi) {
        if (nbi != null) {
            if (nbi.baseInfo != null) {
                newsId = nbi.baseInfo.newsId;
                title = nbi.baseInfo.title;
                source = nbi.baseInfo.source;
                timestamp = nbi.baseInfo.timestamp;
                listType = nbi.baseInfo.listType;
                summary = nbi.baseInfo.summary;
                toUrl = nbi.baseInfo.toUrl;
            }
            imageUrls.add(nbi.picturePath);
        }
    }
}
