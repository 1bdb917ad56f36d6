/*
 * Shows a list of experience posts, each with a like button, a like count and a grid of picture
 * cells. Like state and count live in two maps keyed by list position, which the constructor fills
 * for the initial item count. A click flips the state, moves the count by one and calls
 * notifyDataSetChanged, so getView redraws the row from the maps. Each bind also sets a fresh
 * nine-cell adapter on the row's GridView and then sizes the grid with setGridViewHeight.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyExperienceAdapter extends MyBaseAdapter {

    /**
     * Entries exist only for positions present when the adapter was built. Binding any later
     * position fails when its null value is unboxed.
     */
    private Map<Integer, Boolean> mLikeStatus = new HashMap<>();
    private Map<Integer, Integer> mLikeNumbers = new HashMap<>();

    public MyExperienceAdapter(List<?> list, Context context) {
        super(list, context);
        // Every post starts unliked with a count of 11.
        for (int i = 0; i < getCount(); i++) {
            mLikeStatus.put(i, false);
            mLikeNumbers.put(i, 11);
        }
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_my_experiece, null);
            holder.avatar = view.findViewById(R.id.avatar_item_lv_my_experience);
            holder.name = view.findViewById(R.id.name_item_lv_my_experience);
            holder.time = view.findViewById(R.id.time_item_lv_my_experience);
            holder.deviceName = view.findViewById(R.id.device_name_item_lv_my_experience);
            holder.experience = view.findViewById(R.id.experience_item_lv_my_experience);
            holder.pictures = view.findViewById(R.id.gv_picture_item_lv_my_experience);
            holder.like = view.findViewById(R.id.btn_like_item_lv_my_experience);
            holder.likeNumbers = view.findViewById(R.id.numbers_like_item_lv_my_experience);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.likeNumbers.setText(String.valueOf(mLikeNumbers.get(position)));

        // The state is captured at bind time. This works because each click calls
        // notifyDataSetChanged, which rebinds the row and its listener with the new value. For
        // example, with a count of 11 and no like, a click stores true and 12, and the next click
        // stores false and 11.
        final boolean hasLiked = mLikeStatus.get(position);
        if (hasLiked) {
            holder.like.setImageResource(R.drawable.ic_like2_my_experience);
        } else {
            holder.like.setImageResource(R.drawable.ic_like1_my_experience);
        }
        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int likeCount = mLikeNumbers.get(position);
                if (hasLiked) {
                    likeCount = likeCount - 1;
                } else {
                    likeCount = likeCount + 1;
                }
                mLikeStatus.put(position, !hasLiked);
                mLikeNumbers.put(position, likeCount);
                notifyDataSetChanged();
            }
        });

        // The picture grid always reports nine cells and inflates a new cell for each request.
        holder.pictures.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 9;
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_gv_lv_my_experience, null);
                ImageView imageView = view.findViewById(R.id.img_item_gv_lv_my_experience);
                return view;
            }
        });

        // calculate GridView height
        setGridViewHeight(holder.pictures, 9);
        return view;
    }

    /**
     * Sets the grid's height from the height of its first cell, so every row fits without the grid
     * scrolling. Only cell 0 is measured, unconstrained through measure(0, 0), so every cell is
     * assumed to share that height. The row count assumes four columns per row and must match the
     * layout. For a count of 9 there are ceil(9/4) = 3 rows, so the height is three cell heights
     * plus two vertical spacings plus the top and bottom padding. getVerticalSpacing needs API 16.
     * Nothing changes when no adapter is set.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setGridViewHeight(GridView gridView, int count) {
        //首先获得该GridView的适配器
        ListAdapter adapter = gridView.getAdapter();
        if (adapter != null) {
            //得到第一个item
            View firstItem = adapter.getView(0, null, gridView);
            //测量第一个item的高度,手动测量
            firstItem.measure(0, 0);
            // 每行4个item
            int rows = (int) Math.ceil(count / 4.0);
            //第一个item的高度：firstItem.getMeasuredHeight()
            int totalHeight = firstItem.getMeasuredHeight() * rows;
            // 算上行间距和上下内边距
            totalHeight += gridView.getVerticalSpacing() * (rows - 1)
                    + gridView.getPaddingTop() + gridView.getPaddingBottom();
            //获得GridView的layoutParams(即自身)
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            //完成GridView高度的重新设置
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView time;
        TextView deviceName;
        TextView experience;
        GridView pictures;
        ImageView like;
        TextView likeNumbers;
    }
}
