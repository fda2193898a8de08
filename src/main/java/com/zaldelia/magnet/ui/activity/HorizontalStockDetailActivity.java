/*
 * Landscape stock detail screen. It reads tab, num and id from the intent built by start, creates
 * one MinutesFragment and four KLineFragment pages for the same stock, and pages them under a
 * sliding tab bar. Titles and fragments share indexes, so mTitles[i] labels mFragments[i].
 */
package com.zaldelia.magnet.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseActivity;
import com.zaldelia.magnet.ui.fragment.KLineFragment;
import com.zaldelia.magnet.ui.fragment.MinutesFragment;
import com.zaldelia.magnet.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 横屏股票详情：与 StockDetailActivity 相同的五个图表
 */
public class HorizontalStockDetailActivity extends BaseActivity {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout slidingTabLayout;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    private String[] mTitles = {"分时", "日K", "周K", "月K", "五分"};
    private List<Fragment> mFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_horizontal_stock_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // BaseActivity 固定竖屏，这里改为横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        String num = getIntent().getStringExtra("num");
        mFragments = new ArrayList<>();
        // id defaults to -1 when the caller left it out, and only the minutes page receives it.
        mFragments.add(MinutesFragment.newInstance(num, getIntent().getIntExtra("id", -1)));
        // Types 1 to 4 fill positions 1 to 4, matching the titles at those indexes.
        for (int type = 1; type <= 4; type++) {
            mFragments.add(KLineFragment.newInstance(num, type));
        }
        viewPager.setAdapter(new StockPageAdapter(getSupportFragmentManager()));
        // With five pages, a limit of 4 keeps every other page alive around the selected one, so
        // switching tabs does not rebuild a chart.
        viewPager.setOffscreenPageLimit(4);
        slidingTabLayout.setViewPager(viewPager);
        // Opens the tab passed to start, or page 0, the minutes page, when none is given.
        viewPager.setCurrentItem(getIntent().getIntExtra("tab", 0));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {

    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Writes the extras initView reads. tab picks the first page shown, num goes to every page and
     * id goes only to the minutes page.
     */
    public static void start(Context context, int tab, String num, int id) {
        Intent intent = new Intent(context, HorizontalStockDetailActivity.class);
        intent.putExtra("tab", tab);
        intent.putExtra("num", num);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    class StockPageAdapter extends FragmentStatePagerAdapter {
        StockPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from mTitles, so it must stay the same length as mFragments, or
            // getItem would index past the list.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }
    }
}
