/*
 * Lists price reminders, one row per RemindBean with stock name, code, rise price, fall price and
 * ratio, plus a delete button on each row.
 */
package com.zaldelia.magnet.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.RemindBean;

import java.util.List;

public class RemindAdapter extends BaseQuickAdapter<RemindBean, BaseViewHolder> {

    public RemindAdapter(@Nullable List<RemindBean> data) {
        super(R.layout.item_my_remind, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemindBean item) {
        // addOnClickListener routes taps on btn_delete to the adapter's child-click listener,
        // which the host registers separately; this adapter neither handles the tap nor alters its
        // own data.
        helper.setText(R.id.tv_stock_name, item.getStock_name())
                .setText(R.id.tv_stock_sno, item.getStock_sno())
                .setText(R.id.tv_rose_price, item.getRose_price())
                .setText(R.id.tv_fail_price, item.getFail_price())
                .setText(R.id.tv_ratio, item.getRatio())
                .addOnClickListener(R.id.btn_delete);
    }
}
