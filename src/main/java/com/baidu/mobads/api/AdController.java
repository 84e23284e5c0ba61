package com.baidu.mobads.api;

import android.annotation.SuppressLint;
import android.view.KeyEvent;

import java.util.HashMap;

/**
 * Callbacks the host forwards to an ad. onKeyEvent returns a boxed Boolean, so callers must allow
 * for null.
 */
public interface AdController {

    public abstract Boolean onKeyEvent(int paramInt, KeyEvent paramKeyEvent);

    public abstract void loadParams(HashMap<String, String> paramHashMap);

    public abstract void onFocusChanged(boolean paramBoolean);

    public abstract void onResume();

    public abstract void onStart();

    @SuppressLint({"MissingSuperCall"})
    public abstract void onClose();

    public abstract void onVisibilityChanged(int paramInt);

    public abstract String getAdType();
}
