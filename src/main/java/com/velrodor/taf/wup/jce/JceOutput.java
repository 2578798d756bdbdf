package com.velrodor.taf.wup.jce;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.Map;

import static com.velrodor.taf.wup.jce.JceStruct.*;

/**
 * Writer of the JCE encoding. Each field is a head, holding the tag and the type, and then the
 * value: integers in the fewest bytes that hold them (0 as a bare head), strings as UTF-8 with a
 * one- or four-byte length, lists and maps as a count and then their elements, byte arrays as one
 * block, structs as their fields between a begin and an end head. A null object is not written,
 * so the reader sees its tag as absent.
 * <p>
 * A struct's writeTo opens with one of the start names (setDoublePrecision, beginWrite, ...)
 * carrying its precision flag and closes with one of the end names (endWrite, finishWrite, ...).
 * While the flag is false, a double that a float holds exactly is written in the short form; with
 * the flag true every double is written at full width. Either way no value changes.
 */
public class JceOutput {

    /** The buffer and the precision flags, shared by this writer and its views. */
    static final class State {
        ByteBuffer buf;
        boolean precision;
        boolean[] saved = new boolean[8];
        int depth;
        String charset = "UTF-8";
    }

    final State st;
    private JceOutputStream stream;

    public JceOutput() {
        this(128);
    }

    public JceOutput(int capacity) {
        this(new State());
        st.buf = ByteBuffer.allocate(capacity);
    }

    JceOutput(State st) {
        this.st = st;
    }

    JceOutputStream asStream() {
        if (this instanceof JceOutputStream) {
            return (JceOutputStream) this;
        }
        if (stream == null) {
            stream = new c_2(st);
        }
        return stream;
    }

    public int setServerEncoding(String charset) {
        st.charset = charset;
        return 0;
    }

    public ByteBuffer getByteBuffer() {
        return st.buf;
    }

    /** The bytes written since the buffer was created or cleared. */
    public byte[] toByteArray() {
        byte[] out = new byte[st.buf.position()];
        System.arraycopy(st.buf.array(), 0, out, 0, out.length);
        return out;
    }

    // ---- start and end of a struct ----

    /** Starts a struct whose doubles are written in this precision. */
    public void setDoublePrecision(boolean precision) {
        if (st.depth == st.saved.length) {
            st.saved = java.util.Arrays.copyOf(st.saved, st.depth * 2);
        }
        st.saved[st.depth++] = st.precision;
        st.precision = precision;
    }

    /** Ends the struct started by {@link #setDoublePrecision(boolean)}. */
    public void endWrite() {
        if (st.depth > 0) {
            st.precision = st.saved[--st.depth];
        }
    }

    public void beginWrite(boolean precision) {
        setDoublePrecision(precision);
    }

    public void startWrite(boolean precision) {
        setDoublePrecision(precision);
    }

    public void resetTag(boolean precision) {
        setDoublePrecision(precision);
    }

    public void finishWrite() {
        endWrite();
    }

    public void sync() {
        endWrite();
    }

    public void endStruct() {
        endWrite();
    }

    public void end() {
        endWrite();
    }

    // ---- fields ----

    private void reserve(int n) {
        if (st.buf.remaining() < n) {
            ByteBuffer bigger = ByteBuffer.allocate((st.buf.capacity() + n) * 2);
            bigger.put(st.buf.array(), 0, st.buf.position());
            st.buf = bigger;
        }
    }

    private void writeHead(int type, int tag) {
        if (tag < 0 || tag > 255) {
            throw new IllegalArgumentException("tag " + tag + " out of range");
        }
        reserve(2);
        if (tag < 15) {
            st.buf.put((byte) (tag << 4 | type));
        } else {
            st.buf.put((byte) (0xF0 | type));
            st.buf.put((byte) tag);
        }
    }

    public void writeByte(byte v, int tag) {
        if (v == 0) {
            writeHead(ZERO, tag);
        } else {
            writeHead(BYTE, tag);
            reserve(1);
            st.buf.put(v);
        }
    }

    public void writeBoolean(boolean v, int tag) {
        writeByte((byte) (v ? 1 : 0), tag);
    }

