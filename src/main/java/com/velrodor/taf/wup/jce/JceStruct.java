package com.velrodor.taf.wup.jce;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of every JCE struct. A struct lists its fields by tag in readFrom/writeTo; the bytes are
 * made by {@link JceOutput} and read by {@link JceInput}.
 * <p>
 * The structs are written against three names of the reader and writer ({@code JceInput}/
 * {@code JceOutput}, {@code JceInputStream}/{@code JceOutputStream} and {@code b_2}/{@code c_2}),
 * so each step has one overload per name. A struct overrides the pair of its own name; the others
 * hand the call on, through a view on the same bytes and position, until they reach it.
 */
public abstract class JceStruct {
    // Field types, the low four bits of a field head; the high four bits are the tag (15 means
    // the tag follows in the next byte).
    static final int BYTE = 0;
    static final int SHORT = 1;
    static final int INT = 2;
    static final int LONG = 3;
    static final int FLOAT = 4;
    static final int DOUBLE = 5;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int MAP = 8;
    static final int LIST = 9;
    static final int STRUCT_BEGIN = 10;
    static final int STRUCT_END = 11;
    static final int ZERO = 12;
    static final int SIMPLE_LIST = 13;

    /**
     * Precision in which this struct's doubles arrived (true: all at full width), captured at
     * the end of readFrom and handed to the writer at the start of writeTo.
     */
    protected boolean _jce_double_precision_ = false;

    public void readFrom(JceInput is) {
        readFrom(is.asStream());
    }

    public void readFrom(JceInputStream is) {
        readFrom(is.asB2());
    }

    public void readFrom(b_2 is) {
        // Reached by a struct of another family given a reader of another name.
        if (overrides("readFrom", JceInput.class)) {
            readFrom((JceInput) is);
        } else if (overrides("readFrom", JceInputStream.class)) {
            readFrom((JceInputStream) is);
        } else {
            throw new UnsupportedOperationException(getClass().getName() + " has no readFrom");
        }
    }

    public void writeTo(JceOutput os) {
        writeTo(os.asStream());
    }

    public void writeTo(JceOutputStream os) {
        writeTo(os.asC2());
    }

    public void writeTo(c_2 os) {
        if (overrides("writeTo", JceOutput.class)) {
            writeTo((JceOutput) os);
        } else if (overrides("writeTo", JceOutputStream.class)) {
            writeTo((JceOutputStream) os);
        } else {
            throw new UnsupportedOperationException(getClass().getName() + " has no writeTo");
        }
    }

    private static final Map<String, Boolean> OVERRIDES = new ConcurrentHashMap<>();

    private boolean overrides(String name, Class<?> param) {
        String key = getClass().getName() + '#' + name + '(' + param.getSimpleName();
        Boolean found = OVERRIDES.get(key);
        if (found == null) {
            try {
                found = getClass().getMethod(name, param).getDeclaringClass() != JceStruct.class;
            } catch (NoSuchMethodException e) {
                found = false;
            }
            OVERRIDES.put(key, found);
        }
        return found;
    }

    public void display(StringBuilder sb, int level) {
    }

    /**
     * Fills this struct from bytes made by {@link #toByteArray()}.
     */
    public void readFromBytes(byte[] data) {
        readFrom(new JceInput(data));
    }

    /**
     * The fields of this struct, without an enclosing struct head.
     */
    public byte[] toByteArray() {
        JceOutput os = new JceOutput();
        writeTo(os);
        return os.toByteArray();
    }
}
