/*
 * Fills rows of an order list from OrderBean records: trainer avatar, school and coach name, order
 * status, course, car type, payment method, trade number, time, unit price and total. The status,
 * car type and payment method are integer codes. They become text by indexing string arrays that
 * the constructor reads from resources once. How the price and total lines read depends on the
 * payment code, and for one code also on the status.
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
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.util.DateUtil;

import java.util.List;

/**
 * 订单列表适配器
 *
 */

public class OrderAdapter extends MyBaseAdapter {

    /**
     * Each array is indexed directly by a code taken from the order, so every code has to fall
     * within its array's length or the lookup throws ArrayIndexOutOfBoundsException.
     */
    private String[] orderStatusArray;
    private String[] carTypeArray;
    private String[] payTypeArray;

    public OrderAdapter(List<?> list, Context context) {
        super(list, context);
        orderStatusArray = context.getResources().getStringArray(R.array.order_status);
        carTypeArray = context.getResources().getStringArray(R.array.car_type);
        payTypeArray = context.getResources().getStringArray(R.array.pay_type);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_order, null);
            // The ViewHolder constructor tags the view with itself, which lets the recycled branch
            // read it back with getTag.
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OrderBean bean = (OrderBean) getItem(i);
        int status = bean.getStatus();
        String headUrl = bean.getTrainerHeadImgUrl();
        // Joins the school name and the coach's first name with a hyphen and adds 教练. For example,
        // school X and first name Y give X-Y教练.
        String schoolCoach = bean.getTrainerSchoolName() + "-" + bean.getTrainerFirstName() + "教练";
        String orderStatus = orderStatusArray[status];
        String courseName = bean.getCourseName();
        String carType = carTypeArray[bean.getCourseCarType()];
        int payTypeInt = bean.getCoursePaymentMethod();
        String payType = payTypeArray[payTypeInt];
        String orderNumber = bean.getTradeNumber();
        // The time text comes from DateUtil, which combines the course begin time and the train
        // time.
        String time = DateUtil.getCNFormatOrderTime(bean.getCourseBeginTime(), bean.getCourseTrainTime());
        String price = null;
        String amount = null;
        // Code 0 shows a plain unit price and the total. Code 1 adds /小时 to the price and shows 待定
        // instead of the total while the status is 3 or 6. Code 2 shows 免费 in both places. For
        // code 1 with price 100 and status 3, the lines read 单价￥100/小时 and 待定. Any other code
        // leaves both strings null.
        switch (payTypeInt) {
            case 0:
                price = "单价￥" + bean.getCoursePrice();
                amount = "合计:  ￥" + bean.getAmount();
                break;
            case 1:
                price = "单价￥" + bean.getCoursePrice() + "/小时";
                if (status == 3 || status == 6) {
                    amount = "待定";
                } else {
                    amount = "合计:  ￥" + bean.getAmount();
                }
                break;
            case 2:
                price = "免费";
                amount = price;
                break;
        }

        ImageLoader.getInstance().displayImage(headUrl, holder.avatar, MyApplication.getInstance().imageOptions);
        holder.schoolCoach.setText(schoolCoach);
        holder.orderStatus.setText(orderStatus);
        holder.courseName.setText(courseName);
        holder.carType.setText(carType);
        holder.payType.setText(payType);
        holder.orderNumber.setText(orderNumber);
        holder.time.setText(time);
        holder.price.setText(price);
        holder.amount.setText(amount);
        return view;
    }

    /**
     * Finds every row widget once per inflated view, including the four buttons, and keeps itself
     * in the view's tag.
     */
    class ViewHolder {
        private ImageView avatar;
        private TextView schoolCoach;
        private TextView orderStatus;
        private TextView courseName;
        private TextView carType;
        private TextView payType;
        private TextView orderNumber;
        private TextView time;
        private TextView price;
        private TextView amount;

        private TextView button0;
        private TextView button1;
        private TextView button2;
        private TextView button3;

        public ViewHolder(View view) {
            avatar = view.findViewById(R.id.head_item_lv_order);
            schoolCoach = view.findViewById(R.id.school_coach_item_lv_order);
            orderStatus = view.findViewById(R.id.order_status_item_lv_order);
            courseName = view.findViewById(R.id.course_name_item_lv_order);
            carType = view.findViewById(R.id.car_type_item_lv_order);
            payType = view.findViewById(R.id.pay_type_item_lv_order);
            orderNumber = view.findViewById(R.id.order_number_item_lv_order);
            time = view.findViewById(R.id.time_item_lv_order);
            price = view.findViewById(R.id.price_item_lv_order);
            amount = view.findViewById(R.id.amount_item_lv_order);

            button0 = view.findViewById(R.id.btn_0_item_lv_order);
            button1 = view.findViewById(R.id.btn_1_item_lv_order);
            button2 = view.findViewById(R.id.btn_2_item_lv_order);
            button3 = view.findViewById(R.id.btn_3_item_lv_order);

            view.setTag(this);
        }
    }
}
