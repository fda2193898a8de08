package com.zaldelia.magnet.ui;

import android.support.v7.widget.RecyclerView;

import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.entity.MarketRankBean;
import com.zaldelia.magnet.ui.activity.MainActivity;
import com.zaldelia.magnet.ui.adapter.MarketRankAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheMarketTabWithTheServersUpRank() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rvRank = activity.findViewById(R.id.rv_rank);
        MarketRankAdapter adapter = (MarketRankAdapter) rvRank.getAdapter();
        waitFor(() -> adapter.getItemCount() > 1);
        // one header row, then the eight stocks of the stand-in's data, biggest gain first
        assertEquals(9, adapter.getItemCount());
        for (int i = 1; i < 8; i++) {
            assertTrue(percent(adapter.getItem(i - 1)) >= percent(adapter.getItem(i)));
        }
    }

    private static float percent(MarketRankBean bean) {
        return Float.parseFloat(bean.getPercent().replace("%", ""));
    }
}
