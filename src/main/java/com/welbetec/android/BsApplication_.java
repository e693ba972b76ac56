package com.welbetec.android;

import app.base.BaseApplication;

import io.paperdb.Paper;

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
}
