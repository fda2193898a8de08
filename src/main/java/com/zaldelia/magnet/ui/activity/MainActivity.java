/*
 * Home screen with four pages in a NoScrollViewPager: MarketFragment, StockFragment, VipFragment
 * and MeFragment. A RadioGroup tab bar drives the pager, and the checked button's index among the
 * group's children picks the page. An RxEvent of type 1 checks the VIP button, which moves to that
 * page through the same listener.
 */
package com.zaldelia.magnet.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zaldelia.magnet.R;
import com.zaldelia.magnet.base.BaseImmersiveActivity;
import com.zaldelia.magnet.rx.RxEvent;
import com.zaldelia.magnet.ui.fragment.MarketFragment;
import com.zaldelia.magnet.ui.fragment.MeFragment;
import com.zaldelia.magnet.ui.fragment.StockFragment;
import com.zaldelia.magnet.ui.fragment.VipFragment;
import com.zaldelia.magnet.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * 主页：行情、一日一股、会员、我的 四个 Tab
 */
public class MainActivity extends BaseImmersiveActivity {
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;
    @BindView(R.id.rg_tab)
    RadioGroup rgTab;

    private List<Fragment> mFragments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mFragments = new ArrayList<>();
        mFragments.add(MarketFragment.newInstance());
        mFragments.add(StockFragment.newInstance());
        mFragments.add(VipFragment.newInstance());
        mFragments.add(MeFragment.newInstance());
        viewPager.setAdapter(new MainPageAdapter(getSupportFragmentManager()));
        // A limit of size minus one keeps all four fragments alive, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(mFragments.size() - 1);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvents() {
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the child index, not the id, so the group's children must be in the same
                // order as mFragments. For example, the third child selects page 2, VipFragment.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)));
            }
        });
        //非会员点击我的会员时切换到会员 Tab
        addSubscription(1, new Action1<RxEvent>() {
            @Override
            public void call(RxEvent rxEvent) {
                // Checking the button fires the listener set above, and that listener switches the
                // page.
                rgTab.check(R.id.rb_vip);
            }
        });
    }

    class MainPageAdapter extends FragmentPagerAdapter {
        MainPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }
}
