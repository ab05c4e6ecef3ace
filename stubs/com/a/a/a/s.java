/*
 * Stand-in for an analytics event, under the shrunk name the app uses (see a.a.a.a.f): a name and
 * its attributes, added with a(key, value).
 */
package com.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class s {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<>();

    public s(String name) {
        this.name = name;
    }

    public s a(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
