/*
 * Renders stock search results and colours the searched text white wherever it appears in a
 * result's name, sn or sno. The caller supplies the keyword and the new results together through
 * setKeyword, which stores the keyword and then replaces the data so every rebound row uses it.
 * convert reads keyword on each bind, so it has to be set before rows are drawn. Taps on a whole
 * result row are forwarded through the ll_search_result child-click listener.
 */
package com.zaldelia.magnet.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.SearchBean;

import java.util.List;

/**
 * Description:搜索结果
 */
public class SearchResultAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {
    /**
     * Text being searched; shared by every row's highlighting and null until setKeyword is first
     * called.
     */
    private String keyword;

    public SearchResultAdapter(@Nullable List<SearchBean> data) {
        super(R.layout.item_search_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        String name = item.getName();
        String sn = item.getSn();
        String sno = item.getSno();
        // A single white span instance is attached to whichever of this row's three fields contain
        // the keyword.
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        helper.addOnClickListener(R.id.ll_search_result);
        //设置股票名称高亮
        if (name.contains(keyword)) {
            // Only the first occurrence is coloured; for example keyword "60" in "600600" colours
            // characters 0 to 2 and leaves the second "60" plain.
            int namePosition = name.indexOf(keyword);
            SpannableString nameString = new SpannableString(name);
            // The name span is INCLUSIVE_INCLUSIVE while the two number spans are
            // EXCLUSIVE_EXCLUSIVE; the difference only shows if text is later inserted at a span's
            // edges.
            nameString.setSpan(span, namePosition, namePosition + keyword.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            helper.setText(R.id.tv_name, nameString);
        } else {
            helper.setText(R.id.tv_name, name);
        }
        //设置股票数字高亮
        if (sn.contains(keyword)) {
            int snPosition = sn.indexOf(keyword);
            SpannableString snString = new SpannableString(sn);
            snString.setSpan(span, snPosition, snPosition + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_sn, snString);
        } else {
            helper.setText(R.id.tv_sn, sn);
        }
        //设置股票sno高亮
        if (sno.contains(keyword)) {
            int snoPosition = sno.indexOf(keyword);
            SpannableString snoString = new SpannableString(sno);
            snoString.setSpan(span, snoPosition, snoPosition + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_sno, snoString);
        } else {
            helper.setText(R.id.tv_sno, sno);
        }
    }

    /**
     * 设置关键字
     */
    public void setKeyword(String keyword, List<SearchBean> data) {
        // The keyword is stored before replaceData triggers the rebind, so the new rows are
        // highlighted against the new keyword rather than the previous one.
        this.keyword = keyword;
        replaceData(data);
    }
}
