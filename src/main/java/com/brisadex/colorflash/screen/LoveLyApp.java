/*
 * Application subclass that publishes itself in a static field and starts the ad and analytics
 * libraries once, when the process creates the application.
 */
package com.brisadex.colorflash.screen;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;

public class LoveLyApp
  extends Application
{
  public static LoveLyApp instance;
  
  @Override
  public void onCreate()
  {
    super.onCreate();
    instance = this;
    AudienceNetworkAds.initialize(this);
    com.umeng.a.a_2.a(this);
    // The SDK is initialized before activateApp, because activation logging goes through the
    // initialized SDK.
    FacebookSdk.sdkInitialize(this, "YOUR_FACEBOOK_APP_ID");
    AppEventsLogger.activateApp(this);
  }
}
