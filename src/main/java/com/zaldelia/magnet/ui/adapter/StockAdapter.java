/*
 * Shows a sectioned stock feed in which header rows carry a time and a date, and each content row
 * shows one StockBean with its name, number, rise/fall figures, intro, real-time value and push
 * count. The base class chooses the header or content layout for each StockSection and calls
 * convertHead or convert.
 */
package com.zaldelia.magnet.ui.adapter;

import android.text.Html;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.StockBean;
import com.zaldelia.magnet.entity.StockSection;

import java.util.List;

public class StockAdapter extends BaseSectionQuickAdapter<StockSection, BaseViewHolder> {
    public StockAdapter(List<StockSection> data) {
        super(R.layout.item_stock_content, R.layout.item_header_stock, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, StockSection item) {
        helper.setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_date, item.getDate());
    }

    @Override
    protected void convert(BaseViewHolder helper, StockSection item) {
        StockBean stockBean = item.t;
        helper.setText(R.id.tv_name, stockBean.getName())
                .setText(R.id.tv_nums, stockBean.getNums())
                .setText(R.id.tv_resizefall_percent, stockBean.getRisefall())
                .setText(R.id.tv_intro, Html.fromHtml(stockBean.getContent()))
                .setText(R.id.tv_resizefall, stockBean.getRisefalls())
                .setText(R.id.tv_real_time, stockBean.getRealtime())
                .setText(R.id.tv_push_times, stockBean.getPush_times());
    }
}
