/*
 * Gathers a request's parts into three public containers: the put methods fill them, and the
 * sender reads them directly. int and long values are stored as decimal text.
 */
package com.quarimex.cowherdhastalk.http.rxvolley.client;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers, form fields and files of one request, in the order they were put.
 */
public class RequestParams {

    /**
     * Putting the same name again replaces its value but keeps its first position.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Each entry is a two-element name/value pair, and repeated names are all kept.
     */
    public final List<String[]> fields = new ArrayList<>();
    public final List<Object[]> files = new ArrayList<>();

    public void putHeader(String name, String value) {
        headers.put(name, value);
    }

    public void put(String name, String value) {
        fields.add(new String[]{name, value});
    }

    public void put(String name, int value) {
        put(name, String.valueOf(value));
    }

    public void put(String name, long value) {
        put(name, String.valueOf(value));
    }

    public void putFile(String name, File file) {
        files.add(new Object[]{name, file});
    }
}
