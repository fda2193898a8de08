/*
 * Holds the fixed settings for one item's bottom line: whether it is drawn, its colour, its
 * thickness and its inset from each side. All lengths are in dp until the decoration converts
 * them.
 */
package com.zaldelia.magnet.widget.decoration;

/**
 * Bottom line of one item; sizes in dp.
 */
public class Y_Divider {
    final boolean hasBottom;
    final int color;
    /**
     * Thickness of the line, and also the height of the gap kept under the item.
     */
    final float widthDp;
    final float startPaddingDp;
    final float endPaddingDp;

    Y_Divider(boolean hasBottom, int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        this.hasBottom = hasBottom;
        this.color = color;
        this.widthDp = widthDp;
        this.startPaddingDp = startPaddingDp;
        this.endPaddingDp = endPaddingDp;
    }
}
