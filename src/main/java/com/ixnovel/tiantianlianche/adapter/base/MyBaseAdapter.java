/*
 * Keeps the list and context for a ListView adapter and answers count, item and id from the list;
 * subclasses supply getView.
 */
package com.ixnovel.tiantianlianche.adapter.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of rows; subclasses build the row views.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    private List<T> mList;

    private Context mContext;

    public MyBaseAdapter() {
    }

    public MyBaseAdapter(List<T> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list, e.g. after the no-argument constructor, shows no rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids do not follow an item across setList.
        return position;
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        // Replaces the reference and redraws; a null list shows as empty.
        mList = list;
        notifyDataSetChanged();
    }
}
