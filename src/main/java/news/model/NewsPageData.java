/*
 * Result of one news page request: list news, banner news, labels, extras, sections, paging state
 * and a status code. loadList and loadBanners build NewsItem lists straight from protocol arrays,
 * while the setters take lists built elsewhere. Both routes write the same fields, so the one that
 * runs last wins. isOk treats only code 0 as success, and 0 is also the default.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.NewsBannerInfo;
import com.velrodor.taf.protocol.News.NewsListInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsPageData {

    private boolean hasMore;
    private int total;
    private List<NewsLabel> labels;
    private List<NewsItem> listNews = null;
    private List<NewsExtra> extras;
    private List<NewsSection> sections;
    private List<DynamicItem> dynamics;
    private List<NewsItem> bannerNews = null;
    /**
     * Paging cursor, returned exactly as set; it starts as "" rather than null.
     */
    private String nextCursor = "";
    private int code = 0;
    private String message = "";

    public NewsPageData() {
    }

    public List<NewsItem> getBannerNews() {
        return bannerNews;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public List<NewsExtra> getExtras() {
        return extras;
    }

    public int getTotal() {
        return total;
    }

    public List<NewsSection> getSections() {
        return sections;
    }

    public List<NewsLabel> getLabels() {
        return labels;
    }

    public List<NewsItem> getListNews() {
        return listNews;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isOk() {
        return code == 0;
    }

    public void setBannerNewsList(List<NewsItem> list) {
        bannerNews = list;
    }

    /**
     * Alias of setBannerNewsList; both assign bannerNews.
     */
    public void setBannerList(List<NewsItem> list) {
        setBannerNewsList(list);
    }

    public void setNewsList(List<NewsItem> list) {
        listNews = list;
    }

    /**
     * Null or empty input leaves bannerNews as it was. Otherwise it is replaced by one NewsItem
     * per banner, in array order.
     */
    public void loadBanners(NewsBannerInfo[] newsBannerInfos) {
        if (newsBannerInfos != null && newsBannerInfos.length > 0) {
            bannerNews = new ArrayList<>(newsBannerInfos.length);
            NewsItem ni = null;
            for (int i = 0; i < newsBannerInfos.length; ++i) {
                ni = new NewsItem(newsBannerInfos[i]);
                bannerNews.add(ni);
            }
        }
    }

    public void setNextCursor(String newsNextCursor) {
        nextCursor = newsNextCursor;
    }

    public void setExtras(List<NewsExtra> extras) {
        this.extras = extras;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setDynamics(List<DynamicItem> dynamics) {
        this.dynamics = dynamics;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSections(List<NewsSection> sections) {
        this.sections = sections;
    }

    public void setLabels(List<NewsLabel> labels) {
        this.labels = labels;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * Writes the same field as setNewsList and loadList.
     */
    public void setListNews(List<NewsItem> listNews) {
        this.listNews = listNews;
    }

    /**
     * Works like loadBanners for list entries: each NewsListInfo goes through the NewsItem
     * constructor, and null or empty input keeps the old listNews. No filtering happens here;
     * NewsItem.filterNewsList can be applied to the result.
     */
    public void loadList(NewsListInfo[] newsListInfos) {
        if (newsListInfos != null && newsListInfos.length > 0) {
            listNews = new ArrayList<>(newsListInfos.length);
            NewsItem ni = null;
            for (int i = 0; i < newsListInfos.length; ++i) {
                ni = new NewsItem(newsListInfos[i]);
                listNews.add(ni);
            }
        }
    }
}
