/*
 * Declares the callbacks an ad controller receives: key events, focus and visibility changes,
 * lifecycle steps, parameter loading, and a query for its ad type.
 */
package com.baidu.mobads.api;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import java.util.HashMap;

public interface AdController {

    Boolean onKeyEvent(int keyCode, KeyEvent event);

    void loadParams(HashMap<String, String> params);

    void onFocusChanged(boolean hasFocus);

    void onResume();

    void onStart();

    @SuppressLint({"MissingSuperCall"})
    void onClose();

    void onVisibilityChanged(int visibility);

    String getAdType();
}
