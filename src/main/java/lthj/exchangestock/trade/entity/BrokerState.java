/*
 * Plain holder for one broker's status record: update time, broker id, state and description. All
 * four are strings, stored and returned through getters and setters with no checks or conversion.
 */
package lthj.exchangestock.trade.entity;

public class BrokerState {

    private String updateTime;
    private String  brokerID;
    /**
     * The state value is kept exactly as set; nothing in this class interprets it.
     */
    private String brokerState;
    private String brokerDescription;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public String getBrokerState() {
        return brokerState;
    }

    public void setBrokerState(String brokerState) {
        this.brokerState = brokerState;
    }

    public String getBrokerDescription() {
        return brokerDescription;
    }

    public void setBrokerDescription(String brokerDescription) {
        this.brokerDescription = brokerDescription;
    }

}
