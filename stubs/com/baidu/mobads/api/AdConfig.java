/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): an ad view's configuration type.
 */
package com.baidu.mobads.api;

public interface AdConfig {
}
