package com.welbetec.android;

import app.base.BaseApplication;

import com.welbetec.android.core.router.PageRouter;

import event.DeviceEvent;

import eventindex.SubscriberIndex;

import io.paperdb.Paper;

import org.greenrobot.eventbus.EventBus;

import repository.ApiClient;

public final class BsApplication_
  extends BaseApplication
{
  private static BaseApplication instance;
  /**
   * EventBus takes its subscriber index once per process, before anything uses the bus.
   */
  private static boolean eventIndexInstalled;
  
  public void onCreate()
  {
    // The static instance is set before initialize() and super.onCreate() run, so code reached
    // from either can already read it.
    instance = this;
    initialize();
    super.onCreate();
  }
  
  private void initialize()
  {
    Paper.init(this);
    ApiClient.init(this);
    PageRouter.registerRoutes(this);
    if (!eventIndexInstalled) {
      EventBus.builder().addIndex(new SubscriberIndex()).installDefaultEventBus();
      eventIndexInstalled = true;
    }
  }

  /**
   * Tells the open screens that the app came back to the foreground.
   */
  @Override
  protected void onEnterForeground()
  {
    EventBus.getDefault().post(new DeviceEvent());
  }
}
