/*
 * Divider decoration for a list backed by a BaseQuickAdapter, giving every row except the last a
 * thin translucent bottom line inset on both sides.
 */
package com.zaldelia.magnet.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldelia.magnet.widget.decoration.Y_Divider;
import com.zaldelia.magnet.widget.decoration.Y_DividerBuilder;
import com.zaldelia.magnet.widget.decoration.Y_DividerItemDecoration;

public class MarketRankItemDecoration extends Y_DividerItemDecoration {

    private BaseQuickAdapter adapter ;

    public MarketRankItemDecoration(Context context, BaseQuickAdapter adapter) {
        super(context);
        this.adapter = adapter ;
    }

    @Nullable
    @Override
    public Y_Divider getDivider(int itemPosition) {
        Y_Divider divider = null;
        boolean isLastItem = false;
        // The last position is judged from the adapter's item count. For example, with 10 items,
        // positions 0 to 8 get a line and position 9 does not.
        if (itemPosition >= adapter.getItemCount()-1) {
            isLastItem = true;
        }
        divider = new Y_DividerBuilder()
                .setBottomSideLine(!isLastItem, Color.parseColor("#4dd9ba84"), 1f, 17f, 17f)
                .create();
        return divider;
    }
}
