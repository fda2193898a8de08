package com.zaldelia.magnet.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Loads data only once the view exists and the fragment is visible to the user (ViewPager tabs).
 * Subclasses set forceUpdate in loadData to be reloaded each time they are shown again.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    protected boolean forceUpdate;
    private boolean isViewCreated;
    private boolean isLoaded;
    private boolean isPaused;

    protected abstract void loadData();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isViewCreated = true;
        prepareLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager sets the hint before the view exists; prepareLoad waits for onViewCreated then.
        prepareLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a return from another screen counts, not the first resume after creation.
        if (isPaused) {
            isPaused = false;
            prepareLoad();
        }
    }

    @Override
    public void onDestroyView() {
        // Reset so that a recreated view loads again the next time it is shown.
        isViewCreated = false;
        isLoaded = false;
        isPaused = false;
        super.onDestroyView();
    }

    private void prepareLoad() {
        // Loads only when the view exists and the tab is visible. It loads only the first time
        // unless forceUpdate is set. isLoaded is set before loadData, so a call made during
        // loadData does not load again unless forceUpdate is on.
        if (isViewCreated && getUserVisibleHint() && (!isLoaded || forceUpdate)) {
            isLoaded = true;
            loadData();
        }
    }
}
