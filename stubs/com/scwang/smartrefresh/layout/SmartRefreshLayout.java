/* Stand-in for SmartRefreshLayout (no served version fits): only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Pull-to-refresh container. Children from XML: an optional RefreshHeader view first, then the
 * content. The header sits just above the content, out of sight; dragging down while the content
 * cannot scroll up moves both down by half the finger distance. Releasing past the header height
 * refreshes until finishRefresh().
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private final int mTouchSlop;
    private RefreshHeader mHeader;
    private View mHeaderView;
    private View mContent;
    private OnRefreshListener mListener;
    private boolean mEnableRefresh = true;
    private RefreshState mState = RefreshState.None;
    private float mDownY;
    private boolean mDragging;
    private int mOffset;
    private ValueAnimator mAnimator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View first = getChildAt(0);
        if (first instanceof RefreshHeader) {
            mHeader = (RefreshHeader) first;
            mHeaderView = first;
            mContent = getChildAt(1);
        } else {
            mContent = first;
        }
    }

    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    /** No load-more in this stand-in: nothing to switch. */
    public void setEnableLoadmore(boolean enable) {
    }

    /** Nested scrolling is not used by this stand-in: nothing to switch. */
    public void setEnableNestedScroll(boolean enable) {
    }

    public void finishRefresh() {
        if (mState != RefreshState.Refreshing) {
            return;
        }
        setState(RefreshState.RefreshFinish);
        int delay = mHeader == null ? 0 : mHeader.onFinish(this, true);
        postDelayed(() -> animateTo(0), delay);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int innerWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        if (mContent != null) {
            mContent.measure(innerWidth, MeasureSpec.makeMeasureSpec(
                    height - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        if (mHeaderView != null) {
            int h = mHeaderView.getLayoutParams().height;
            mHeaderView.measure(innerWidth, h > 0 ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (mContent != null) {
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        if (mHeaderView != null) {
            mHeaderView.layout(left, top - mHeaderView.getMeasuredHeight(), left + mHeaderView.getMeasuredWidth(), top);
        }
    }

    /** Tracks a gesture and returns true once it became a pull-down drag. */
    private boolean trackDrag(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = e.getY();
            mDragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !mDragging && mEnableRefresh
                && mState == RefreshState.None && mContent != null && e.getY() - mDownY > mTouchSlop
                && !mContent.canScrollVertically(-1)) {
            mDragging = true;
            mDownY = e.getY();
            if (mAnimator != null) {
                mAnimator.cancel();
            }
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return trackDrag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (trackDrag(e)) {
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                // The offset is half the finger travel, with no damping and no upper limit.
                // SmartRefreshLayout slows the pull once it passes the header height and stops it
                // at a maximum drag height.
                pull((int) Math.max(0, (e.getY() - mDownY) / 2));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mDragging = false;
                release();
            }
        }
        return mEnableRefresh;
    }

    private int headerHeight() {
        return mHeaderView != null ? mHeaderView.getHeight() : DensityUtil.dp2px(60);
    }

    private void pull(int offset) {
        int h = headerHeight();
        moveTo(offset);
        setState(offset >= h ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        if (mHeader != null) {
            mHeader.onPullingDown(offset / (float) h, offset, h, 0);
        }
    }

    private void release() {
        int h = headerHeight();
        if (mHeader != null) {
            mHeader.onReleasing(mOffset / (float) h, mOffset, h, 0);
        }
        if (mState != RefreshState.ReleaseToRefresh) {
            animateTo(0);
            return;
        }
        animateTo(h);
        setState(RefreshState.Refreshing);
        if (mHeader != null) {
            mHeader.onRefreshReleased(this, h, 0);
            mHeader.onStartAnimator(this, h, 0);
        }
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    private void animateTo(int offset) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mOffset, offset);
        mAnimator.addUpdateListener(a -> moveTo((int) a.getAnimatedValue()));
        mAnimator.setDuration(250);
        mAnimator.start();
        if (offset == 0 && mState != RefreshState.Refreshing) {
            setState(RefreshState.None);
        }
    }

    private void moveTo(int offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        if (mHeaderView != null) {
            mHeaderView.setTranslationY(offset);
        }
    }

    private void setState(RefreshState state) {
        if (state != mState) {
            RefreshState old = mState;
            mState = state;
            if (mHeader != null) {
                mHeader.onStateChanged(this, old, state);
            }
        }
    }
}
