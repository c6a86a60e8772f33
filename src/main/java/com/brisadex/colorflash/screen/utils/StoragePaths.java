/*
 * A single shared instance holds the listener that VideoFileCallback forwards to. getDirPath
 * returns folder paths ending in a slash, so a file name can be appended directly.
 */
package com.brisadex.colorflash.screen.utils;

import com.brisadex.colorflash.screen.LoveLyApp;

import java.io.File;

/**
 * Where downloads go, and the one listener that follows the running download.
 */
public final class StoragePaths {
    private static final StoragePaths INSTANCE = new StoragePaths();
    /**
     * Holds one listener at a time; setting it replaces the previous one, and setting null stops
     * forwarding.
     */
    public DownloadListener listener;

    public static StoragePaths getInstance() {
        return INSTANCE;
    }

    /**
     * The app's external storage folder of that name, created if missing; the path ends in "/".
     */
    public static String getDirPath(String name) {
        File dir = LoveLyApp.instance.getExternalFilesDir(name);
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public interface DownloadListener {
        void onDownloadStart();

        /** progress runs from 0 to 1. */
        void onDownloadProgress(float progress);

        void onDownloadComplete();
    }
}
