/*
 * Declares URL helpers that add or remove query parameters, from a map or without one, normalize a
 * URL and test whether it is valid.
 */
package com.baidu.mobads.api.device;

import java.util.HashMap;

public interface UrlProcessor {
    String addQueryWithParams(String url, HashMap<String, String> params);

    String removeQueryWithParams(String url, HashMap<String, String> params);

    String normalizeUrl(String url);

    Boolean isValidUrl(String url);

    String addQuery(String url);

    String removeQuery(String url);
}
