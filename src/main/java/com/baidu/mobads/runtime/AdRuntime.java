/*
 * Shared static state: the ApkLoader that ApkLoadCallback reads and clears on failure, and an
 * initialized flag.
 */
package com.baidu.mobads.runtime;

public class AdRuntime {
    public static com.baidu.mobads.loader.ApkLoader apkLoader;
    protected static Boolean initialized = false;
}
