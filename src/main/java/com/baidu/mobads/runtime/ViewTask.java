/*
 * Runnable that passes its stored AdView to AdProducer.handleAdView on the thread that runs it.
 */
package com.baidu.mobads.runtime;

import com.baidu.mobads.api.AdView;

class ViewTask implements Runnable {
    final AdProducer target;
    final AdView view;

    ViewTask(AdProducer target, AdView view) {
        this.target = target;
        this.view = view;
    }

    @Override
    public void run() {
        target.handleAdView(view);
    }
}
