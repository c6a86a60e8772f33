// Stand-in for Facebook's app-events analytics: activating only logs.
package com.facebook.appevents;

import android.app.Application;
import android.util.Log;

public final class AppEventsLogger {
    /**
     * The real call records an app-activation event for analytics, whereas this stub only logs.
     */
    public static void activateApp(Application application) {
        Log.i("AppEventsLogger", "activateApp");
    }
}
