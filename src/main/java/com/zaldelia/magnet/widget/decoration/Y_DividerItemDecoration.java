/*
 * Subclasses map an adapter position to a Y_Divider, or to null. getItemOffsets keeps that
 * divider's thickness free below the item, and onDraw paints a rectangle of the divider's colour
 * in that gap, inset by the two paddings. Both methods call getDivider for each item, so its
 * answer for a position decides the space and the painting alike.
 */
package com.zaldelia.magnet.widget.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Draws under each item the bottom line its subclass returns for that position, and makes room
 * for it.
 */
public abstract class Y_DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Y_DividerItemDecoration(Context context) {
        this.context = context;
    }

    @Nullable
    public abstract Y_Divider getDivider(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // getChildAdapterPosition gives -1 (NO_POSITION) for a view with no adapter position, and
        // getDivider receives that value unchanged.
        Y_Divider divider = getDivider(parent.getChildAdapterPosition(view));
        if (divider != null && divider.hasBottom) {
            // Example: widthDp 1 on a screen of density 3 reserves 3 px below the item.
            outRect.set(0, 0, 0, dp(divider.widthDp));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Y_Divider divider = getDivider(parent.getChildAdapterPosition(child));
            if (divider == null || !divider.hasBottom) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // RecyclerView adds decoration offsets outside the margins, so the line starts right
            // under the bottom margin, inside the reserved gap.
            int top = child.getBottom() + lp.bottomMargin;
            paint.setColor(divider.color);
            // Example: child left 0, left margin 0, startPaddingDp 16 at density 2 gives a left
            // edge of 32 px. The right edge is pulled in by the end padding in the same way.
            c.drawRect(child.getLeft() - lp.leftMargin + dp(divider.startPaddingDp), top,
                    child.getRight() + lp.rightMargin - dp(divider.endPaddingDp), top + dp(divider.widthDp), paint);
        }
    }

    private int dp(float value) {
        // Rounds to the nearest pixel. For example, 0.5 dp at density 3 is 1.5 px, which becomes
        // 2.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()));
    }
}
