/*
 * Declares two string-to-string transforms named encode and decode.
 */
package com.baidu.mobads.api.device;

public interface TextConverter {
    String encode(String text);

    String decode(String text);
}
