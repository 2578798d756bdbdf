/*
 * Large aggregate of public fields with no methods: over thirty references to small nested record
 * classes, plus an int id and version, a short of flags, a RectF and a double time. Every nested
 * reference starts null, so each piece must be allocated before its fields are written, and
 * nothing here creates, copies or validates them.
 */
package app.model;

import android.graphics.RectF;

public class Profile {
    public int version;
    public Series series;
    public Labels labels;
    /**
     * Shares the Sample type with money; assigning one object to both fields would make a write
     * through either show in the other.
     */
    public Sample sample;
    /**
     * Same Measurements type as hold, with the same rule: give each field its own instance if
     * their values are to differ.
     */
    public Measurements measurements;
    public IndexList indexList;
    /**
     * A signed short holds 16 bits, so setting bit 15 makes the value negative; for example,
     * 0x8000 cast to short is -32768.
     */
    public short flagBits;
    public Header header;
    public Layout layout;
    public Levels levels;
    public Window2 window;
    public Axis axis;
    public Marker marker;
    public Strength strength;
    public Offset offset;
    public Scale scale;
    public Tally tally;
    /**
     * Typed as the nested Point of two doubles, not android.graphics.Point, since only RectF is
     * imported.
     */
    public Point origin;
    public Selection selection;
    public Ratio ratio;
    public Limits limits;
    public Guide guide;
    public Range range;
    public Curve curve;
    public Bounds bounds;
    public Indicator indicator;
    public Mode mode;
    public Status status;
    public Amount amount;
    public ScaledValue scaledValue;
    public TimedValue timedValue;
    public Options options;
    public Visibility visibility;
    public Locks locks;
    /**
     * Box and Margins both carry top, bottom, left and right doubles but are unrelated types, so
     * one can't be assigned to the other.
     */
    public Box geometry;
    /**
     * Holds a SwitchState, not an instance of the Frame class in this package, despite the field
     * name.
     */
    public SwitchState frame;
    public Margins margins;
    public int id;
    /**
     * RectF stores floats, so a double copied in loses precision, unlike the double fields around
     * it.
     */
    public RectF rect;
    public double time;
    public Measurements hold;
    public Sample money;

    /**
     * Not Frame.Sample; within Profile the simple name Sample resolves to this nested class.
     */
    public static class Sample {
        public int date;
        public double value;
        public int level;
        public double open;
        public double close;
        public double average;
    }

    public static class Measurements {
        public int index;
        public double low;
        public double weight;
        public long timestamp;
        public double high;
    }

    public static class Series {
        public int id;
        public long score;
        public long updated;
        public int rank;
        public String label;
    }

    public static class Labels {
        public int rowCount;
        public int colCount;
        public int firstRow;
        public int firstCol;
        public String text;
    }

    /**
     * count is stored apart from indices, which starts null; nothing here keeps count equal to
     * indices.length, so loops should be bounded by the array.
     */
    public static class IndexList {
        public int count;
        public int[] indices;
    }

    public static class Header {
        public boolean loaded;
        public boolean cached;
        public int version;
    }

    public static class Layout {
        public double open;
        public double high;
        public double low;
        public double close;
        public double prevClose;
        public double volume;
        public double turnover;
        public double change;
        public double changePct;
        public double average;
    }

    public static class Levels {
        public int first;
        public double second;
        public double third;
        public double fourth;
        public double fifth;
    }

    public static class Window2 {
        public double offset;
        public double span;
        public int steps;
    }

    public static class Axis {
        public boolean labelsOn;
        public boolean gridOn;
    }

    public static class Marker {
        public boolean ok;
        public boolean dirty;
        public int state;
    }

    public static class Strength {
        public String value;
        public double strong;
        public double middle;
        public double weak;
    }

    public static class Offset {
        public double dx;
        public double dy;
        public boolean snap;
        public boolean wrap;
    }

    public static class Scale {
        public double minValue;
        public double maxValue;
        public boolean autoMin;
        public boolean autoMax;
    }

    public static class Tally {
        public int hits;
        public double sum;
        public double sumSquares;
        public double peak;
    }

    public static class Point {
        public double x;
        public double y;
    }

    public static class Selection {
        public boolean firstSelected;
        public boolean lastSelected;
    }

    /**
     * The has flags are set independently of the values; a default instance has both flags false
     * and both values zero, and dividing then gives NaN, since 0.0 / 0.0 is NaN in double
     * arithmetic.
     */
    public static class Ratio {
        public double numerator;
        public double denominator;
        public boolean hasNumerator;
        public boolean hasDenominator;
    }

    public static class Limits {
        public boolean enabled;
        public boolean hovered;
        public int index;
    }

    public static class Guide {
        public boolean guideOn;
        public boolean snapOn;
    }

    public static class Range {
        public double startX;
        public double startY;
        public double endX;
        public double endY;
        public boolean closed;
    }

    public static class Curve {
        public double x;
        public double y;
        public boolean visible;
        public boolean locked;
        public double angle;
        public double radius;
        /**
         * The only float in this class; the other numbers are doubles, so mixing them widens
         * weight to double.
         */
        public float weight;
    }

    public static class Bounds {
        public double min;
        public double max;
        public boolean logScale;
        public boolean inverted;
    }

    public static class Indicator {
        public boolean bold;
        public boolean italic;
        public int size;
    }

    public static class Mode {
        public boolean solid;
        public boolean dashed;
    }

    public static class Status {
        public int phase;
        public boolean ready;
        public boolean dirty;
        public double from;
        public double to;
    }

    public static class Amount {
        public double total;
    }

    /**
     * valid is a separate flag; a default instance has value 0.0 and valid false.
     */
    public static class ScaledValue {
        public double value;
        public boolean valid;
    }

    public static class TimedValue {
        public double amount;
        public boolean expired;
    }

    public static class Options {
        public boolean rising;
        public boolean falling;
        public boolean flat;
        public boolean halted;
    }

    public static class Visibility {
        public boolean active;
        public boolean pending;
    }

    public static class Locks {
        public boolean locked;
        public boolean hidden;
        public boolean selected;
    }

    public static class Margins {
        public double top;
        public double bottom;
        public double left;
        public double right;
        public double gap;
    }

    public static class Box {
        public double scale;
        public double bottom;
        public double right;
        public double top;
        public double left;
    }

    public static class SwitchState {
        public boolean enabled;
        public boolean visible;
        public int displayMode;
    }
}
