package com.velrodor.taf.wup.jce;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.velrodor.taf.wup.jce.JceStruct.*;

/**
 * Reader of the JCE encoding made by {@link JceOutput}. A struct's fields are looked up by tag, so
 * readFrom may ask for them in any order; an absent optional tag gives the default passed in (for
 * numbers, booleans and strings) or null (for structs, arrays, lists, maps and bytes, whose
 * arguments are only prototypes telling the element types), and an absent required tag fails with
 * {@link JceDecodeException}.
 * <p>
 * A struct's readFrom opens with one of the start names (beginRead, startRead, ...) and closes with
 * one of the end names (getDoublePrecision, endRead, ...), which gives back the precision flag of
 * its doubles: true unless one of them arrived in the short (float) form.
 */
public class JceInput {

    /** The bytes and the read position, shared by this reader and its views. */
    static final class State {
        byte[] buf = new byte[0];
        int pos;
        Frame frame;
        String charset = "UTF-8";
    }

    /** The fields of the struct being read: tag -> offset of the field head. */
    static final class Frame {
        final Frame outer;
        int[] tags = new int[8];
        int[] offsets = new int[8];
        int count;
        int end;
        boolean precision = true;

        Frame(Frame outer) {
            this.outer = outer;
        }

        void add(int tag, int offset) {
            for (int i = 0; i < count; i++) {
                if (tags[i] == tag) {
                    return;
                }
            }
            if (count == tags.length) {
                tags = java.util.Arrays.copyOf(tags, count * 2);
                offsets = java.util.Arrays.copyOf(offsets, count * 2);
            }
            tags[count] = tag;
            offsets[count++] = offset;
        }

        int find(int tag) {
            for (int i = 0; i < count; i++) {
                if (tags[i] == tag) {
                    return offsets[i];
                }
            }
            return -1;
        }
    }

    final State st;
    private JceInputStream stream;

    public JceInput() {
        this(new State());
    }

    public JceInput(byte[] data) {
        this(data, 0);
    }

    public JceInput(byte[] data, int offset) {
        this(new State());
        wrap(data, offset);
    }

    JceInput(State st) {
        this.st = st;
    }

    public void wrap(byte[] data) {
        wrap(data, 0);
    }

    public void setData(byte[] data) {
        wrap(data, 0);
    }

    private void wrap(byte[] data, int offset) {
        st.buf = data;
        st.pos = offset;
        st.frame = null;
    }

    public int setServerEncoding(String charset) {
        st.charset = charset;
        return 0;
    }

    JceInputStream asStream() {
        if (this instanceof JceInputStream) {
            return (JceInputStream) this;
        }
        if (stream == null) {
            stream = new b_2(st);
        }
        return stream;
    }

    // ---- start and end of a struct ----

    /** Indexes the fields of the struct that starts at the read position. */
    public void startRead() {
        Frame f = new Frame(st.frame);
        int p = st.pos;
        while (p < st.buf.length) {
            st.pos = p;
            int head = readHead();
            if ((head & 0xF) == STRUCT_END) {
                break;
            }
            f.add(head >>> 8, p);
            skipValue(head & 0xF);
            p = st.pos;
        }
        f.end = p;
        st.pos = p;
        st.frame = f;
    }

    /** Closes the struct opened by {@link #startRead()} and returns its precision flag. */
    public boolean endRead() {
        Frame f = st.frame;
        if (f == null) {
            return false;
        }
        st.pos = f.end;
        st.frame = f.outer;
        return f.precision;
    }

    public void beginRead() {
        startRead();
    }

    public void prepareRead() {
        startRead();
    }

    public void beginStruct() {
        startRead();
    }

    public void readTag() {
        startRead();
    }

    public void start() {
        startRead();
    }

    public boolean getDoublePrecision() {
        return endRead();
    }

    public boolean isDoublePrecision() {
        return endRead();
    }

    public boolean readDoublePrecision() {
        return endRead();
    }

    public boolean readFlag() {
        return endRead();
    }

    public boolean finishRead() {
        return endRead();
    }

    // ---- fields by tag ----

