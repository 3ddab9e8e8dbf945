/*
 * Touch handling runs in two stages. onInterceptTouchEvent watches downward drags while the
 * content cannot scroll up, and takes the gesture once the drag passes the touch slop.
 * onTouchEvent then moves the content by half the drag and, on release, chooses between refresh
 * and cancel. startRefresh holds the content down at the refresh height until stopRefresh or
 * finishRefresh, and no new pull starts in the meantime. The label is a second child added on
 * attach, so the content is whichever child is not the label.
 */
package it.mediaset.meteo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds one scrolling child. Pulling the child down while it is at its top shows the update
 * label; releasing it past the refresh height starts a refresh.
 */
public class PullToResfresh extends FrameLayout {

    /**
     * The drag distance is divided by this, so the content moves half as far as the finger.
     */
    private static final float RESISTANCE = 2f;

    private PullToResfreshListener mListener = null;
    private TextView mTextUpdate = null;
    private final int mTouchSlop;
    private final int mRefreshHeight;
    private float mStartY = 0;
    private boolean mPulling = false;
    private boolean mRefreshing = false;

    public PullToResfresh(Context context) {
        this(context, null);
    }

    public PullToResfresh(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The refresh point is 64 dp. At density 2.0 that is 128 px, which needs a 256 px drag
        // after the resistance.
        mRefreshHeight = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnRefreshListener(PullToResfreshListener listener) {
        mListener = listener;
    }

    /**
     * Adds the update label above the content, once.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This guard stops a detach followed by a re-attach from adding a second label.
        if (mTextUpdate == null) {
            mTextUpdate = new TextView(getContext());
            mTextUpdate.setGravity(Gravity.CENTER);
            mTextUpdate.setTextColor(Color.WHITE);
            mTextUpdate.setVisibility(View.GONE);
            addView(mTextUpdate, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight, Gravity.TOP));
        }
    }

    public void setUpdateText(String text) {
        if (mTextUpdate != null)
            mTextUpdate.setText(text);
    }

    public void startRefresh() {
        mRefreshing = true;
        showLabel(true);
        View content = getContent();
        if (content != null)
            content.setTranslationY(mRefreshHeight);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mPulling = false;
        showLabel(false);
        View content = getContent();
        if (content != null)
            content.setTranslationY(0);
    }

    public void finishRefresh() {
        stopRefresh();
        if (mListener != null)
            mListener.onFinishRefresh();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = getContent();
        // While a refresh is running, or while the content can still scroll up, every touch goes
        // to the content.
        if (mRefreshing || content == null || content.canScrollVertically(-1))
            return false;

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move beyond the touch slop starts a pull. Upward or small moves
                // stay with the content.
                if (ev.getY() - mStartY > mTouchSlop) {
                    mPulling = true;
                    if (mListener != null)
                        mListener.onStartRefresh();
                    // Returning true takes the rest of the gesture, so later events arrive in
                    // onTouchEvent.
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = getContent();
        if (!mPulling || content == null)
            return super.onTouchEvent(ev);

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Upward drags clamp to 0, so the content never rises above its resting place.
                content.setTranslationY(Math.max(0, (ev.getY() - mStartY) / RESISTANCE));
                showLabel(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPulling = false;
                // Only a lift at or past the refresh height refreshes, and a cancel always springs
                // back. For example, a 200 px drag at density 2.0 gives 100 px of translation,
                // which is short of 128, so the pull is cancelled.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && content.getTranslationY() >= mRefreshHeight) {
                    startRefresh();
                    if (mListener != null)
                        mListener.onRefresh();
                } else {
                    stopRefresh();
                    if (mListener != null)
                        mListener.onCancelRefresh();
                }
                break;
        }
        return true;
    }

    private void showLabel(boolean show) {
        if (mTextUpdate != null)
            mTextUpdate.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private View getContent() {
        // The first child that is not the label is treated as the content, whatever order the
        // children were added in.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mTextUpdate)
                return child;
        }
        return null;
    }
}
