/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): an ad's material; a placeholder ad has none.
 */
package com.baidu.mobads.vo;

public class AdMaterial {
}
