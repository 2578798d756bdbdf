/*
 * Holds a RankItem list plus two single items, top and maxItem; all three start null.
 */
package app.model;

import java.util.List;

public final class Ranking {
    public List<RankItem> items = null;
    public RankItem top = null;
    public RankItem maxItem;

    /**
     * time and volume are longs, while score and price are doubles.
     */
    public static final class RankItem {
        public double score = 0;
        public long time = 0;
        public double price;
        public long volume;
    }
}
