/*
 * Holds one shared header map, seeded with source=ide when getInstance first creates the instance.
 * getHeaders returns that map itself, so a change made through it is seen by all later callers.
 */
package com.huawei.ide.common.web;

import java.util.HashMap;
import java.util.Map;

public class HttpHeader {
    private static HttpHeader instance = null;

    private static Map<String, String> headers = new HashMap<>();

    private HttpHeader() {
        headers.put("source", "ide");
    }

    public static HttpHeader getInstance() {
        if (null == instance) {
            instance = new HttpHeader();
        }
        return instance;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
