/*
 * When inflation ends, moves the XML children into one content container and adds four generated
 * pages beside it, each filling the whole layout. setStatus then shows the page at its index and
 * hides the rest. A reload button found by id on a page calls whichever listener is set at click
 * time. status starts at 0, so content is shown first unless another value was stored earlier.
 */
package com.zaldelia.magnet.widget.loading;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldelia.magnet.R;

/**
 * Wraps a screen's content (its XML children) and switches between it and the empty, error,
 * no-network and loading pages.
 */
public class LoadingLayout extends FrameLayout {
    // Index = status: 0 content, 1 empty, 2 error, 3 no network, 4 loading.
    private final View[] pages = new View[5];
    private int status;
    private OnReloadListener onReloadListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML children move into one container, so their own visibility is left untouched.
        FrameLayout content = new FrameLayout(getContext());
        // Always takes index 0, because each removal shifts the remaining children down. The
        // children keep their order inside the container.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            content.addView(child);
        }
        pages[0] = addPage(content);
        pages[1] = addPage(textPage("暂无数据", false));
        pages[2] = addPage(textPage("加载失败", true));
        pages[3] = addPage(textPage("网络不可用", true));
        ProgressBar progressBar = new ProgressBar(getContext());
        FrameLayout loading = new FrameLayout(getContext());
        loading.addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        pages[4] = addPage(loading);
        // Applies the stored status now that every slot of pages is filled.
        setStatus(status);
    }

    public void setStatus(int status) {
        this.status = status;
        for (int i = 0; i < pages.length; i++) {
            // A status outside 0–4 matches no index and hides every page.
            pages[i].setVisibility(i == status ? VISIBLE : GONE);
        }
    }

    public void setErrorPage(@LayoutRes int layoutId) {
        // The new page is inflated with this layout as the parent, so it gets matching layout
        // params, but it is not attached until addPage adds it last. addPage also wires its
        // btn_reload, if the layout has one.
        removeView(pages[2]);
        pages[2] = addPage(LayoutInflater.from(getContext()).inflate(layoutId, this, false));
        // The freshly added view starts visible, so visibility is applied again and it shows only
        // when status is 2.
        setStatus(status);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    private View textPage(String text, boolean reload) {
        LinearLayout page = new LinearLayout(getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView tv = new TextView(getContext());
        tv.setText(text);
        page.addView(tv);
        if (reload) {
            Button btn = new Button(getContext());
            btn.setId(R.id.btn_reload);
            btn.setText("重新加载");
            page.addView(btn);
        }
        return page;
    }

    private View addPage(View page) {
        // findViewById also checks the page itself, so a layout whose root view has the id
        // btn_reload is wired too.
        View btn = page.findViewById(R.id.btn_reload);
        if (btn != null) {
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read on each click, so it can be set or changed after the
                    // pages are built. With none set, the click does nothing.
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
        }
        // Pages stack in the order they were added. Only one is visible at a time.
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return page;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
