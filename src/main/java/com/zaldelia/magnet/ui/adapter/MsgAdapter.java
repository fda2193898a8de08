/*
 * List adapter that binds MsgBean items to item_msg rows. Each row shows the title, content and
 * creation time, plus a red dot that is visible only for unread messages.
 */
package com.zaldelia.magnet.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.MsgBean;

import java.util.List;

/**
 * 消息列表，未读消息显示红点
 */
public class MsgAdapter extends BaseQuickAdapter<MsgBean, BaseViewHolder> {
    public MsgAdapter(@Nullable List<MsgBean> data) {
        super(R.layout.item_msg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgBean item) {
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCtime());
        // INVISIBLE rather than GONE keeps the dot's space, so read and unread rows lay out the
        // same.
        helper.getView(R.id.view_red_dot).setVisibility(item.isRead() ? View.INVISIBLE : View.VISIBLE);
    }
}
