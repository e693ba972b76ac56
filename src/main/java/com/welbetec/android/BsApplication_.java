package com.welbetec.android;

import app.base.BaseApplication;

import event.DeviceEvent;

import io.paperdb.Paper;

import org.greenrobot.eventbus.EventBus;

import repository.ApiClient;

public final class BsApplication_
  extends BaseApplication
{
  private static BaseApplication instance;
  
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
