/*
 * Immutable pair of stored paths, built by VideoDbHelper.queryVideos from each row's path and
 * image columns.
 */
package com.brisadex.colorflash.screen.model;

/**
 * One downloaded video as recorded in the video database.
 */
public final class VideoInfo {
    public final String videoPath;
    public final String imagePath;

    public VideoInfo(String videoPath, String imagePath) {
        this.videoPath = videoPath;
        this.imagePath = imagePath;
    }
}
