// Stand-in for the Facebook SDK (sign-in and ads are not rebuilt): initialising only logs.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    public static void sdkInitialize(Context context, String appId) {
        Log.i("FacebookSdk", "sdkInitialize " + appId);
    }
}
