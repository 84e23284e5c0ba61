/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the type of an ad view inside the runtime.
 */
package com.baidu.mobads.api;

public interface AdView {
}
