package lthj.exchangestock.trade.config;

import lthj.exchangestock.trade.entity.XctUser;

/**
 * The trade module's process state: screen size, the signed-in user's data and the date picked
 * in DataActivity ("yyyy-MM-dd").
 */
public class AppState {
    private static final AppState instance = new AppState();

    public int screenWidth;
    public int screenHeight;
    public int layoutHeight;
    public XctUser database;
    public String selectedDate;
    public String queryParam;

    public static AppState getInstance() {
        return instance;
    }

    /**
     * Starts a fresh state: no user data, the date picker on today.
     */
    public void init() {
        database = null;
        queryParam = "";
        selectedDate = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }
}
