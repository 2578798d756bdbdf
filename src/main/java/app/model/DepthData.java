/*
 * Holds a page of depth entries with count, total and page counters. items and levels are two
 * separate DepthLevel lists, both null until assigned.
 */
package app.model;

import java.util.List;

public class DepthData {
    public int count = 0;
    public int total = 0;
    public int page = 0;
    public List<DepthLevel> items = null;
    public int date;
    public int inCount;
    public List<DepthLevel> levels;
    public int outCount;

    /**
     * name and value start as empty strings, and code as null.
     */
    public static final class DepthLevel {
        public int id = 0;
        public String name = "";
        public String value = "";
        public int order = 0;
        public String code;
        public int direction;
        public short market;
    }
}
