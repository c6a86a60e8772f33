// Stand-in for the Umeng analytics SDK's start-up call: it only logs.
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public final class a_2 {
    public static void a(Context context) {
        Log.i("Umeng", "init");
    }
}
