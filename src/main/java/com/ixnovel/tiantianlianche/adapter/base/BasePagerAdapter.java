/*
 * Adapts a list to a ViewPager in which each page object is its own view, which is what lets
 * destroyItem keep removed views for reuse. Subclasses create the pages and can take a pooled view
 * from pullViewFromPool instead of inflating a new one.
 */
package com.ixnovel.tiantianlianche.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * A pager over a list of items whose page views are reused: a page taken off the pager goes to a
 * pool, and pullViewFromPool hands it out again.
 */
public abstract class BasePagerAdapter<T> extends PagerAdapter {

    private final Context mContext;

    private final List<T> mItems;

    /**
     * Views removed by destroyItem; grows by one each time a page leaves and shrinks as views are
     * pulled.
     */
    private final LinkedList<View> mPool = new LinkedList<>();

    public BasePagerAdapter(Context context, List<T> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * A page view to reuse, or null when none is free.
     */
    protected View pullViewFromPool() {
        return mPool.poll();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because the page object handed to the pager is the view itself, which destroyItem
        // also relies on when it casts.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mPool.add(view);
    }
}
