/*
 * Carries the outcome of one DataCenterManager request to its listener: an error code plus one
 * payload field for each kind of request. Each fetch fills at most one payload field.
 */
package app.theme;

import com.velrodor.taf.protocol.DataCenter.StockInfo;

import app.quote.model.ApiResponse;
import app.quote.model.QuoteList;
import app.quote.model.StockQuote;

import java.util.List;

public class DataCenterResult {
    private List<ApiResponse> stockLabelList;
    private List<StockQuote> themeList;
    private List<StockInfo> stockList;
    private QuoteList plate;
    /**
     * Starts at 0, so a result counts as successful unless setErrorCode stores a non-zero value;
     * failures store -1 or the server's code.
     */
    private int errorCode;

    public List<ApiResponse> getStockLabelList() {
        return stockLabelList;
    }

    public QuoteList getPlate() {
        return plate;
    }

    public List<StockQuote> getThemeList() {
        return themeList;
    }

    public List<StockInfo> getStockList() {
        return stockList;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    void setErrorCode(int errCode) {
        errorCode = errCode;
    }

    public void setStockLabelList(List<ApiResponse> list) {
        stockLabelList = list;
    }

    public void setPlate(QuoteList plate) {
        this.plate = plate;
    }

    void setThemeList(List<StockQuote> themes) {
        themeList = themes;
    }

    public void setStockList(List<StockInfo> stockList) {
        this.stockList = stockList;
    }
}
