/*
 * Horizontal ticker that shows breaking news in a looping RecyclerView and scrolls it forward
 * automatically. After inflation it binds the RecyclerView, gets a BreakingNewsProvider injected,
 * and installs a layout manager whose smooth scroll is slowed down. While attached it listens for
 * BreakingNewsUpdateEvent; each event reloads the items and either hides the view when there are
 * none or shows it and starts the scroll loop. The loop is a Handler runnable that moves one
 * position forward per step and is removed on detach.
 */
package de.dalvivan.android.breakingnews.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.dalvivan.android.R;
import de.dalvivan.android.breakingnews.BreakingNewsItem;
import de.dalvivan.android.breakingnews.BreakingNewsUpdateEvent;
import de.dalvivan.android.breakingnews.data.BreakingNewsProvider;
import de.dalvivan.android.dagger.DaggerSingleton;
import de.dalvivan.android.utils.EventBusImpl;
import de.dalvivan.android.utils.Timber;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BreakingNewsView extends FrameLayout {
    /**
     * Milliseconds between scroll steps, used with Handler.postDelayed.
     */
    private static final int SCROLL_HANDLER_DELAY = 1200;
    /**
     * Divided by densityDpi to give milliseconds per pixel: at 420 dpi, 3500 / 420 ≈ 8.3 ms per
     * pixel, much slower than LinearSmoothScroller's default.
     */
    private static final float SMOOTH_SCROLLING_SPEED = 3500f;

    @BindView(R.id.newsRecyclerView)
    RecyclerView newsRecyclerView;

    @Inject
    BreakingNewsProvider newsProvider;

    private BreakingNewsAdapter breakingNewsAdapter = new BreakingNewsAdapter();

    /**
     * Created with no Looper argument, so it runs on the thread that builds the view; every scroll
     * step runs there.
     */
    private Handler handler = new Handler();
    /**
     * Set by the running loop and checked before starting a new one; cleared on detach or when the
     * adapter turns out empty.
     */
    private boolean isAnimationRunning = false;
    /**
     * Position of the next scroll step; it grows by one per step and is reset to 0 only in hide().
     */
    private int animationCounter = 0;

    public BreakingNewsView(Context context) {
        super(context);
    }

    public BreakingNewsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BreakingNewsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusImpl.register(this);
        // Restarts scrolling when the view is re-attached with data already loaded, because
        // detaching removed the pending runnable.
        if (breakingNewsAdapter.getItemCount() > 0 && !isAnimationRunning) {
            autoScroll();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusImpl.unregister(this);
        // Drops all pending scroll steps, so the loop stops once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
        // Cleared so the next attach or update can start the loop again.
        isAnimationRunning = false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        // Binding and injection must come before initRecyclerView, which uses newsRecyclerView.
        DaggerSingleton.get(this).breakingNewsComponent.inject(this);
        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(BreakingNewsView.this.getContext()) {

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SMOOTH_SCROLLING_SPEED / displayMetrics.densityDpi;
                    }
                };

                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };

        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        newsRecyclerView.setLayoutManager(linearLayoutManager);
        newsRecyclerView.setHasFixedSize(true);

        newsRecyclerView.setAdapter(breakingNewsAdapter);
        // Lets taps during a scroll still reach the item under the finger; see rvTouchListener.
        newsRecyclerView.addOnItemTouchListener(rvTouchListener);
    }

    /**
     * Starts a loop that posts itself again: each run adds one to animationCounter, smooth-scrolls
     * to that position, and schedules itself after SCROLL_HANDLER_DELAY. When the adapter is
     * empty, the loop stops and clears isAnimationRunning. Callers check isAnimationRunning before
     * calling this.
     */
    private void autoScroll() {
        Runnable autoScrollRunnable = new Runnable() {
            @Override
            public void run() {
                if (breakingNewsAdapter.getItemCount() > 0) {
                    isAnimationRunning = true;
                    animationCounter++;
                    newsRecyclerView.smoothScrollToPosition(animationCounter);
                    handler.postDelayed(this, SCROLL_HANDLER_DELAY);
                } else {
                    isAnimationRunning = false;
                }
            }
        };

        handler.post(autoScrollRunnable);
    }

    /**
     * Reads the filtered items from the provider, which comes from the stored cache, and gives
     * them to the adapter before setting visibility.
     */
    private void update() {
        ArrayList<BreakingNewsItem> items = newsProvider.getBreakingNews();
        Timber.d(false, "update() %d", items.size());
        breakingNewsAdapter.updateData(items);

        // hide if items are empty
        if (items.isEmpty()) {
            hide();
        } else {
            show();
            if (!isAnimationRunning) {
                autoScroll();
            }
        }
    }

    private void hide() {
        setVisibility(GONE);
        // Resetting the counter makes the ticker start again from the first position when items
        // return.
        animationCounter = 0;
    }

    private void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Returning true intercepts the gesture, so the RecyclerView does not handle it itself; the
     * click is fired directly on the child under the finger instead.
     */
    private final RecyclerView.SimpleOnItemTouchListener rvTouchListener = new RecyclerView.SimpleOnItemTouchListener() {

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

            // While the RecyclerView is settling, a tap is passed on as a click to the child under it
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN
                    && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_SETTLING) {
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null) {
                    child.performClick();
                } else {
                    Timber.e("Couldn't find child for position");
                }
                // The gesture is consumed even when no child is found there.
                return true;
            }
            return false;
        }
    };

    /**
     * Delivered on the main thread because update() touches views; events arrive only while
     * attached, since registration follows the window lifecycle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBreakingNewsUpdate(BreakingNewsUpdateEvent breakingNewsUpdateEvent) {
        update();
    }
}
