/*
 * Shows a sectioned list in which header rows carry a year and ordinary rows carry a month and its
 * content text. Each CounselorSection is either a header or wraps a CounselorBean, and the base
 * class picks the header or item layout and calls convertHead or convert to match.
 */
package com.zaldelia.magnet.ui.adapter;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.CounselorBean;
import com.zaldelia.magnet.entity.CounselorSection;

import java.util.List;

public class CounselorAdapter extends BaseSectionQuickAdapter<CounselorSection, BaseViewHolder> {
    public CounselorAdapter(List<CounselorSection> data) {
        super(R.layout.item_counselor, R.layout.item_header_counselor, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, CounselorSection item) {
        helper.setText(R.id.tv_year, item.getYear());
    }

    @Override
    protected void convert(BaseViewHolder helper, CounselorSection item) {
        // For non-header sections the wrapped bean is held in the library's public field t.
        CounselorBean bean = item.t;
        helper.setText(R.id.tv_month, bean.getMonth())
                .setText(R.id.tv_content, bean.getContent());
    }
}
