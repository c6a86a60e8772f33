/*
 * Immutable holder: the three URL strings are fixed at construction and read directly as public
 * fields, with no getters.
 */
package com.brisadex.colorflash.screen.model;

/**
 * One call-screen material from the JSON list: its preview images and its video.
 */
public final class CallItem {
    public final String smallImageUrl;
    public final String bigImageUrl;
    public final String videoUrl;

    public CallItem(String smallImageUrl, String bigImageUrl, String videoUrl) {
        this.smallImageUrl = smallImageUrl;
        this.bigImageUrl = bigImageUrl;
        this.videoUrl = videoUrl;
    }
}
