/*
 * Carries one request's outcome: the task key it answers, a flag value fixed at construction, and
 * optional payloads filled through setters. RequestDispatcher uses key to find the tag and reject
 * stale results, and uses isSuccess to choose its retry delay.
 */
package app.request.dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.market.data.MarketCopy;
import app.market.data.Quote;
import app.market.data.QuoteGroup;
import app.market.data.StockDataSet;
import app.model.Row;
import app.model.ServiceInfo2;

import app.garlazo.parse.PendingRequest;

public final class RequestResult {
    private int status;
    private List<Quote> models;
    private List<Row> tags;
    private StockDataSet settings;
    private List<ServiceInfo2> items;
    private Map<String, Integer> counts;
    private MarketCopy meta;
    private int index = 0;
    private List<QuoteGroup> groups;
    private int flags;
    public final PendingRequest key;

    /**
     * Defaults the flag to 0, which isSuccess reads as success.
     */
    public RequestResult(PendingRequest key) {
        this(key, 0);
    }

    public List<Quote> getModels() {
        return models;
    }

    public List<Row> getTags() {
        return tags;
    }

    public StockDataSet getSettings() {
        return settings;
    }

    public List<ServiceInfo2> getItems() {
        return items;
    }

    /**
     * For each group, adds the footer, then the header, then the items, skipping null parts; for
     * example, two groups each with a header and two items give six quotes. Returns null when
     * groups were never set and an empty list when there are no groups.
     */
    public List<Quote> flattenGroups() {
        if (groups != null) {
            List list = new ArrayList();

            for (QuoteGroup group : groups) {
                if (group.footer != null) {
                    list.add(group.footer);
                }

                if (group.header != null) {
                    list.add(group.header);
                }

                if (group.items != null) {
                    list.addAll(group.items);
                }
            }

            return list;
        }

        return null;
    }

    /**
     * Any nonzero flag counts as failure.
     */
    public boolean isSuccess() {
        return flags == 0;
    }

    public void setCounts(Map<String, Integer> value) {
        this.counts = value;
    }

    public void setStatus(int value) {
        this.status = value;
    }

    public void setMeta(MarketCopy value) {
        this.meta = value;
    }

    public void setModels(List<Quote> value) {
        this.models = value;
    }

    public void setTags(List<Row> value) {
        this.tags = value;
    }

    public void setSettings(StockDataSet value) {
        this.settings = value;
    }

    public void setItems(List<ServiceInfo2> value) {
        this.items = value;
    }

    public void setIndex(int value) {
        this.index = value;
    }

    public void setGroups(List<QuoteGroup> value) {
        this.groups = value;
    }

    /**
     * flags is set only here, so success is fixed when the result is built.
     */
    public RequestResult(PendingRequest key, int i) {
        this.key = key;

        this.flags = i;
    }
}
