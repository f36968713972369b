/*
 * A ViewPager that moves to the next page every delayed milliseconds once startLoop is called,
 * wrapping to the first page after the last. A touch pauses the advance until the finger lifts or
 * the gesture is cancelled. Page changes from swipes or the timer are reported to an optional
 * ItemChangeLisener. Detaching from the window drops pending ticks, and reattaching restarts the
 * loop.
 */
package com.jd.mrd.villagemgr.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @Description : It's view that show auto loop view
 */
public class AutoMoveView extends ViewPager {
    /** whether the auto loop may slide (false while touched) **/
    private boolean isCanSlide = true;
    /** delayed time to auto loop **/
    private int delayed = 4000;
    /** current index **/
    private int currIndex = 0;
    /** item change listener **/
    private ItemChangeLisener onChangeInterface;

    /**
     * Created on the constructing thread, so ticks run on that thread's Looper.
     */
    private Handler handler = new Handler();
    /** whether startLoop was called, and whether detaching stopped the loop **/
    private boolean loopStarted = false;
    private boolean loopStopped = false;

    public AutoMoveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                currIndex = arg0;
                if (onChangeInterface != null) {
                    onChangeInterface.onItemChange(currIndex);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    public int getDelayed() {
        return delayed;
    }

    /**
     * Takes effect from the next tick, because each run re-reads delayed when it reschedules
     * itself.
     */
    public void setDelayed(int delayed) {
        this.delayed = delayed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isCanSlide = true;
                break;
            default:
                // Any action other than up or cancel, such as down or move, pauses auto-advance.
                isCanSlide = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Each call posts its own self-repeating runnable, so calling it twice doubles the rate. An
     * adapter must be set before the first tick.
     */
    public void startLoop() {
        loopStarted = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isCanSlide) {
                    currIndex++;
                    // Example: with 5 pages, index 4 becomes 5, which resets to 0.
                    if (currIndex <= 0 || currIndex >= getAdapter().getCount()) {
                        currIndex = 0;
                    }

                    AutoMoveView.this.setCurrentItem(currIndex, true);

                    // The page listener may also report this change, so listeners can receive the
                    // same index twice.
                    if (onChangeInterface != null) {
                        onChangeInterface.onItemChange(currIndex);
                    }

                }
                // Rescheduled even while touched, so ticking continues and resumes advancing after
                // release.
                handler.postDelayed(this, delayed);
            }
        }, delayed);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loopStopped) {
            loopStopped = false;
            startLoop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (loopStarted) {
            // Clears every pending callback on this handler, which stops the repeating chain.
            handler.removeCallbacksAndMessages(null);
            loopStopped = true;
        }
        super.onDetachedFromWindow();
    }

    public interface ItemChangeLisener {
        void onItemChange(int index);

    }

    public ItemChangeLisener getChangeInterface() {
        return onChangeInterface;
    }

    public void setOnChangeInterface(ItemChangeLisener onChangeInterface) {
        this.onChangeInterface = onChangeInterface;
    }
}
