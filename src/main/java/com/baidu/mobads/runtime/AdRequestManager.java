/*
 * Keeps counters and limits for ad requests and errors, plus four lifecycle flags, for the
 * AdProducer it was built with.
 */
package com.baidu.mobads.runtime;

import android.content.Context;

import com.baidu.mobads.api.AdRequester;

import java.util.concurrent.atomic.AtomicBoolean;

public class AdRequestManager implements AdRequester {

  private int requestCount = 0;
  private int maxRequests = 2;
  private int intervalSeconds = 15;
  private int errorCount = 0;
  private int maxErrors = 2;
  private int errorTimeout = 15;

  /**
   * Atomic flags, all false after construction, so their state can be read and changed from more
   * than one thread.
   */
  private AtomicBoolean started,stopped,loaded,destroyed;

  private Context context;

  private final AdProducer target;

  public AdRequestManager(Context context, AdProducer target) {
    this.context = context;
    this.target = target;
    this.started = new AtomicBoolean(false);
    this.stopped = new AtomicBoolean(false);
    this.loaded = new AtomicBoolean(false);
    this.destroyed = new AtomicBoolean(false);
  }
}
