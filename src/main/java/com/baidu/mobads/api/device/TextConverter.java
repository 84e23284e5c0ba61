package com.baidu.mobads.api.device;

/**
 * A two-way string transform; both directions take and return a String.
 */
public interface TextConverter {
    String encode(String paramString);

    String decode(String paramString);
}
