/*
 * The icon lives in the right compound-drawable slot and is recomputed on every focus or text
 * change, while the left, top and bottom drawables are kept. A touch released inside the right
 * padding area, where that icon sits, empties the text.
 */
package com.zaldelia.magnet.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaldelia.magnet.R;

/**
 * EditText showing a clear icon at its end while it has focus and text; touching the icon clears
 * the text.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = ContextCompat.getDrawable(context, R.drawable.ic_clear);
        // Bounds must be set here, because setCompoundDrawables, unlike its WithIntrinsicBounds
        // variant, draws with the drawable's existing bounds.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        updateIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getTotalPaddingRight includes the drawable width, so the hit area runs from the icon's
        // left edge to the view's right edge. The slot-2 check ignores touches while the icon is
        // hidden.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            // Returning true consumes the release, so the default EditText handling of it is
            // skipped.
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void updateIcon() {
        // The super constructor sets the text before clearIcon exists.
        if (clearIcon == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        // Indexes 0 to 3 are left, top, right and bottom. Only the right slot changes: it holds
        // clearIcon when the field is focused and non-empty, and null otherwise.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clearIcon : null, d[3]);
    }
}
