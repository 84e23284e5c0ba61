/*
 * Declares accessors for an integer code and two string version labels.
 */
package com.baidu.mobads.api.device;

public interface VersionInfo {
    int getCode();

    String getName();

    String getVersion();
}
