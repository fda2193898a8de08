/*
 * Fluent builder that holds one Y_Divider. If setBottomSideLine was never called, create returns
 * null, which the decoration treats as no line.
 */
package com.zaldelia.magnet.widget.decoration;

import android.support.annotation.ColorInt;

public class Y_DividerBuilder {
    private Y_Divider divider;

    public Y_DividerBuilder setBottomSideLine(boolean isHave, @ColorInt int color, float widthDp, float startPaddingDp, float endPaddingDp) {
        // Each call replaces the divider from any earlier call.
        divider = new Y_Divider(isHave, color, widthDp, startPaddingDp, endPaddingDp);
        return this;
    }

    public Y_Divider create() {
        return divider;
    }
}
