/*
 * Lists shared items on a stock's detail page, one row per ShareLoadBean showing its ctime, intro
 * and content as plain text, with no HTML parsing or time conversion.
 */
package com.zaldelia.magnet.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.ShareLoadBean;

import java.util.List;

/**
 * Description: 个股详情分享
 */

public class StockDetailAdapter extends BaseQuickAdapter<ShareLoadBean, BaseViewHolder> {
    public StockDetailAdapter(@Nullable List<ShareLoadBean> data) {
        super(R.layout.item_stock_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareLoadBean item) {
        helper.setText(R.id.tv_time, item.getCtime())
                .setText(R.id.tv_intro, item.getIntro())
                .setText(R.id.tv_content, item.getContent());
    }
}
