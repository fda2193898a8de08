/*
 * Fills tiles for market boards, each showing a title, turnover, change amount and change
 * percentage taken from one MarketPlateBean.
 */
package com.zaldelia.magnet.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.MarketPlateBean;

import java.util.List;

/**
 * Description: 字段板块grid
 */
public class MarketPlateAdapter extends BaseQuickAdapter<MarketPlateBean, BaseViewHolder> {
    public MarketPlateAdapter(@Nullable List<MarketPlateBean> data) {
        super(R.layout.item_market_plate, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketPlateBean item) {
        int position = helper.getAdapterPosition();
        // The title comes from the row's position, not from the bean: position 0 gets the first
        // fixed label, position 1 the second, and every later position the third, so the data list
        // must arrive in that order for titles and numbers to match.
        helper.setText(R.id.tv_plate_title, position == 0 ? "上证指数" : position == 1 ? "深证指数" : "创业板")
                .setText(R.id.tv_plate_number, item.getTurnover())
                .setText(R.id.tv_change_number, item.getReducing())
                .setText(R.id.tv_change_percent, item.getPercent());
    }
}
