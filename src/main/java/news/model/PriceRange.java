/*
 * Copies a report's expected low and high prices; a null record leaves both at 0.
 */
package news.model;

import com.velrodor.taf.protocol.NewsRecom.ReportPrice;

public class PriceRange {
    public float lowPrice = 0;
    /**
     * 高预估价
     */
    public float highPrice = 0;

    public PriceRange(ReportPrice rp) {
        if (rp != null) {
            this.lowPrice = rp.fLowExpePrice;
            this.highPrice = rp.fHighExpePrice;
        }

    }
}
