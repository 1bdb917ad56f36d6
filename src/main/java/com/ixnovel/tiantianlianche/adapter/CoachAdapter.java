/*
 * Renders CoachBean rows showing the avatar, name, gender, star rating and numeric score, teaching
 * years, car type, order count and distance. Row views are cached in a ViewHolder kept as the
 * row's tag, so a recycled row only needs rebinding. The avatar is loaded through Universal Image
 * Loader using the display options shared by MyApplication.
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
import com.ixnovel.tiantianlianche.database.CoachBean;

import java.text.DecimalFormat;
import java.util.List;

public class CoachAdapter extends MyBaseAdapter {

    public CoachAdapter(List<?> list, Context context) {
        super(list, context);
    }

    static class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView gender;
        RatingBar star;
        TextView score;
        TextView experience;
        TextView carType;
        TextView count;
        TextView distance;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new holder is built only when no recycled view is passed in. Otherwise the holder
        // stored by setTag below is reused, so every row inflated here must keep that tag.
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_lv_coach_list, null);
            holder.avatar = v.findViewById(R.id.head_lv_coach_list);
            holder.name = v.findViewById(R.id.name_coach_list);
            holder.gender = v.findViewById(R.id.gender_coach_list);
            holder.star = v.findViewById(R.id.rb_lv_coach_list);
            holder.score = v.findViewById(R.id.score_lv_coach_list);
            holder.experience = v.findViewById(R.id.year_lv_coach_list);
            holder.carType = v.findViewById(R.id.type_lv_coach_list);
            holder.count = v.findViewById(R.id.count_lv_coach_list);
            holder.distance = v.findViewById(R.id.distance_lv_school_list);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        CoachBean bean = (CoachBean) getItem(position);
        String avatarUrl = bean.getHeadImgUrl();
        String name = bean.getFullName();
        // Gender is wrapped in parentheses. A gender of "男" becomes "(男)".
        String gender = "(" + bean.getGender() + ")";
        float star = bean.getRating();
        // The score shows one decimal followed by "分". A rating of 3.76 gives "3.8分", and the same
        // float also drives the RatingBar.
        DecimalFormat scoreFormat = new DecimalFormat("0.0分");
        // Distance is formatted as-is with two decimals and a km suffix, with no unit conversion.
        // A distance of 2.5 shows as "2.50km".
        DecimalFormat distanceFormat = new DecimalFormat("0.00km");
        String score = scoreFormat.format(star);
        String workingYears = "教龄" + bean.getWorkingYears() + "年";
        String[] carTypes = getContext().getResources().getStringArray(R.array.car_type);
        // The car type arrives as a string and is parsed as an index into the car_type array. A
        // non-numeric value throws NumberFormatException, and an index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        int carTypeInt = Integer.parseInt(bean.getCarType());
        String carType = carTypes[carTypeInt];
        String count = "第" + bean.getOrderCount() + "单";
        String distance = distanceFormat.format(bean.getDistance());
        // Rebinding a recycled row issues a new load for the same ImageView, so the avatar follows
        // the row's current bean.
        ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, MyApplication.getInstance().imageOptions);
        holder.name.setText(name);
        holder.gender.setText(gender);
        holder.star.setRating(star);
        holder.score.setText(score);
        holder.experience.setText(workingYears);
        holder.carType.setText(carType);
        holder.count.setText(count);
        holder.distance.setText(distance);
        return v;
    }
}
