package com.obdetro.resinity.demo;

import java.util.Map;

/**
 * One page's contents: the text for each content ID of the form.
 */
public class ContentsData {
    private final Map<String, Object> values;

    ContentsData(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * Null for a missing ID; any other value comes back through toString.
     */
    public String get(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }
}
