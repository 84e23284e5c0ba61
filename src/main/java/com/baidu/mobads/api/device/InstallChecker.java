/*
 * Declares one yes-or-no install check taking a Context, two strings and three ints.
 */
package com.baidu.mobads.api.device;

import android.content.Context;

public interface InstallChecker {
    boolean canInstall(Context context, String paramString1, String paramString2, int paramInt1, int paramInt2, int paramInt3);
}
