/*
 * Keeps header values as lists in a map that preserves insertion order and hands out copies or
 * single values from it. Lookups use the exact key, so the case of a name must match.
 */
package app.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Response headers by name; a name may carry several values.
 */
final class HttpHeaders {
    private final Map<String, List<String>> values = new LinkedHashMap<>();

    HttpHeaders() {
    }

    List<String> allValues(String name) {
        List<String> list = values.get(name);
        // A copy, so callers cannot change the stored list; an unknown name gives an empty,
        // unmodifiable list.
        return list == null ? Collections.<String>emptyList() : new ArrayList<>(list);
    }

    String firstValue(String name) {
        List<String> list = values.get(name);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * One value per name, the first.
     */
    Map<String, String> getAll() {
        Map<String, String> all = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : values.entrySet()) {
            // A name whose list is empty is left out rather than mapped to null.
            if (!entry.getValue().isEmpty()) {
                all.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return all;
    }
}
