/*
 * Declares a listener that is told when it is ready and is handed a Marker result.
 */
package com.baidu.mobads.api.lifecycle;

public interface ActionListener {
    void onReady();

    void onResult(Marker result);
}
