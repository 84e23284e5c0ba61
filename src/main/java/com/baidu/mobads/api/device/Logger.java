/*
 * Declares levelled logging (error, warn, info, debug) with overloads for a tag and message, a
 * message and Throwable, a Throwable alone, or varargs objects; each returns an int.
 */
package com.baidu.mobads.api.device;

public interface Logger {
    int error(Object... params);

    int info(String tag, String message);

    int info(String message, Throwable throwable);

    int info(Throwable throwable);

    int info(Object... params);

    int warn(Object... params);

    int warn(String message, Throwable throwable);

    int debug(String tag, String message);

    int debug(String message, Throwable throwable);

    int debug(Object... params);

    int debug(Throwable throwable);

    int info(String message);

    int debug(String message);
}
