/*
 * Single shared entry point holding one instance of each store, so every caller of getInstance
 * reaches the same user, trader login and market type stores.
 */
package lthj.exchangestock.trade.db.dao;

/**
 * Entry to the trade module's stores.
 */
public class DatabaseManager {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final DatabaseManager instance = new DatabaseManager();
    private final UserDao userDao = new UserDao();
    private final TraderLoginDao traderLoginDao = new TraderLoginDao();
    private final MarketTypeDao marketTypeDao = new MarketTypeDao();

    public static DatabaseManager getInstance() {
        return instance;
    }

    public UserDao getDao() {
        return userDao;
    }

    public TraderLoginDao getTraderLoginDao() {
        return traderLoginDao;
    }

    public MarketTypeDao getMarketTypeDao() {
        return marketTypeDao;
    }
}
