/*
 * Binds school records from the local database to list rows, showing the head image, name, a star
 * bar with a numeric score, the region and the distance. getView inflates a row only when the list
 * offers no view to recycle. It keeps the looked-up widgets in a ViewHolder stored as the tag, so
 * later calls just refill them.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.database.SchoolBean;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 所有驾校 列表 适配器
 *
 */

public class JoinSchoolAdapter extends MyBaseAdapter {
    public JoinSchoolAdapter(List<?> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_join_school_list, null);
            holder.avatar = convertView.findViewById(R.id.head_lv_school_list);
            holder.name = convertView.findViewById(R.id.course_lv_school_list);
            holder.star = convertView.findViewById(R.id.rb_lv_school_list);
            holder.score = convertView.findViewById(R.id.score_lv_school_list);
            holder.region = convertView.findViewById(R.id.region_lv_school_list);
            holder.distance = convertView.findViewById(R.id.distance_lv_school_list);
            convertView.setTag(holder);
        } else {
            // A recycled row is one this method created earlier, so its tag always holds a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        // Items are cast to SchoolBean, so the list passed in must contain only that type.
        SchoolBean bean = (SchoolBean) getItem(position);
        String avatarUrl = bean.getHeadImgUrl();
        String name = bean.getName();
        float star = bean.getRating();
        // The pattern keeps one decimal and appends 分 literally, so a rating of 4.36 is shown as
        // 4.4分. The same unformatted value drives the star bar.
        DecimalFormat decimalFormat = new DecimalFormat("0.0分");
        String score = decimalFormat.format(star);
        String region = bean.getRegion();
        // The distance is concatenated as stored, with no rounding, and km is appended.
        String distance = bean.getDistance() + "km";

        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, MyApplication.getInstance().imageOptions);
        holder.name.setText(name);
        holder.star.setRating(star);
        holder.score.setText(score);
        holder.region.setText(region);
        holder.distance.setText(distance);

        return convertView;
    }

    class ViewHolder {
        ImageView avatar;
        TextView name;
        RatingBar star;
        TextView score;
        TextView region;
        TextView distance;
    }
}
