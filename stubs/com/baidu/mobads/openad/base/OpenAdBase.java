/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): the base of the SDK's open ad types.
 */
package com.baidu.mobads.openad.base;

public class OpenAdBase {
}