    /** Offset of the head of the field with this tag, or -1 when the struct lacks it. */
    private int find(int tag, boolean required) {
        if (st.frame == null) {
            // Read without a struct around it (a bare value): index what follows.
            int pos = st.pos;
            startRead();
            st.pos = pos;
        }
        int p = st.frame.find(tag);
        if (p < 0 && required) {
            throw new JceDecodeException("required tag " + tag + " is absent");
        }
        return p;
    }

    /** Positions on the value of the field with this tag and returns its type, or -1 if absent. */
    private int seek(int tag, boolean required) {
        int p = find(tag, required);
        if (p < 0) {
            return -1;
        }
        st.pos = p;
        return readHead() & 0xF;
    }

    public byte readByte(byte def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : (byte) readInteger(type, BYTE);
    }

    public boolean readBoolean(boolean def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : readInteger(type, BYTE) != 0;
    }

    public short readShort(short def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : (short) readInteger(type, SHORT);
    }

    public short readInt16(short def, int tag, boolean required) {
        return readShort(def, tag, required);
    }

    public int readInt(int def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : (int) readInteger(type, INT);
    }

    public int readInt32(int def, int tag, boolean required) {
        return readInt(def, tag, required);
    }

    public long readLong(long def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : readInteger(type, LONG);
    }

    public long readInt64(long def, int tag, boolean required) {
        return readLong(def, tag, required);
    }

    public float readFloat(float def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : readFloatValue(type);
    }

    public double readDouble(double def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : readDoubleValue(type);
    }

    public String readString(int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : readStringValue(type);
    }

    public byte[] readBytes(byte[] proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (byte[]) readValue(new byte[0], type);
    }

    public byte[] readByteArray(byte[] proto, int tag, boolean required) {
        return readBytes(proto, tag, required);
    }

    public int[] readIntArray(int[] proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (int[]) readValue(new int[0], type);
    }

    public short[] readShortArray(short[] proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (short[]) readValue(new short[0], type);
    }

    public String[] readStringArray(String[] proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (String[]) readValue(new String[0], type);
    }

    /** A new struct of the prototype's class, read from the field with this tag. */
    public JceStruct readStruct(JceStruct proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (JceStruct) readValue(proto, type);
    }

    /** An array of the prototype array's type; its first element, if any, gives the elements. */
    public <T> T[] readArray(T[] proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (T[]) readValue(proto, type);
    }

    public <T> T[] readStructArray(T[] proto, int tag, boolean required) {
        return readArray(proto, tag, required);
    }

    /** A list whose elements have the type of the prototype list's first element. */
    public <T> List<T> readArray(List<T> proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (List<T>) readValue(proto, type);
    }

    /** A map whose keys and values have the types of the prototype's first entry. */
    public <K, V> Map<K, V> readMap(Map<K, V> proto, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? null : (Map<K, V>) readValue(proto, type);
    }

    public boolean read(boolean def, int tag, boolean required) {
        return readBoolean(def, tag, required);
    }

    public byte read(byte def, int tag, boolean required) {
        return readByte(def, tag, required);
    }

    public short read(short def, int tag, boolean required) {
        return readShort(def, tag, required);
    }

    public int read(int def, int tag, boolean required) {
        return readInt(def, tag, required);
    }

    public long read(long def, int tag, boolean required) {
        return readLong(def, tag, required);
    }

    public float read(float def, int tag, boolean required) {
        return readFloat(def, tag, required);
    }

    public double read(double def, int tag, boolean required) {
        return readDouble(def, tag, required);
    }

    public String read(String def, int tag, boolean required) {
        int type = seek(tag, required);
        return type < 0 ? def : readStringValue(type);
    }

    /**
     * Any kind of field, told by the prototype: a boxed number, a String (the default when
     * absent), a struct, an array, a list or a map.
     */
    public <T> T read(T proto, int tag, boolean required) {
        if (proto instanceof String) {
            return (T) read((String) proto, tag, required);
        }
        int type = seek(tag, required);
        if (type < 0) {
            return proto instanceof Number || proto instanceof Boolean ? proto : null;
        }
        return (T) readValue(proto, type);
    }

