/*
 * Launches MainActivity and runs the main looper until the rank list has more than one adapter
 * item and more than one laid-out row. It then prints each laid-out row of the plate and rank
 * lists as one line of that row's texts.
 */
package com.zaldelia.magnet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldelia.magnet.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): launches MainActivity with Robolectric as the host, lets the Market tab
 * load from the stand-in server and prints what it shows.
 */
public class StartApp extends AppTest {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rank = activity.findViewById(R.id.rv_rank);
        // waitFor idles the main looper between checks, so answers from background threads can
        // reach the adapter.
        waitFor(() -> rank.getAdapter().getItemCount() > 1 && rank.getChildCount() > 1);
        System.out.println("== 行情 (Market tab) ==");
        print(activity.findViewById(R.id.rv_plate));
        print(rank);
    }

    private static void print(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            // trim drops the two spaces left after the last text.
            System.out.println(row.toString().trim());
        }
    }

    /**
     * Walks the view tree depth first and appends the text of each TextView followed by two
     * spaces. Views that are neither a TextView nor a ViewGroup add nothing.
     */
    private static void texts(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
