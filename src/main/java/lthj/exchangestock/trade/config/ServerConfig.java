package lthj.exchangestock.trade.config;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.trade.entity.IpS;

/**
 * The broker's hosts. No broker server is known to this build: both init hosts come from the
 * setting "lthj.trade.host" (this machine by default).
 */
public class ServerConfig {
    public static String initHost1;
    public static String initHost2;
    public static List<IpS> servers = new ArrayList<>();
    public static String currentIp;

    public static void init() {
        initHost1 = System.getProperty("lthj.trade.host", "127.0.0.1");
        initHost2 = initHost1;
    }
}
