package com.android.thinkive.framework.compatible;

import java.util.HashMap;

/**
 * The named values of a request of the framework's compatible task layer: the screens add text
 * values (and an upload's file part) by name and read them back as text.
 */
public class Parameter {

    private final HashMap<String, Object> mValues = new HashMap<>();

    public void addParameter(String name, Object value) {
        mValues.put(name, value);
    }

    /** The value added under this name as text; null when none was added. */
    public String getString(String name) {
        Object value = mValues.get(name);
        return value == null ? null : value.toString();
    }
}
