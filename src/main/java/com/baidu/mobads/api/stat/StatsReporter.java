/*
 * Declares statistics reporting: building a request URL from a parameter map, fetching a result
 * for an event, and sending events.
 */
package com.baidu.mobads.api.stat;

import java.util.Map;

public interface StatsReporter {
    String buildRequestUrl(Map<String, Object> params);

    String fetchResult(StatEvent event, String param);

    void report(StatEvent event, String param);

    void reportEvent(String event, String param1, String param2);
}
