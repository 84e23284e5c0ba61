/*
 * Stand-in for the ad SDK (not served; an ad service is not rebuilt): an event of the ad's life, named by its type.
 */
package com.baidu.mobads.event;

public class AdEvent {
    private final String type;

    public AdEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
