/*
 * Holds one service entry with an array of ServiceItem, which stays null until assigned.
 */
package app.model;

public class ServiceInfo2 {
    public int type;
    public int rank;
    public String title;
    public String url;
    public int count;
    public double price;
    public int state;
    public String subtitle;
    public ServiceItem[] items;

    /**
     * name and url start as empty strings, while code has no initializer and starts null.
     */
    public static final class ServiceItem {
        public int id = 0;
        public String name = "";
        public String url = "";
        public double score = 0;
        public String code;
        public int market;
        public double rise;
    }
}
