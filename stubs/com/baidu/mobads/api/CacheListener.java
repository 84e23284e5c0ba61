/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): told where a cached creative was stored.
 */
package com.baidu.mobads.api;

public interface CacheListener {
    void onCacheResult(String localCreativeUrl);
}
