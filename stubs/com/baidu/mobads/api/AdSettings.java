/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): an ad view's settings.
 */
package com.baidu.mobads.api;

public interface AdSettings {
    CacheListener getCacheListener();
}
