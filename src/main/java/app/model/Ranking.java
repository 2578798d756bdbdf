package app.model;

import java.util.List;

/**
 * items and top both start null and are set independently of each other.
 */
public final class Ranking {
    public List<RankItem> items = null;
    public RankItem top = null;

    public static final class RankItem {
        public double score = 0;
        public long time = 0;
    }
}
