// Stand-in for Facebook's Audience Network ads SDK: initialising only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public final class AudienceNetworkAds {
    /**
     * The real Audience Network SDK starts itself up here, whereas this stub only logs.
     */
    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize");
    }
}
