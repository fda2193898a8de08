/*
 * Binds each MarketRankBean to one ranking row, showing the stock's name, its sn code, a price and
 * its change percentage, with no logic beyond copying fields into views.
 */
package com.zaldelia.magnet.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.MarketRankBean;

import java.util.List;

/**
 * Description:行情排行
 */

public class MarketRankAdapter extends BaseQuickAdapter<MarketRankBean, BaseViewHolder> {

    public MarketRankAdapter(@Nullable List<MarketRankBean> data) {
        super(R.layout.item_market_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MarketRankBean item) {
        // The current-price view is filled from getReducing, the same getter MarketPlateAdapter
        // uses for its change-amount view.
        helper.setText(R.id.tv_rank_name, item.getName())
                .setText(R.id.tv_rank_stock_number, item.getSn())
                .setText(R.id.tv_rank_current_price, item.getReducing())
                .setText(R.id.tv_rank_change_percent, item.getPercent());
    }
}
