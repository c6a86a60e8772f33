/*
 * The two drawable ids are fixed at construction, while selected stays mutable so a list can move
 * the mark without rebuilding its items.
 */
package com.brisadex.colorflash.screen.model;

/**
 * One answer/reject button pair; selected marks the chosen pair.
 */
public final class ThemeItem {
    public final int answerImageRes;
    public final int rejectImageRes;
    public boolean selected;

    public ThemeItem(int answerImageRes, int rejectImageRes, boolean selected) {
        this.answerImageRes = answerImageRes;
        this.rejectImageRes = rejectImageRes;
        this.selected = selected;
    }
}
