/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the base of objects that dispatch ad events.
 */
package com.baidu.mobads.openad.events;

public class EventDispatcher {
}
