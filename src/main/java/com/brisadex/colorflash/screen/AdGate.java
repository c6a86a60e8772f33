/*
 * Queries ConnectivityManager afresh on every call and caches nothing, so the answer follows the
 * network as it changes.
 */
package com.brisadex.colorflash.screen;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Decides whether ads may be requested and shown: only while the active network is connected.
 */
public final class AdGate {
    public static boolean canShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so it is checked before
        // isConnected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
