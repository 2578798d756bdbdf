/*
 * A data holder with no behavior: every field is public and is read and written directly by other
 * code, and each nested static class groups a few values under one field of Report2. Nothing here
 * fills, checks or copies the fields. A new Report2 therefore starts with every object field null,
 * both maps included, and every number zero, and readers must handle those defaults. Inside
 * Report2 the name Stats means the nested Report2.Stats, not app.model.Stats.
 */
package app.model;

import java.util.HashMap;
import java.util.Map;

public class Report2 {
    public short kind;
    public String title;
    public String source;
    public int version;
    public Note note;
    public Totals totals;
    public Options options;
    public Settings2 settings;
    public Pair2 pair;
    public int count;
    /**
     * No code here creates this map, so it stays null until a caller assigns one, and a lookup on
     * a fresh instance throws NullPointerException.
     */
    public Map<String, Double> numericProps;
    public Map<String, String> stringProps;
    public Config config;
    public int revision;
    public int rows;
    public Sample sample;
    public Stats stats;
    public Counts counts;
    public Bounds2 bounds;
    public Offsets offsets;
    public Entry entry;
    public Vec vec;
    public Ratio ratio;
    public Span span;
    /**
     * Vector3 and Vec have the same three double fields but are distinct types, so a value of one
     * cannot be assigned to a field of the other.
     */
    public Vector3 vector;
    public Triple triple;
    public Tag tag;

    public static class Note {
        public int code;
        public double x;
        public double y;
        public String text;
    }

    /**
     * A count, sums and summary values sit side by side, and nothing here derives one from
     * another; for example, mean is not computed from sum and n. Any such link, and the meaning of
     * the three flags, which start false, is up to the code that writes them.
     */
    public static class Totals {
        public int n;
        public double max;
        public double mean;
        public int buckets;
        public double p10;
        public double p25;
        public double p50;
        public double p75;
        public double p90;
        public double min;
        public double sumSq;
        public double sum;
        public boolean valid;
        public boolean finalized;
        public boolean stale;
        /**
         * Declared as HashMap rather than Map, so only a HashMap or a subclass of it can be
         * assigned; the field starts null.
         */
        public HashMap<Integer, String> labelsById;
    }

    public static class Options {
        public boolean showGrid;
        public int mode;
        public boolean showLegend;
        public int maxItems;
        public boolean showAxis;
        public boolean showLabels;
        public int minItems;
        public double threshold;
        public double opacity;
        public double padding;
        public double spacing;
        public int columns;
    }

    public static class Settings2 {
        public int width;
        public int height;
        public double minZoom;
        public double maxZoom;
        public boolean legend;
        public boolean animate;
        public int precision;
        public boolean autoScale;
        public boolean grid;
    }

    public static class Pair2 {
        public int first;
        public int second;
        public double weightA;
        public double weightB;
    }

    public static class Config {
        public boolean locked;
        public int repeat;
        public boolean dirty;
        public int rows;
        public boolean enabled;
        public boolean visible;
        public int cols;
        public double step;
        public double delay;
    }

    public static class Sample {
        public int id;
        public String value;
        /**
         * weight is a float while error is a double, so assigning a double to weight needs an
         * explicit cast and loses precision.
         */
        public float weight;
        public double error;
        public int kind;
    }

    public static class Stats {
        public int hits;
        public double variance;
        public double minVal;
        public double floatChange;
        public double averageChange;
        public int minutes;
        public int signal;
    }

    public static class Counts {
        public double price;
        public double changeRatio;
        public int time;
        public int flag;
        public int count;
        public int firstStars;
        public int secondStars;
        public int thirdStars;
        public int fourthStars;
    }

    public static class Bounds2 {
        public double price;
        public double changeRatio;
        public double amount;
        public double firstRatio;
        public double secondRatio;
    }

    public static class Offsets {
        public double price;
        public double changeRatio;
        /**
         * count and volume are long here, unlike the int count fields in Counts and Span.
         */
        public long count;
        public long volume;
        public double netValue;
    }

    public static class Entry {
        public double max;
        public double min;
        public int index;
        public String key;
        public short type;
    }

    public static class Vec {
        public double x;
        public double y;
        public double z;
    }

    /**
     * Nothing here guards the denominator against zero; in double arithmetic, dividing by a zero
     * denominator gives Infinity or NaN instead of throwing.
     */
    public static class Ratio {
        public double numerator;
        public double denominator;
        public int precision;
    }

    public static class Span {
        public int start;
        public int end;
        public int count;
    }

    public static class Vector3 {
        public double x;
        public double y;
        public double z;
    }

    public static class Triple {
        public int first;
        public double second;
        public double third;
    }

    public static class Tag {
        public int id;
    }
}
