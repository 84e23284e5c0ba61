/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): keeps the keywords the app sets for its requests.
 */
package com.baidu.mobads;

public class AdSettings {
    private static String[] keys = new String[0];

    public static void setKey(String[] keywords) {
        keys = keywords.clone();
    }
}
