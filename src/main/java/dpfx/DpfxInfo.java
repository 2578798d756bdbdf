/*
 * Holds the date, title and percent strings read from a protocol DPFXInfo record when it is
 * constructed, and the three getters return them as read.
 */
package dpfx;

import com.velrodor.taf.protocol.DataCenter.DPFXInfo;

public class DpfxInfo {
    private String date;
    private String title;
    private String percent;

    public DpfxInfo(DPFXInfo info) {
        this.date = info.sDate;
        this.title = info.sTitle;
        this.percent = info.sPercent;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getPercent() {
        return percent;
    }
}
