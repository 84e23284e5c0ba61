/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the events the runtime reports.
 */
package com.baidu.mobads.api.stat;

public enum StatEvent {
    REQUEST_TIMEOUT
}