    public void writeShort(short v, int tag) {
        if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
            writeByte((byte) v, tag);
        } else {
            writeHead(SHORT, tag);
            reserve(2);
            st.buf.putShort(v);
        }
    }

    public void writeInt(int v, int tag) {
        if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
            writeShort((short) v, tag);
        } else {
            writeHead(INT, tag);
            reserve(4);
            st.buf.putInt(v);
        }
    }

    public void writeLong(long v, int tag) {
        if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
            writeInt((int) v, tag);
        } else {
            writeHead(LONG, tag);
            reserve(8);
            st.buf.putLong(v);
        }
    }

    public void writeFloat(float v, int tag) {
        writeHead(FLOAT, tag);
        reserve(4);
        st.buf.putFloat(v);
    }

    public void writeDouble(double v, int tag) {
        if (!st.precision && (double) (float) v == v) {
            writeFloat((float) v, tag);
        } else {
            writeHead(DOUBLE, tag);
            reserve(8);
            st.buf.putDouble(v);
        }
    }

    public void writeString(String s, int tag) {
        if (s == null) {
            return;
        }
        byte[] b;
        try {
            b = s.getBytes(st.charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
        if (b.length > 255) {
            writeHead(STRING4, tag);
            reserve(4 + b.length);
            st.buf.putInt(b.length);
        } else {
            writeHead(STRING1, tag);
            reserve(1 + b.length);
            st.buf.put((byte) b.length);
        }
        st.buf.put(b);
    }

    public void writeBytes(byte[] b, int tag) {
        if (b == null) {
            return;
        }
        writeHead(SIMPLE_LIST, tag);
        writeHead(BYTE, 0);
        writeInt(b.length, 0);
        reserve(b.length);
        st.buf.put(b);
    }

    public void writeByteArray(byte[] b, int tag) {
        writeBytes(b, tag);
    }

    public void writeStruct(JceStruct s, int tag) {
        if (s == null) {
            return;
        }
        writeHead(STRUCT_BEGIN, tag);
        int depth = st.depth;
        boolean precision = st.precision;
        s.writeTo(this);
        // A writeTo that left its start and end unbalanced does not change the outer struct.
        st.depth = depth;
        st.precision = precision;
        writeHead(STRUCT_END, 0);
    }

    public <K, V> void writeMap(Map<K, V> m, int tag) {
        if (m == null) {
            return;
        }
        writeHead(MAP, tag);
        writeInt(m.size(), 0);
        for (Map.Entry<K, V> e : m.entrySet()) {
            writeElement(e.getKey(), 0);
            writeElement(e.getValue(), 1);
        }
    }

    public <T> void writeArray(T[] a, int tag) {
        if (a == null) {
            return;
        }
        writeHead(LIST, tag);
        writeInt(a.length, 0);
        for (T o : a) {
            writeElement(o, 0);
        }
    }

    public <T> void writeArray(Collection<T> c, int tag) {
        if (c == null) {
            return;
        }
        writeHead(LIST, tag);
        writeInt(c.size(), 0);
        for (T o : c) {
            writeElement(o, 0);
        }
    }

    public void writeIntArray(int[] a, int tag) {
        writePrimitiveArray(a, tag);
    }

    public void writeShortArray(short[] a, int tag) {
        writePrimitiveArray(a, tag);
    }

    private void writePrimitiveArray(Object a, int tag) {
        if (a == null) {
            return;
        }
        int n = java.lang.reflect.Array.getLength(a);
        writeHead(LIST, tag);
        writeInt(n, 0);
        for (int i = 0; i < n; i++) {
            writeElement(java.lang.reflect.Array.get(a, i), 0);
        }
    }

    /** An element of a list or a map, which has no absent form. */
    private void writeElement(Object o, int tag) {
        if (o == null) {
            throw new IllegalArgumentException("null element in a list or map");
        }
        write(o, tag);
    }

    public void write(boolean v, int tag) {
        writeBoolean(v, tag);
    }

    public void write(byte v, int tag) {
        writeByte(v, tag);
    }

    public void write(short v, int tag) {
        writeShort(v, tag);
    }

    public void write(int v, int tag) {
        writeInt(v, tag);
    }

    public void write(long v, int tag) {
        writeLong(v, tag);
    }

    public void write(float v, int tag) {
        writeFloat(v, tag);
    }

    public void write(double v, int tag) {
        writeDouble(v, tag);
    }

    public void write(String s, int tag) {
        writeString(s, tag);
    }

    public void write(byte[] b, int tag) {
        writeBytes(b, tag);
    }

    public void write(JceStruct s, int tag) {
        writeStruct(s, tag);
    }

    public <K, V> void write(Map<K, V> m, int tag) {
        writeMap(m, tag);
    }

    public <T> void write(Collection<T> c, int tag) {
        writeArray(c, tag);
    }

    public <T> void write(T[] a, int tag) {
        writeArray(a, tag);
    }

    /** Any value: a boxed number, a String, a struct, an array, a list or a map. */
    public void write(Object o, int tag) {
        if (o == null) {
            return;
        }
        if (o instanceof Integer) {
            writeInt((Integer) o, tag);
        } else if (o instanceof String) {
            writeString((String) o, tag);
        } else if (o instanceof JceStruct) {
            writeStruct((JceStruct) o, tag);
        } else if (o instanceof Long) {
            writeLong((Long) o, tag);
        } else if (o instanceof Double) {
            writeDouble((Double) o, tag);
        } else if (o instanceof Boolean) {
            writeBoolean((Boolean) o, tag);
        } else if (o instanceof Short) {
            writeShort((Short) o, tag);
        } else if (o instanceof Byte) {
            writeByte((Byte) o, tag);
        } else if (o instanceof Float) {
            writeFloat((Float) o, tag);
        } else if (o instanceof Map) {
            writeMap((Map<?, ?>) o, tag);
        } else if (o instanceof Collection) {
            writeArray((Collection<?>) o, tag);
        } else if (o instanceof byte[]) {
            writeBytes((byte[]) o, tag);
        } else if (o instanceof Object[]) {
            writeArray((Object[]) o, tag);
        } else if (o.getClass().isArray()) {
            writePrimitiveArray(o, tag);
        } else {
            throw new IllegalArgumentException("cannot write " + o.getClass().getName());
        }
    }
}
