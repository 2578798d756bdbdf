/*
 * Result holder for a news filter query: status, title, tags and stocks. The tag and stock setters
 * copy arrays into new lists.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.StockInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsFilterData {

    private int status = 0;
    private List<String> tags = null;
    private List<StockItem> stocks = null;
    private String title = "";

    public NewsFilterData() {

    }

    public List<String> getTags() {
        return tags;
    }

    public List<StockItem> getStocks() {
        return stocks;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOk() {
        return status == 0;
    }

    public void setStatus(int i) {
        status = i;
    }

    /**
     * Null or empty input leaves tags as it was instead of clearing it, so an earlier list
     * survives and a fresh object keeps null.
     */
    public void setTags(String[] vs) {
        if (vs != null && vs.length > 0) {
            tags = new ArrayList<>(vs.length);
            for (int i = 0; i < vs.length; ++i) {
                tags.add(vs[i]);
            }
        }
    }

    /**
     * Turns each StockInfo into a StockItem in array order. As with setTags, null or empty input
     * keeps the previous value.
     */
    public void setStocks(StockInfo[] stockInfos) {
        if (stockInfos != null && stockInfos.length > 0) {
            stocks = new ArrayList<>(stockInfos.length);
            StockItem si = null;
            for (int i = 0; i < stockInfos.length; ++i) {
                si = new StockItem(stockInfos[i]);
                stocks.add(si);
            }
        }
    }

    public void setTitle(String s) {
        title = s;
    }
}
