/*
 * Runnable that calls AdProducer.init with the stored Context on whichever thread runs it.
 */
package com.baidu.mobads.runtime;

import android.content.Context;

class ContextRunTask implements Runnable {
    final AdProducer target;
    final Context context;

    ContextRunTask(AdProducer target, Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void run() {
        target.init(context);

    }
}
