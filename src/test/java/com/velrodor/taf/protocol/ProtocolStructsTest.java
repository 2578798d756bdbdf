/*
 * Collects every JceStruct subclass in the protocol package tree, fills each with sample values,
 * encodes it, decodes the bytes into a fresh instance and re-encodes it. A class counts as broken
 * when the two encodings differ. collect finds the classes by walking the compiled class
 * directory. fill and sample choose a value for each field by its type, and like copies the shape
 * of map prototypes.
 */
package com.velrodor.taf.protocol;

import com.velrodor.taf.wup.jce.JceStruct;

import org.junit.Test;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Every struct of the protocol, with each field set, reads back what it wrote: readFrom and
 * writeTo agree on every tag and type.
 */
public class ProtocolStructsTest {

    @Test
    public void everyStructReadsBackWhatItWrote() throws Exception {
        // Locates the compiled classes on disk from where JceStruct was loaded; the directory walk
        // below needs this location to be a directory, not an archive.
        File classes = new File(JceStruct.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        File root = new File(classes, "com/velrodor/taf/protocol");
        List<Class<?>> structs = new ArrayList<>();
        collect(root, "com.velrodor.taf.protocol", structs);
        // Guards against a scan that finds nothing and so passes without testing anything.
        assertTrue(structs.size() > 500);

        List<String> broken = new ArrayList<>();
        for (Class<?> c : structs) {
            // Each struct needs a no-argument constructor; a class without one fails the whole
            // test with an exception rather than being listed.
            JceStruct struct = (JceStruct) c.getDeclaredConstructor().newInstance();
            fill(struct, 0);
            byte[] bytes = struct.toByteArray();
            JceStruct back = (JceStruct) c.getDeclaredConstructor().newInstance();
            // A field that readFrom skips or reads under the wrong tag leaves its default in back,
            // so the second encoding differs from the first.
            back.readFromBytes(bytes);
            if (!Arrays.equals(bytes, back.toByteArray())) {
                broken.add(c.getName());
            }
        }
        // Comparing against an empty list makes a failure print every broken class name at once.
        assertEquals(new ArrayList<String>(), broken);
    }

    /**
     * Recurses depth-first, extending the package name with each directory name so that it matches
     * the path under root.
     */
    private static void collect(File dir, String pkg, List<Class<?>> out) throws ClassNotFoundException {
        for (File f : dir.listFiles()) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg + "." + name, out);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                // Strips the six characters of ".class", e.g. "HStockHq.class" becomes "HStockHq";
                // names with "$" (nested and anonymous classes) were already skipped.
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6));
                if (JceStruct.class.isAssignableFrom(c)) {
                    out.add(c);
                }
            }
        }
    }

    /**
     * getFields returns only public fields, inherited ones included, so private or protected state
     * keeps its constructor value.
     */
    private static void fill(Object struct, int depth) throws Exception {
        for (Field f : struct.getClass().getFields()) {
            int mod = f.getModifiers();
            // Static and final fields are constants or prototypes, not encoded data, and final
            // ones could not be set anyway.
            if (!Modifier.isStatic(mod) && !Modifier.isFinal(mod)) {
                Object value = sample(f.getType(), f, depth);
                // A null sample means no value could be built, so the field keeps its default.
                if (value != null) {
                    f.set(struct, value);
                }
            }
        }
    }

    /** A map shaped like the prototype (one entry), or a sample of the prototype's class. */
    private static Object like(Object proto, int depth) throws Exception {
        // A map prototype yields a new one-entry map whose key and value are sampled from the
        // classes of the prototype's first entry, recursing for nested maps.
        if (proto instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) proto;
            // An empty prototype gives no entry to copy, so the map field stays unset.
            if (m.isEmpty()) return null;
            Map.Entry<?, ?> e = m.entrySet().iterator().next();
            Object value = like(e.getValue(), depth + 1);
            if (value == null) return null;
            Map<Object, Object> map = new HashMap<>();
            // Keys get the same treatment as values, e.g. a String key becomes "s"; the key sample
            // is not checked for null.
            map.put(like(e.getKey(), depth + 1), value);
            return map;
        }
        // Non-map prototypes are sampled by their runtime class with no field, so maps inside them
        // are not sampled.
        return proto == null ? null : sample(proto.getClass(), null, depth);
    }

    /** A value for a field of this type; maps take the shape of the struct's prototype. */
    private static Object sample(Class<?> t, Field f, int depth) throws Exception {
        // Each scalar sample is nonzero and stretches its type: 1L << 40 needs more than 32 bits,
        // 300 more than a byte, and -7 tests a negative byte.
        if (t == String.class) return "s";
        if (t == int.class || t == Integer.class) return 7;
        if (t == long.class || t == Long.class) return 1L << 40;
        if (t == short.class || t == Short.class) return (short) 300;
        if (t == byte.class || t == Byte.class) return (byte) -7;
        if (t == boolean.class || t == Boolean.class) return true;
        if (t == double.class || t == Double.class) return 0.1;
        if (t == float.class || t == Float.class) return 1.5F;
        // Arrays get two slots holding the same element object; an element type that cannot be
        // sampled leaves the array null.
        if (t.isArray()) {
            Object element = sample(t.getComponentType(), null, depth + 1);
            if (element == null) return null;
            Object array = Array.newInstance(t.getComponentType(), 2);
            Array.set(array, 0, element);
            Array.set(array, 1, element);
            return array;
        }
        // The depth limit stops a struct type that contains itself from recursing forever; past
        // depth 8 the field falls through and is left null.
        if (JceStruct.class.isAssignableFrom(t) && depth < 8) {
            Object struct = t.getDeclaredConstructor().newInstance();
            fill(struct, depth + 1);
            return struct;
        }
        // A map's key and value types are erased at run time, so the shape comes from a static
        // prototype field of the declaring class, e.g. field mStockList uses cache_mStockList or a
        // field named like defaultmStockList in any case.
        if (Map.class.isAssignableFrom(t) && f != null) {
            for (Field proto : f.getDeclaringClass().getDeclaredFields()) {
                String name = proto.getName();
                if (Modifier.isStatic(proto.getModifiers())
                        && (name.equals("cache_" + f.getName()) || name.equalsIgnoreCase("default" + f.getName()))) {
                    proto.setAccessible(true);
                    // The prototype may be non-public, hence setAccessible; get(null) reads it as
                    // a static field.
                    return like(proto.get(null), depth);
                }
            }
        }
        // Any other type, such as List or Object, is left unset.
        return null;
    }
}