    // ---- values ----

    /** Reads the head at the read position: (tag << 8) | type. */
    private int readHead() {
        int b = st.buf[st.pos++] & 0xFF;
        int tag = b >>> 4;
        if (tag == 15) {
            tag = st.buf[st.pos++] & 0xFF;
        }
        return (tag << 8) | (b & 0xF);
    }

    private int readRaw(int n) {
        int v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (st.buf[st.pos++] & 0xFF);
        }
        return v;
    }

    /** An integer of the given type, which must be no wider than {@code widest}. */
    private long readInteger(int type, int widest) {
        if (type != ZERO && (type > LONG || type > widest)) {
            throw new JceDecodeException("type " + type + " where an integer of type " + widest + " was expected");
        }
        switch (type) {
            case ZERO:
                return 0;
            case BYTE:
                return st.buf[st.pos++];
            case SHORT:
                return (short) readRaw(2);
            case INT:
                return readRaw(4);
            default:
                return ((long) readRaw(4) << 32) | (readRaw(4) & 0xFFFFFFFFL);
        }
    }

    private float readFloatValue(int type) {
        if (type == ZERO) {
            return 0f;
        }
        if (type != FLOAT) {
            throw new JceDecodeException("type " + type + " where a float was expected");
        }
        return Float.intBitsToFloat(readRaw(4));
    }

    private double readDoubleValue(int type) {
        if (type == DOUBLE) {
            return Double.longBitsToDouble(readInteger(LONG, LONG));
        }
        if (type == FLOAT && st.frame != null) {
            st.frame.precision = false;
        }
        return readFloatValue(type);
    }

    private String readStringValue(int type) {
        int len;
        if (type == STRING1) {
            len = st.buf[st.pos++] & 0xFF;
        } else if (type == STRING4) {
            len = readRaw(4);
            if (len < 0 || len > st.buf.length - st.pos) {
                throw new JceDecodeException("string length " + len + " out of range");
            }
        } else {
            throw new JceDecodeException("type " + type + " where a string was expected");
        }
        try {
            String s = new String(st.buf, st.pos, len, st.charset);
            st.pos += len;
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new JceDecodeException(e.getMessage());
        }
    }

    /** The count that opens a list, a map or a byte array: an int field with tag 0. */
    private int readSize() {
        int size = (int) readInteger(readHead() & 0xF, INT);
        if (size < 0) {
            throw new JceDecodeException("negative size " + size);
        }
        return size;
    }

    /** The next element of a list or map: its head, then its value read by the prototype. */
    private Object readElement(Object proto) {
        return readValue(proto, readHead() & 0xF);
    }

    /** A value of the given wire type, read after its head, in the kind the prototype tells. */
    private Object readValue(Object proto, int type) {
        if (proto instanceof JceStruct) {
            if (type != STRUCT_BEGIN) {
                throw new JceDecodeException("type " + type + " where a struct was expected");
            }
            JceStruct s = newInstance(proto.getClass());
            int body = st.pos;
            Frame outer = st.frame;
            s.readFrom(this);
            st.frame = outer;
            st.pos = body;
            skipValue(STRUCT_BEGIN);
            return s;
        }
        if (proto instanceof String) {
            return readStringValue(type);
        }
        if (proto instanceof Integer) {
            return (int) readInteger(type, INT);
        }
        if (proto instanceof Long) {
            return readInteger(type, LONG);
        }
        if (proto instanceof Short) {
            return (short) readInteger(type, SHORT);
        }
        if (proto instanceof Byte) {
            return (byte) readInteger(type, BYTE);
        }
        if (proto instanceof Boolean) {
            return readInteger(type, BYTE) != 0;
        }
        if (proto instanceof Double) {
            return readDoubleValue(type);
        }
        if (proto instanceof Float) {
            return readFloatValue(type);
        }
        if (proto instanceof Map) {
            if (type != MAP) {
                throw new JceDecodeException("type " + type + " where a map was expected");
            }
            Map<?, ?> m = (Map<?, ?>) proto;
            if (m.isEmpty()) {
                throw new IllegalArgumentException("map prototype has no entry to tell its types");
            }
            Map.Entry<?, ?> e = m.entrySet().iterator().next();
            int size = readSize();
            Map<Object, Object> result = new HashMap<>();
            for (int i = 0; i < size; i++) {
                Object key = readElement(e.getKey());
                result.put(key, readElement(e.getValue()));
            }
            return result;
        }
        if (proto instanceof List) {
            List<?> l = (List<?>) proto;
            if (l.isEmpty()) {
                throw new IllegalArgumentException("list prototype has no element to tell its type");
            }
            int size = listSize(type);
            List<Object> result = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                result.add(readElement(l.get(0)));
            }
            return result;
        }
        if (proto instanceof byte[]) {
            if (type == SIMPLE_LIST) {
                readHead();
                int size = readSize();
                if (size > st.buf.length - st.pos) {
                    throw new JceDecodeException("byte array length " + size + " out of range");
                }
                byte[] b = java.util.Arrays.copyOfRange(st.buf, st.pos, st.pos + size);
                st.pos += size;
                return b;
            }
        }
        if (proto != null && proto.getClass().isArray()) {
            Class<?> c = proto.getClass().getComponentType();
            Object elem = Array.getLength(proto) > 0 ? Array.get(proto, 0) : null;
            if (elem == null) {
                elem = prototypeOf(c);
            }
            int size = listSize(type);
            Object result = Array.newInstance(c, size);
            for (int i = 0; i < size; i++) {
                Array.set(result, i, readElement(elem));
            }
            return result;
        }
        throw new IllegalArgumentException("unsupported prototype " + (proto == null ? null : proto.getClass()));
    }

    private int listSize(int type) {
        if (type != LIST) {
            throw new JceDecodeException("type " + type + " where a list was expected");
        }
        return readSize();
    }

    /** A prototype for array elements of this class, where the prototype array holds none. */
    private static Object prototypeOf(Class<?> c) {
        if (c == String.class) {
            return "";
        }
        if (c == int.class || c == Integer.class) {
            return 0;
        }
        if (c == long.class || c == Long.class) {
            return 0L;
        }
        if (c == short.class || c == Short.class) {
            return (short) 0;
        }
        if (c == byte.class || c == Byte.class) {
            return (byte) 0;
        }
        if (c == boolean.class || c == Boolean.class) {
            return false;
        }
        if (c == double.class || c == Double.class) {
            return 0d;
        }
        if (c == float.class || c == Float.class) {
            return 0f;
        }
        if (JceStruct.class.isAssignableFrom(c)) {
            return newInstance(c);
        }
        throw new IllegalArgumentException("no prototype for elements of " + c);
    }

    private static JceStruct newInstance(Class<?> c) {
        try {
            Constructor<?> ctor = c.getDeclaredConstructor();
            ctor.setAccessible(true);
            return (JceStruct) ctor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + c.getName(), e);
        }
    }

    /** Skips a value of this type whose head has been read. */
    private void skipValue(int type) {
        switch (type) {
            case ZERO:
            case STRUCT_END:
                break;
            case BYTE:
                st.pos += 1;
                break;
            case SHORT:
                st.pos += 2;
                break;
            case INT:
            case FLOAT:
                st.pos += 4;
                break;
            case LONG:
            case DOUBLE:
                st.pos += 8;
                break;
            case STRING1:
            case STRING4:
                readStringValue(type);
                break;
            case MAP:
                for (int n = readSize() * 2; n > 0; n--) {
                    skipValue(readHead() & 0xF);
                }
                break;
            case LIST:
                for (int n = readSize(); n > 0; n--) {
                    skipValue(readHead() & 0xF);
                }
                break;
            case STRUCT_BEGIN:
                for (int t = readHead() & 0xF; t != STRUCT_END; t = readHead() & 0xF) {
                    skipValue(t);
                }
                break;
            case SIMPLE_LIST:
                readHead();
                int size = readSize();
                st.pos += size;
                break;
            default:
                throw new JceDecodeException("unknown type " + type);
        }
        if (st.pos > st.buf.length) {
            throw new JceDecodeException("value runs past the end of the data");
        }
    }
}
