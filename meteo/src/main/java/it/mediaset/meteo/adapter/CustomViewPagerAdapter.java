/*
 * Splits a list of hourly forecasts into pages of mItemsPerPage items. Each page is a horizontal
 * RecyclerView driven by its own HourItemListAdapter over that page's slice. getCount uses integer
 * division, so a trailing partial group never gets a page: 10 items at 4 per page give 2 pages,
 * covering items 0 to 7. updateItems replaces the list contents in place and notifies the pager.
 */
package it.mediaset.meteo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.mediaset.meteo.R;
import it.mediaset.meteo.listener.OnHourItemClickListener;
import it.mediaset.meteo.model.entity.ForecastHour;

import java.util.List;

public class CustomViewPagerAdapter extends PagerAdapter {

    private List<ForecastHour> mDataset;
    /**
     * The context passed to this adapter's constructor.
     */
    private Context mContext;
    private int mIdLayout = R.layout.item_temp_next_hour_group;
    private boolean mIsEsa = false;
    private int mItemsPerPage = 1;

    private int width = 0;
    private OnHourItemClickListener mTouchListener = null;

    public CustomViewPagerAdapter(List<ForecastHour> dataset, boolean isEsa, Context context, int idLayout, int itemsPerPage, OnHourItemClickListener touchListener) {
        mDataset = dataset;
        mContext = context;
        mIsEsa = isEsa;
        mIdLayout = idLayout;
        mItemsPerPage = itemsPerPage;
        mTouchListener = touchListener;
    }

    @Override
    public int getCount() {
        // The check on mItemsPerPage prevents a division by zero. A null or empty dataset gives no
        // pages.
        return (mDataset != null && !mDataset.isEmpty() && mItemsPerPage != 0) ? (mDataset.size() / mItemsPerPage) : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflated root is cast to RecyclerView, so this layout's root element must be a
        // RecyclerView.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_temp_next_hour_group, null);
        RecyclerView mRecyclerView = (RecyclerView) itemView;
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The end index of subList is exclusive. For example, position 1 at 3 per page takes items
        // 3, 4 and 5.
        List<ForecastHour> forecastHourList = mDataset.subList(position * mItemsPerPage, (position + 1) * mItemsPerPage);
        // Every page receives the hour of the first item in the whole dataset. get(0) cannot fail
        // here because getCount returns 0 for an empty list.
        HourItemListAdapter hourItemListAdapter = new HourItemListAdapter(forecastHourList, mIsEsa, mContext, R.layout.item_next_hour, mTouchListener, mDataset.get(0).hour);
        mRecyclerView.setAdapter(hourItemListAdapter);
        container.addView(itemView);
        return itemView;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void updateItems(List<ForecastHour> items) {
        // Mutates the list that was passed to the constructor. If that list is null, the call does
        // nothing.
        if (mDataset != null) {
            mDataset.clear();
            mDataset.addAll(items);
            notifyDataSetChanged();
        }
    }
}
