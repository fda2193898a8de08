/*
 * Binds each purchase record to one list row, showing when it was bought and its price; the base
 * adapter calls convert once per row with that row's record.
 */
package com.zaldelia.magnet.ui.adapter;

import android.support.annotation.Nullable;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.BuyRecordBean;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 购买记录
 */

public class BuyRecordAdapter extends BaseQuickAdapter<BuyRecordBean, BaseViewHolder> {
    public BuyRecordAdapter(@Nullable List<BuyRecordBean> data) {
        super(R.layout.item_buy_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BuyRecordBean item) {
        // ptime is a string of whole seconds, so it is parsed and multiplied by 1000 to get
        // milliseconds before formatting as year-month-day hour:minute; for example "1500000000"
        // becomes 1500000000000 ms. A non-numeric ptime makes parseLong throw.
        helper.setText(R.id.tv_time, TimeUtils.millis2String(Long.parseLong(item.getPtime()) * 1000,
                new SimpleDateFormat("yyyy-MM-dd HH:mm")))
                .setText(R.id.tv_price, item.getPrice());
    }
}
