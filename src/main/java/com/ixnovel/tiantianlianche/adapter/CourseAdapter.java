/*
 * Renders OnSellCourseItem rows showing the trainer avatar, a subject and course-type label,
 * school, formatted time, coach, sold count, a price text chosen by payment method, and the
 * distance in km. Row views are cached in a ViewHolder stored as the row's tag. Rows with
 * incomplete data are hidden rather than removed, so positions stay aligned with the list.
 */
package com.ixnovel.tiantianlianche.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.model.CourseEntity;
import com.ixnovel.tiantianlianche.model.OnSellCourseItem;
import com.ixnovel.tiantianlianche.model.TrainerEntity;
import com.ixnovel.tiantianlianche.util.DateUtil;

import java.text.DecimalFormat;
import java.util.List;

public class CourseAdapter extends MyBaseAdapter {

    public CourseAdapter(List<?> list, Context context) {
        super(list, context);
    }

    static class ViewHolder {
        ImageView avatar;
        TextView course;
        TextView school;
        TextView time;
        TextView coach;
        TextView count;
        TextView price;
        TextView distance;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();
            v = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_lv_course_list, null);
            holder.avatar = v.findViewById(R.id.head_lv_course_list);
            holder.course = v.findViewById(R.id.course_lv_course_list);
            holder.school = v.findViewById(R.id.school_lv_course_list);
            holder.time = v.findViewById(R.id.time_lv_course_list);
            holder.coach = v.findViewById(R.id.coach_lv_course_list);
            holder.count = v.findViewById(R.id.number_lv_course_list);
            holder.price = v.findViewById(R.id.price_lv_course_list);
            holder.distance = v.findViewById(R.id.distance_lv_course_list);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        OnSellCourseItem item = (OnSellCourseItem) getItem(position);
        CourseEntity courseEntity = item.getCourse();
        OnSellCourseItem.TrainerViewModelEntity trainerViewModelEntity = item
                .getTrainerViewModel();
        // The trainer is read only through the view model. A missing view model therefore also
        // counts as a missing trainer.
        TrainerEntity trainerEntity = trainerViewModelEntity != null
                ? trainerViewModelEntity.getTrainer() : null;
        // A row is bound only when the course, the trainer view model and the trainer are all
        // present. Otherwise it is left blank, so a recycled row shows no other course.
        if (courseEntity == null || trainerViewModelEntity == null
                || trainerEntity == null) {
            v.setVisibility(View.INVISIBLE);
        } else {
            v.setVisibility(View.VISIBLE);
            //解析数据
            String headUrl = trainerEntity.getHeadImgUrl();
            // Subject and course type are integer indexes into string arrays that are re-read on
            // each bind. A value outside either array throws.
            int subjectInt = courseEntity.getSubject();
            String[] subjects = getContext().getResources().getStringArray(R.array.subject);
            String subject = subjects[subjectInt];
            int courseTypeInt = courseEntity.getCourseType();
            String[] courseTypes = getContext().getResources().getStringArray(R.array.course_type);
            String courseType = courseTypes[courseTypeInt];
            String course = subject + " (" + courseType + ")";
            String school = trainerViewModelEntity.getSchoolName();
            // The label is built by DateUtil from both the course's begin time and its training
            // time.
            String time = DateUtil.getFormatOrderTime(courseEntity.getBeginTime(), courseEntity.getTrainTime());
            String coach = trainerEntity.getFullName();
            String count = String.valueOf(item.getSoldCount()) + "人已购买";
            int payType = courseEntity.getPaymentMethod();
            String price = null;
            // Method 0 shows "￥" plus the price, and method 1 adds "/小时" after it. Method 2 shows
            // "免费" and ignores the price. Any other method leaves price null, so the text shows
            // empty.
            switch (payType) {
                case 0:
                    price = "￥" + courseEntity.getPrice();
                    break;
                case 1:
                    price = "￥" + courseEntity.getPrice() + "/小时";
                    break;
                case 2:
                    price = "免费";
                    break;
            }
            DecimalFormat format = new DecimalFormat("0.00");
            // The distance is divided by 1000 before formatting with two decimals and a "Km"
            // suffix. A distance of 1500 shows as "1.50Km".
            String distance = format.format(item.getDistance() / 1000d) + "Km";

            //填充数据
            ImageLoader.getInstance().displayImage(headUrl, holder.avatar, MyApplication.getInstance().imageOptions);
            holder.course.setText(course);
            holder.school.setText(school);
            holder.time.setText(time);
            holder.coach.setText(coach);
            holder.count.setText(count);
            holder.price.setText(price);
            holder.distance.setText(distance);
        }
        return v;
    }
}
