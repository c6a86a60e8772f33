package com.brisadex.colorflash.screen.model;

/**
 * One answer/reject button pair; selected marks the chosen pair.
 */
public final class ThemeItem {
    public final int anImageRes;
    public final int reImageRes;
    public boolean selected;

    public ThemeItem(int anImageRes, int reImageRes, boolean selected) {
        this.anImageRes = anImageRes;
        this.reImageRes = reImageRes;
        this.selected = selected;
    }
}
