package com.baidu.mobads.runtime;

import com.baidu.mobads.api.lifecycle.ActionListener;

/**
 * Runs on the thread DelayedRunTask starts: builds an ActionListener from the shared factory,
 * hands it a result handler for the target's placement, then signals readiness.
 */
class ThreadLaunchTask implements Runnable {

    final DelayedRunTask parent;

    ThreadLaunchTask(DelayedRunTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            // Does nothing when no factory is set yet, for example before any APK load has
            // supplied one.
            if (AdProducer.factory != null) {
                ActionListener listener = AdProducer.factory.create(parent.context, parent.target.logger);
                listener.onResult(new AdProducer.ResultHandler(parent.target.adPlacement));
                listener.onReady();
            }
        } catch (Exception e) {
            parent.target.logger.info(e);
        }
    }
}
