package lthj.exchangestock.trade.entity;

/**
 * One trade server: host, port and path; initIp joins them into ip ("host:port/path").
 */
public class IpS {
    public String serverIp;
    public String serverPort;
    public String serverAddr;
    public String serverName;
    public String ip;

    public void initIp() {
        ip = serverIp + ":" + serverPort + serverAddr;
    }
}
