/*
 * Three public lists of nested record types, all null until assigned. Group's type is an int while
 * Entry's is a String, so the two can't be compared directly.
 */
package app.model;

import java.util.List;

public class Catalog {
    public List<Group> groups;
    public List<Entry> entries;
    public List<Item> items;

    public static class Group {
        public int type;
        public String name;
        public String text;
        public String url;
    }

    public static class Entry {
        public String type;
        public String name;
        public String text;
        public String url;
    }

    public static class Item {
        public String blockName;
        public String text;
        public short blockMarket;
        public String blockCode;
        public String factorName;
    }
}
