/*
 * Builds a row of tab title views and slides an indicator view under the selected tab. Each title
 * is inflated from one layout, sized to an equal share of the screen width, handed to the
 * listener's generateView to fill in, and added to the container. currPageIndex records where the
 * indicator sits. select animates the indicator from there and then updates it, and refresh pins
 * it at that spot without motion. The listener must be set when the object is constructed, because
 * init calls generateView right away.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

/**
 * swipe of pagers
 */
public class SlidePagerSwitch {

    private Activity context = null;
    private int layoutId;
    private String[] tabTitle = null;
    private ViewGroup titleContentView = null;
    private SelectListener listener = null;
    private int itemWidth;
    private View moveView = null;
    private View[] titleViews = null;

    private int currPageIndex = 0;

    public SlidePagerSwitch(Activity context, int layoutId, String[] tabTitle,
                            ViewGroup titleContentView, View moveView, SelectListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.tabTitle = tabTitle;
        this.titleContentView = titleContentView;
        this.moveView = moveView;
        this.listener = listener;
        // Sized to the number of titles before init fills it, so its indexes match the tab order.
        titleViews = new View[tabTitle.length];
        init();
    }

    public void registerListener(SelectListener listener) {
        this.listener = listener;
    }

    private void init() {
        WindowManager wm = context.getWindowManager();
        int sreenWidth = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams moveLp = moveView.getLayoutParams();
        // Integer division can leave a remainder, which the last tab absorbs: on a 1080 px screen
        // with 7 tabs, itemWidth is 154 (7 × 154 = 1078), so the last tab is 154 + 2 = 156 wide.
        itemWidth = sreenWidth / tabTitle.length;
        moveLp.width = itemWidth;
        moveView.setLayoutParams(moveLp);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < tabTitle.length; i++) {
            View view = mInflater.inflate(layoutId, null);
            if (tabTitle.length == (i + 1)) {
                int offset = sreenWidth - itemWidth * tabTitle.length;
                view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth + offset,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The listener fills the view before it is attached, and gets its index and this
            // wrapper so it can call back into it.
            listener.generateView(view, tabTitle[i], i, this);
            titleContentView.addView(view);
            titleViews[i] = view;
        }
    }

    public View getViewTips(int index, int rid) {
        return titleViews[index].findViewById(rid);
    }

    public View getItemView(int index) {
        return titleViews[index];
    }

    /**
     * Only indexes up to length − 1 are let through, so a larger index is ignored rather than
     * reaching the array.
     */
    public void showView(int index, int id) {
        if ((titleViews.length) - 1 >= index)
            titleViews[index].findViewById(id).setVisibility(View.VISIBLE);
    }

    /**
     * The old index must reach moveViewtoItem before currPageIndex is overwritten, or the
     * animation would start at the target position.
     */
    public void select(int position) {
        if (listener != null) {
            listener.selectToItem(titleContentView.getChildAt(position));
        }
        moveViewtoItem(currPageIndex, position);
        currPageIndex = position;
    }

    /**
     * The duration grows with distance at 300 ms per tab crossed, so moving from 0 to 3 takes 900
     * ms. fillAfter keeps the indicator drawn at the end point, because a TranslateAnimation does
     * not change the view's layout position.
     */
    private void moveViewtoItem(int fromIndex, int toIndex) {
        if (fromIndex != toIndex) {
            TranslateAnimation translateAnimaition = new TranslateAnimation(
                    fromIndex * itemWidth, toIndex * itemWidth, 0, 0);
            int changeTime = Math.abs(fromIndex - toIndex);
            translateAnimaition.setDuration(300 * changeTime);
            translateAnimaition.setFillEnabled(true);
            translateAnimaition.setFillAfter(true);
            moveView.startAnimation(translateAnimaition);
        }
    }

    /**
     * A zero-length animation from the current tab's offset to itself places the indicator there
     * at once, without sliding.
     */
    public void refresh() {
        int xPosition = currPageIndex * itemWidth;
        TranslateAnimation translateAnimation = new TranslateAnimation(xPosition, xPosition, 0, 0);
        translateAnimation.setDuration(0);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        moveView.startAnimation(translateAnimation);
    }

    public void setTitleOnClickListener(int pageIndex,View.OnClickListener clickListener){
        if(titleViews!=null&&clickListener!=null){
            // Only tabs 0 to length-1 receive the listener.
            if (pageIndex >= 0 && pageIndex < titleViews.length) {
                titleViews[pageIndex].setOnClickListener(clickListener);
            }
        }
    }

    /**
     * generateView runs once per tab during construction; selectToItem runs on each select call
     * with that tab's view.
     */
    public interface SelectListener {
        public void generateView(View view, String title, int tabId, SlidePagerSwitch wrapper);

        public void selectToItem(View item);
    }
}
