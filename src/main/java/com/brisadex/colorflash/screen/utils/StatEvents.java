/*
 * Event name constants for MobclickAgent, sent through reportEvent, which joins page and action
 * with an underscore into one value, so page home and action click are sent as home_click.
 */
package com.brisadex.colorflash.screen.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * Analytics event names and pages, and the one call that reports them.
 */
public final class StatEvents {
    public static final String newAdxInterEvent = "newAdxInterEvent";
    public static final String mainEvent = "mainEvent";
    public static final String callPlayEvent = "callPlayEvent";
    public static final String themeEvent = "themeEvent";
    public static final String downPlayEvent = "downPlayEvent";
    public static final String rosePageBannerEvent = "rosePageBannerEvent";

    public static void reportEvent(Context context, String event, String page, String action) {
        // A null page or action is concatenated as the text null.
        MobclickAgent.onEvent(context, event, page + "_" + action);
    }
}
