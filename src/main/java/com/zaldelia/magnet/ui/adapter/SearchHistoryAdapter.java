/*
 * Shows past search strings and cycles their text alignment left, centre, right across successive
 * positions.
 */
package com.zaldelia.magnet.ui.adapter;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;

import java.util.List;

/**
 * Description: 搜索历史
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchHistoryAdapter(@Nullable List<String> data) {
        super(R.layout.item_search_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getAdapterPosition();
        TextView tvContent = helper.getView(R.id.tv_history);
        tvContent.setText(item);
        // Alignment follows position mod 3: positions 0, 3, 6 align left, 1, 4, 7 centre, and 2,
        // 5, 8 right. For example position 7 gives (7-1)%3 == 0, so it is centred.
        if (position == 0 || position % 3 == 0) {
            tvContent.setGravity(Gravity.LEFT);
        } else if (position == 1 || (position - 1) % 3 == 0) {
            tvContent.setGravity(Gravity.CENTER);
        } else if (position == 2 || (position - 2) % 3 == 0) {
            tvContent.setGravity(Gravity.RIGHT);
        }
    }
}
