/*
 * Holds what an ad view is built from: the Context and Activity, configuration, the RelativeLayout
 * container, the requester, settings and the View, with event dispatching inherited from
 * EventDispatcher.
 */
package com.baidu.mobads.runtime;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobads.api.AdConfig;
import com.baidu.mobads.api.AdRequester;
import com.baidu.mobads.api.AdSettings;
import com.baidu.mobads.api.AdView;
import com.baidu.mobads.api.CacheListener;
import com.baidu.mobads.openad.events.EventDispatcher;

import java.util.HashMap;

public class AdViewContainer extends EventDispatcher implements AdView {

  private long lastTime = 0L;
  /**
   * Map from string keys to integer values; it starts empty for each container.
   */
  private HashMap<String, Integer> cache = new HashMap<String, Integer>();

  private Context context;
  private Activity activity;
  private AdConfig config;
  private RelativeLayout container;
  /**
   * Public, so callers can reach the requester without an accessor.
   */
  public AdRequester controller;
  private AdSettings settings;
  private CacheListener loader;
  private View view;


  public AdViewContainer(Context context, Activity activity, AdConfig config, RelativeLayout container, AdRequester controller,
                         AdSettings settings, View view) {
    this.context = context;
    this.activity = activity;
    this.config = config;
    this.container = container;
    this.controller = controller;
    this.settings = settings;
    // The cache listener is read from settings once, at construction, so settings must not be null
    // or this throws NullPointerException, and a listener set on the settings later is not seen
    // here.
    loader = settings.getCacheListener();
    this.view = view;
  }

}
