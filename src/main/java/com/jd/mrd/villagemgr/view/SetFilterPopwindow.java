/*
 * A full-width popup that lets the user pick one filter from a list the caller supplies. A type of
 * 1 shows the items in a list, and any other value shows them in a grid. The caller's
 * OnGetGridData callback provides the items and the preselected index through setOnData. The
 * shared adapter marks the selected row with a check icon and an accent colour. A tap passes the
 * tapped position and the list back through the same callback, then closes the popup. The adapter
 * reads the list field directly and is never notified of changes, so setOnData should run before
 * the popup is shown.
 */
package com.jd.mrd.villagemgr.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.mrd.villagemgr.R;

import java.util.ArrayList;

public class SetFilterPopwindow extends PopupWindow implements AdapterView.OnItemClickListener {
    private LayoutInflater mInflater;
    private View mRootView;
    OnGetGridData mOnGetData;
    SelfTypeAdapt mSelfTypeAdapt;

    private ArrayList<ItemFilter> mArrayList;

    /**
     * Index of the highlighted row; it stays 0, the first item, unless setOnData replaces it with
     * the callback's value.
     */
    private int mnSeclectItem = 0;
    /**
     * Fixed at construction; it chooses both the container (list or grid) and the row layout that
     * getView inflates.
     */
    private int mViewType;

    /**
     * InitData must run before InitUI, because InitUI looks up the list and grid inside mRootView,
     * which InitData inflates.
     */
    public SetFilterPopwindow(Activity context, int type) {
        super(context);
        mViewType = type;
        InitData(context);
        InitUI(mViewType);
    }

    /**
     * The list is first reset to empty, so with a null callback getCount returns 0 and
     * mnSeclectItem keeps its previous value.
     */
    public void setOnData(OnGetGridData data) {
        mOnGetData = data;
        mArrayList = new ArrayList<ItemFilter>();
        if (mOnGetData != null) {
            mArrayList = mOnGetData.onArrayList();
            mnSeclectItem = mOnGetData.onSeclectItem();
        }
    }

    /**
     * Inflates the content view, sets full width with wrap height, and makes the popup focusable
     * and touchable outside; PopupWindow only reacts to outside touches when a background drawable
     * is set, hence the empty BitmapDrawable.
     */
    private void InitData(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        mRootView = mInflater.inflate(R.layout.setfilter_popwindow, null);
        this.setContentView(mRootView);
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources()));
        this.update();

        this.getContentView().setFocusableInTouchMode(true);
        this.getContentView().setFocusable(true);

        this.setAnimationStyle(R.style.AppBaseTheme);
    }

    private void InitUI(int type) {
        // Only the chosen container is made visible; both use the same adapter class, and this
        // popup handles their item clicks.
        if (type != 1) {
            GridView gridView = (GridView) mRootView.findViewById(R.id.gridView1);
            LinearLayout llGridView = (LinearLayout) mRootView.findViewById(R.id.ll_gridView);
            llGridView.setVisibility(View.VISIBLE);
            mSelfTypeAdapt = new SelfTypeAdapt(mRootView.getContext());
            gridView.setAdapter(mSelfTypeAdapt);
            gridView.setOnItemClickListener(this);
        } else {
            ListView listView = (ListView) mRootView.findViewById(R.id.listView1);
            listView.setVisibility(View.VISIBLE);
            mSelfTypeAdapt = new SelfTypeAdapt(mRootView.getContext());
            listView.setAdapter(mSelfTypeAdapt);
            listView.setOnItemClickListener(this);
        }
    }

    class ViewHolder {
        public TextView textView;
        public ImageView imageView;
        public View divView;
    }

    public class SelfTypeAdapt extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public SelfTypeAdapt(Context content) {
            this.mContext = content;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so an adapter attached before setOnData simply
            // shows nothing.
            return mArrayList == null ? 0 : mArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the ItemFilter; callers resolve items
            // through mArrayList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A holder is built only when a new row is inflated; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                if (mViewType != 1) {
                    convertView = (LinearLayout) mLayoutInflater.inflate(R.layout.filter_gridview_item, null);
                } else {
                    convertView = (LinearLayout) mLayoutInflater.inflate(R.layout.filter_listview_item, null);
                }

                viewHolder.textView = (TextView) convertView.findViewById(R.id.tv_filterName);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_check);
                viewHolder.divView = convertView.findViewById(R.id.v_div);
                // In grid mode every third cell hides its divider, e.g. position 5 gives 5 % 3 ==
                // 2, so the divider is hidden.
                if ((mViewType != 1) && (position % 3 == 2))// the last item of each grid row has no divider
                    viewHolder.divView.setVisibility(View.INVISIBLE);
                else
                    viewHolder.divView.setVisibility(View.VISIBLE);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ItemFilter itemTest = new ItemFilter();
            itemTest = mArrayList.get(position);
            viewHolder.textView.setText(itemTest.getFilterName());
            // Both branches set the icon and the colour, because a recycled row may still carry
            // the highlight from another position.
            if (mnSeclectItem == position) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.textView.setTextColor(0xffe85e50);
            } else {
                viewHolder.imageView.setVisibility(View.INVISIBLE);
                viewHolder.textView.setTextColor(Color.BLACK);
            }

            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is only reported back, not stored in mnSeclectItem; the caller
        // decides what the new selection is.
        mOnGetData.onDataCallBack(position, mArrayList);
        this.dismiss();
    }

    /**
     * onArrayList and onSeclectItem are read once, in setOnData; onDataCallBack runs on every item
     * tap.
     */
    public interface OnGetGridData {

        //这个arrayList为当前外部数据，可直接拿来赋值适配器;
        //获得当前选择的项
        public void onDataCallBack(int position, ArrayList<ItemFilter> arrayList);
        //初始化时获取的Pop数据以及选择项

        public ArrayList<ItemFilter> onArrayList();

        public int onSeclectItem();
    }
}
