/*
 * Each callback reads StoragePaths.listener afresh, so a listener set or cleared mid-download
 * takes effect from the next step. openBody creates any missing parent folders and opens a new
 * stream, which truncates an earlier file of the same name.
 */
package com.brisadex.colorflash.screen.utils;

import com.a.a.a_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a downloaded video to dir + fileName and passes the download's steps on to the
 * StoragePaths listener while one is set; a failed download leaves no partial file.
 */
public class VideoFileCallback implements a_2.Callback {
    private final StoragePaths storagePaths;
    private final File file;

    public VideoFileCallback(StoragePaths storagePaths, String dir, String fileName) {
        this.storagePaths = storagePaths;
        // The two strings are joined directly, so dir must end in a separator, as paths from
        // StoragePaths.getDirPath do.
        this.file = new File(dir + fileName);
    }

    @Override
    public void onStart() {
        if (storagePaths.listener != null) {
            storagePaths.listener.onDownloadStart();
        }
    }

    @Override
    public OutputStream openBody() throws IOException {
        file.getParentFile().mkdirs();
        return new FileOutputStream(file);
    }

    @Override
    public void onProgress(float fraction) {
        if (storagePaths.listener != null) {
            storagePaths.listener.onDownloadProgress(fraction);
        }
    }

    @Override
    public void onFinish() {
        if (storagePaths.listener != null) {
            storagePaths.listener.onDownloadComplete();
        }
    }

    @Override
    public void onFailure(Exception e) {
        // delete returns false when nothing was written, and that case needs no handling.
        file.delete();
    }
}
