/*
 * Runnable that takes an AdProducer through start, prepare and load, then reports a
 * request-timeout statistic.
 */
package com.baidu.mobads.runtime;

import com.baidu.mobads.api.stat.StatEvent;

class InitTask implements Runnable {
    final AdProducer target;

    InitTask(AdProducer target) {
        this.target = target;
    }

    @Override
    public void run() {
        // An exception stops the later steps, so a failing prepare skips load and the report; it
        // is only logged, never rethrown.
        try {
            target.onStart();
            target.prepare();
            target.load();
            target.report(StatEvent.REQUEST_TIMEOUT, "");
        } catch (Exception e) {
            target.logger.info(e);
        }
    }
}
