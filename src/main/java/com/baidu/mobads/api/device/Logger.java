package com.baidu.mobads.api.device;

/**
 * Every method returns an int. The varargs overloads accept any mix of objects, and the Throwable
 * overloads log exceptions.
 */
public interface Logger {
    int error(Object... params);

    int info(String paramString1, String paramString2);

    int info(String paramString, Throwable paramThrowable);

    int info(Throwable paramThrowable);

    int info(Object... params);

    int warn(Object... params);

    int warn(String paramString, Throwable paramThrowable);

    int debug(String paramString1, String paramString2);

    int debug(String paramString, Throwable paramThrowable);

    int debug(Object... params);

    int debug(Throwable paramThrowable);

    int info(String paramString);

    int debug(String paramString);
}
