/*
 * Immutable pair, set once in the constructor and read directly through its public fields.
 */
package com.brisadex.colorflash.screen.model;

/**
 * A picture's drawable id with its label.
 */
public final class IndexedLabel {
    public final int imageRes;
    public final String label;

    public IndexedLabel(int imageRes, String label) {
        this.imageRes = imageRes;
        this.label = label;
    }
}
