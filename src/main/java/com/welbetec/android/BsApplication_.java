package com.welbetec.android;

import base.BaseApplication;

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
  }
}
