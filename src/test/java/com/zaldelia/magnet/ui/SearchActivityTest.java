/*
 * Robolectric tests of SearchActivity opened from the main screen's search field. Typing is
 * debounced, so every step sets the EditText text and then advances the main looper 600 ms before
 * checking results or history. The first test checks the highlighted match and the
 * StockDetailActivity it starts. The second checks that answered keywords are kept newest first,
 * without duplicates, across a new SearchActivity, and can be replayed from the history list.
 */
package com.zaldelia.magnet.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaldelia.magnet.AppTest;
import com.zaldelia.magnet.R;
import com.zaldelia.magnet.ui.activity.MainActivity;
import com.zaldelia.magnet.ui.activity.SearchActivity;
import com.zaldelia.magnet.ui.activity.StockDetailActivity;
import com.zaldelia.magnet.ui.adapter.SearchHistoryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {

    @Test
    public void aKeywordListsHighlightedMatchesAndATapOpensTheStock() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity search = open(main);
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        type(search, "60");
        // Three result rows are expected for 60; only the row at index 1 is inspected below, and
        // it must be stock 600726.
        waitFor(() -> results.getChildCount() == 3);
        Spanned sn = (Spanned) ((TextView) results.getChildAt(1).findViewById(R.id.tv_sn)).getText();
        assertEquals("600726", sn.toString());
        // The first colour span must cover exactly the typed prefix: start 0, end 2 for the two
        // characters of 60 in 600726.
        ForegroundColorSpan span = sn.getSpans(0, sn.length(), ForegroundColorSpan.class)[0];
        assertEquals(0, sn.getSpanStart(span));
        assertEquals(2, sn.getSpanEnd(span));
        results.getChildAt(1).performClick();
        Intent detail = nextStarted(StockDetailActivity.class);
        assertEquals("东岳钢铁", detail.getStringExtra("title"));
        assertEquals("600726", detail.getStringExtra("shareNum"));
    }

    @Test
    public void answeredSearchesAreKeptNewestFirstOnceEachAndShownAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SearchActivity first = open(main);
        SearchHistoryAdapter kept = (SearchHistoryAdapter) ((RecyclerView) first.findViewById(R.id.rv_search_history)).getAdapter();
        // typed within the debounce: only "60" is searched
        ((EditText) first.findViewById(R.id.et_search)).setText("6");
        // 6 and then 60 are set with no looper time between them, so only one debounce fires and
        // history holds a single entry, 60.
        type(first, "60");
        waitFor(() -> kept.getItemCount() == 1);
        type(first, "华");
        waitFor(() -> kept.getItemCount() == 2);
        // Searching 60 again must move it to the front instead of adding a copy; the count of 2 in
        // the next activity confirms no duplicate.
        type(first, "60");
        waitFor(() -> kept.getItem(0).equals("60"));
        tap(first, R.id.tv_cancel);

        // A new SearchActivity after cancel must show the same history, so the list outlives the
        // activity that built it.
        SearchActivity search = open(main);
        RecyclerView rvHistory = search.findViewById(R.id.rv_search_history);
        SearchHistoryAdapter history = (SearchHistoryAdapter) rvHistory.getAdapter();
        assertEquals(2, history.getItemCount());
        assertEquals(Arrays.asList("60", "华"), Arrays.asList(history.getItem(0), history.getItem(1)));
        waitFor(() -> rvHistory.getChildCount() == 2);
        // Tapping the second history row puts its keyword back in the box; after the debounce it
        // is searched again and gives one result.
        rvHistory.getChildAt(1).performClick();
        EditText box = search.findViewById(R.id.et_search);
        assertEquals("华", box.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView results = search.findViewById(R.id.rv_search_result);
        waitFor(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() == 1);
        // Clearing the box must, right after the debounce, hide the results and show the history
        // block again.
        type(search, "");
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_history).getVisibility());
        assertEquals(View.GONE, results.getVisibility());
    }

    private static SearchActivity open(MainActivity main) {
        tap(main, R.id.tv_search);
        return launch(SearchActivity.class);
    }

    /** Types the text and lets the 500 ms debounce pass. */
    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.et_search)).setText(text);
        // 600 ms instead of 500 makes sure the debounce deadline has passed; idleFor runs every
        // task posted to the main looper that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
