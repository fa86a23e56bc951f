/*
 * Works out the router base URLs once, when the class loads, so a later change to the system
 * property has no effect.
 */
package com.soldavio.mesh.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base URLs of the router for this flavour, tried in order. The system property
 * "mesh.base.urls" (comma-separated) replaces the defaults.
 */
public class FlavourUtil {

    private static final String BASE_URLS_PROPERTY = "mesh.base.urls";

    private static final List<String> DEFAULT_BASE_URLS = Arrays.asList(
            "http://192.168.188.1/",
            "http://meshrouter.local/");

    public static final List<String> BASE_URL_LIST = Collections.unmodifiableList(readBaseUrls());

    private static List<String> readBaseUrls() {
        String property = System.getProperty(BASE_URLS_PROPERTY);
        // A missing or blank property keeps the two defaults.
        if (property == null || property.trim().isEmpty()) {
            return DEFAULT_BASE_URLS;
        }
        List<String> urls = new ArrayList<>();
        // Blank entries are skipped and each URL gets a trailing slash. For example, "a, ,b/"
        // gives "a/" and "b/". A property made only of commas gives an empty list, not the
        // defaults.
        for (String url : property.split(",")) {
            url = url.trim();
            if (!url.isEmpty()) {
                urls.add(url.endsWith("/") ? url : url + "/");
            }
        }
        return urls;
    }
}
