package com.baidu.mobads.api.device;

import java.util.HashMap;

/**
 * URL helpers. isValidUrl returns a boxed Boolean, so unboxing a null result would throw.
 */
public interface UrlProcessor {
    String addQueryWithParams(String paramString, HashMap<String, String> paramHashMap);

    String removeQueryWithParams(String paramString, HashMap<String, String> paramHashMap);

    String normalizeUrl(String paramString);

    Boolean isValidUrl(String paramString);

    String addQuery(String paramString);

    String removeQuery(String paramString);
}
