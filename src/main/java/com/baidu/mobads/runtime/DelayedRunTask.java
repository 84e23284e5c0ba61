/*
 * Runnable that, when run, starts a new thread executing ThreadLaunchTask, which reads this task's
 * target and context.
 */
package com.baidu.mobads.runtime;

import android.content.Context;

class DelayedRunTask implements Runnable {
    final AdProducer target;
    final Context context;

    DelayedRunTask(AdProducer target, Context context) {
        this.target = target;
        this.context = context;
    }

    @Override
    public void run() {
        new Thread(new ThreadLaunchTask(this)).start();
    }
}
