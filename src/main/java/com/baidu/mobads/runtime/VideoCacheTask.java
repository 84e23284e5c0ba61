/*
 * Runnable that asks an AdProducer to cache the video of the given AdMaterial on whichever thread
 * runs it.
 */
package com.baidu.mobads.runtime;

import com.baidu.mobads.vo.AdMaterial;

class VideoCacheTask implements Runnable {
    final AdProducer target;
    final AdMaterial material;

    VideoCacheTask(AdProducer target, AdMaterial material) {
        this.target = target;
        this.material = material;
    }

    @Override
    public void run() {
        target.cacheVideo(material);
    }
}
