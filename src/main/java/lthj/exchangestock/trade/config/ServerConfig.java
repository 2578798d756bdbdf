package lthj.exchangestock.trade.config;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.entity.IpS;

/**
 * The broker's hosts. No broker server is known to this build: the setting "lthj.trade.host"
 * ("host" or "host:port", this machine by default) names where the init and trade hosts are
 * served; EventDispatcher sends every host's requests there.
 */
public class ServerConfig {
    public static String initHost1;
    public static String initHost2;
    public static List<IpS> servers = new ArrayList<>();
    public static String currentIp;
    public static void init() {
        initHost1 = address().split(":")[0];
        initHost2 = initHost1;
    }

    /** host:port of the setting, where the requests go */
    public static String address() {
        return System.getProperty("lthj.trade.host", "127.0.0.1");
    }
}
