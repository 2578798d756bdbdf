/*
 * Pairs a broker id with the text of that broker's notice, both stored and returned unchanged
 * through getters and setters.
 */
package lthj.exchangestock.trade.entity;

public class BrokersNotice {
    private String brokersId;
    private String brokersNotice;//公告内容


    public String getBrokersId() {
        return brokersId;
    }

    public void setBrokersId(String brokersId) {
        this.brokersId = brokersId;
    }

    public String getBrokersNotice() {
        return brokersNotice;
    }

    public void setBrokersNotice(String brokersNotice) {
        this.brokersNotice = brokersNotice;
    }
}
