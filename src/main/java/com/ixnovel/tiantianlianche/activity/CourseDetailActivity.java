/*
 * Shows the details of a driving course and its coach, either for a course on sale or for an order
 * the user already holds, and offers the actions that the order's state allows. onCreate reads an
 * order and/or a course from the intent extras and turns their fields into display strings. It
 * then calls setTitleAndBottom to choose the title and the two bottom buttons from mOrderStatus.
 * Button clicks go through doBottomLeftClick and doBottomRightClick, and all confirmations share
 * one dialog whose positive button is routed on mOrderStatus to placingOrder or changeOrderStatus.
 * The status, payment method, course id and coach id, name and phone are set in onCreate and read
 * by the later handlers.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.ui.LoadingDialog;
import com.ixnovel.tiantianlianche.database.OnSellCourseBean;
import com.ixnovel.tiantianlianche.database.OrderBean;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.ScreenUtils;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

import io.rong.imkit.RongIM;

public class CourseDetailActivity extends TitleBaseActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    /**
     * Order state copied from the order extra. It stays -1 when only a course was passed;
     * setTitleAndBottom, doBottomRightClick and the dialog handler each test for -1 first. Values
     * 0 to 9 are also used as indexes into the order_status string array.
     */
    private int mOrderStatus = -1;
    /**
     * Order and course received through the KEY_ORDER_INFO and KEY_COURSE_INFO extras. At least
     * one is non-null once onCreate gets past its early returns. The order is the object handed to
     * the payment, class, cancel-request and comment screens.
     */
    private OrderBean mOrder;
    private OnSellCourseBean mCourse;

    private ImageView mTitleShare, mTitleCollect;
    private ImageView mCoachHead;
    private TextView mCoachName;
    private TextView mCoachGenderAge;
    private TextView mCoachSchool;
    private TextView mCoachRegion;
    private TextView mWorkingYear;
    private View mCallCoach;
    private TextView mOrderNumber;
    private TextView mCourseName;
    private TextView mCarType;
    private TextView mCourseType;
    private TextView mMaxCount;
    private TextView mNowCount;
    private TextView mSubject;
    private TextView mTrainContent;
    private TextView mServiceContent;
    private TextView mTime;
    private TextView mLasting;
    private TextView mAddress;
    private TextView mPayType;
    private TextView mPrice;
    private TextView mAmount;
    private TextView mIntroduction;
    private TextView mTxtBottomRight, mTxtBottomLeft;

    /**
     * One confirmation dialog reused for booking, cancelling a booking and cancelling an
     * application. Only its title changes, and both its buttons report to this activity's
     * DialogInterface listener.
     */
    private Dialog mHintDialog;
    private Dialog mLoadingDialog;
    /**
     * Coach id, coach name, course id and the coach phone below are filled from the order and then
     * overwritten by the course when both extras are present. They are used for chat, booking and
     * dialing.
     */
    private String mCoachIdString;
    private String mCoachNameString;
    private String mCourseId;
    /**
     * Payment method index: 0 one-off payment, 1 charged by time, 2 free, as the switch comments
     * say. It picks the price text and, for status 3, the right-hand button's label and target.
     */
    private int mPayTypeInt;
    private String mCoachPhoneNumber;

    /**
     * Builds every display string in a local variable first and writes them all to the views at
     * the end, so the order branch and the course branch differ only in where each value comes
     * from. If there is no intent, or neither extra is present, it returns right after
     * super.onCreate and leaves the views with their layout defaults.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view fields written at the end of this method are assigned only in
        // initViewAndListener, so they must be bound by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            mOrder = intent.getParcelableExtra("KEY_ORDER_INFO");
            mCourse = getIntent().getParcelableExtra("KEY_COURSE_INFO");
            if (mOrder == null && mCourse == null) {
                return;
            }
        } else {
            return;
        }

        String coachHeadUrlString = null,
                coachNameString = null,
                coachGenderAgeString = null,
                coachBelongingString = null,
                coachRegionString = null,
                coachWorkYearString = null,
                orderNumberString = null,
                courseNameString = null,
                carTypeString = null,
                courseTypeString = null,
                nowCountString = null,
                maxCountString = null,
                subjectString = null,
                trainProgramString = null,
                serviceProgramString = null,
                timeString = null,
                lastingString = null,
                addressString = null,
                payTypeString = null,
                priceString = null,
                amountString = null,
                introductionString = null;

        // Integer codes from the beans index these resource arrays directly, so subject, course
        // type, car type and payment method must each lie within their array's bounds.
        String[] subjectStrings = getResources().getStringArray(R.array.subject);
        String[] courseTypeStrings = getResources().getStringArray(R.array.course_type);
        String[] carTypeStrings = getResources().getStringArray(R.array.car_type);
        String[] payTypeStrings = getResources().getStringArray(R.array.pay_type);

        if (mOrder != null) {
            mOrderStatus = mOrder.getStatus();
            mCoachIdString = mOrder.getTrainerUserId();
            mCoachNameString = mOrder.getTrainerFullName();
            mCoachPhoneNumber = mOrder.getTrainerPhoneNumber();
            mCourseId = mOrder.getCourseId();

            coachHeadUrlString = mOrder.getTrainerHeadImgUrl();
            coachNameString = mOrder.getTrainerFirstName();
            coachGenderAgeString = "(" + mOrder.getTrainerGender() + ")";
            coachBelongingString = mOrder.getTrainerSchoolName();
            coachRegionString = mOrder.getTrainerSchoolDistrict();
            coachWorkYearString = mOrder.getWorkingYears() + "年";
            orderNumberString = mOrder.getTradeNumber();
            courseNameString = mOrder.getCourseName();
            carTypeString = carTypeStrings[mOrder.getCourseCarType()];
            courseTypeString = courseTypeStrings[mOrder.getCourseType()];
            // An empty sold count makes the block further down hide the "already bought" line,
            // because that figure is shown only for a course listing.
            nowCountString = "";
            maxCountString = mOrder.getCourseAttendNumber() + "人";
            subjectString = subjectStrings[mOrder.getCourseSubject()];
            trainProgramString = mOrder.getCourseTrainContent();
            serviceProgramString = mOrder.getCourseServiceContent();
            timeString = DateUtil.getCNFormatOrderTime(mOrder.getCourseBeginTime(), mOrder.getCourseTrainTime());
            lastingString = mOrder.getCourseTrainTime() + "分钟";
            addressString = mOrder.getCourseAddress();
            mPayTypeInt = mOrder.getCoursePaymentMethod();
            payTypeString = payTypeStrings[mPayTypeInt];
            // Example: an hourly order (1) priced 80 shows "单价￥80/小时". While its status is 3 or 6
            // the total reads "待定"; in any other status it shows the order amount. A payment
            // method outside 0 to 2 leaves both price and total null.
            switch (mPayTypeInt) {
                case 0: // 一次性付款
                    priceString = "单价￥" + mOrder.getCoursePrice();
                    amountString = "￥" + mOrder.getAmount();
                    break;
                case 1: // 计时
                    priceString = "单价￥" + mOrder.getCoursePrice() + "/小时";
                    if (mOrderStatus == 3 || mOrderStatus == 6) {
                        amountString = "待定";
                    } else {
                        amountString = "￥" + mOrder.getAmount();
                    }
                    break;
                case 2: // 不收费
                    priceString = "免费";
                    amountString = priceString;
                    break;
            }
            introductionString = mOrder.getCourseNotes();
        }
        // This branch runs after the order branch, so when both extras are present the course's
        // coach, course id and display values replace the order's. mOrderStatus keeps the order's
        // value. orderNumberString is never set here, so a course alone hides the order-number
        // row.
        if (mCourse != null) {
            mCoachIdString = mCourse.getUserId();
            mCoachNameString = mCourse.getFirstName();
            mCoachPhoneNumber = mCourse.getPhoneNumber();
            mCourseId = mCourse.getCourseId();

            coachHeadUrlString = mCourse.getHeadImgUrl();
            coachNameString = mCourse.getFirstName();
            coachGenderAgeString = "(" + mCourse.getGender() + ")";
            coachBelongingString = mCourse.getSchoolName();
            coachRegionString = mCourse.getSchoolDistrict();
            coachWorkYearString = mCourse.getWorkingYears() + "年";
            courseNameString = mCourse.getCourseName();
            carTypeString = carTypeStrings[mCourse.getCarType()];
            courseTypeString = courseTypeStrings[mCourse.getCourseType()];
            nowCountString = mCourse.getSoldCount() + "人已购买";
            maxCountString = mCourse.getAttendNumber() + "人";
            subjectString = subjectStrings[mCourse.getSubject()];
            trainProgramString = mCourse.getTrainContent();
            serviceProgramString = mCourse.getServiceContent();
            timeString = DateUtil.getCNFormatOrderTime(mCourse.getBeginTime(), mCourse.getTrainTime());
            lastingString = mCourse.getTrainTime() + "分钟";
            addressString = mCourse.getAddress();
            mPayTypeInt = mCourse.getPaymentMethod();
            String[] payTypes = getResources().getStringArray(R.array.pay_type);
            payTypeString = payTypes[mPayTypeInt];
            // For a course on sale, a one-off payment shows the list price as the total, and an
            // hourly course's total is always "待定".
            switch (mPayTypeInt) {
                case 0: // 一次性付款
                    priceString = "单价￥" + mCourse.getPrice();
                    amountString = "￥" + mCourse.getPrice();
                    break;
                case 1: // 计时
                    priceString = "单价￥" + mCourse.getPrice() + "/小时";
                    amountString = "待定";
                    break;
                case 2: // 不收费
                    priceString = "免费";
                    amountString = priceString;
                    break;
            }
            introductionString = mCourse.getNotes();
        }

        // This runs before the views are filled and depends only on mOrderStatus and mPayTypeInt,
        // both of which are already set above.
        setTitleAndBottom(mOrderStatus);
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.displayImage(coachHeadUrlString, mCoachHead, MyApplication.getInstance().imageOptions);
        mCoachName.setText(coachNameString);
        mCoachGenderAge.setText(coachGenderAgeString);
        mCoachSchool.setText(coachBelongingString);
        mCoachRegion.setText(coachRegionString);
        mWorkingYear.setText(coachWorkYearString);
        // orderNumberString can be non-empty only after the order branch, so mOrder is non-null in
        // the else branch.
        if (Utils.isEmpty(orderNumberString)) {
            View orderRow = findViewById(R.id.row_order_number_course_detail);
            orderRow.setVisibility(View.GONE);
        } else {
            mOrderNumber.setText(mOrder.getTradeNumber());
        }
        mCourseName.setText(courseNameString);
        mCarType.setText(carTypeString);
        mCourseType.setText(courseTypeString);
        // Orders set this to "", so the sold-count line appears only for a course listing.
        if (Utils.isEmpty(nowCountString)) {
            mNowCount.setVisibility(View.GONE);
        } else {
            mNowCount.setText(nowCountString);
        }
        mMaxCount.setText(maxCountString);
        mSubject.setText(subjectString);
        mTrainContent.setText(trainProgramString);
        mServiceContent.setText(serviceProgramString);
        mTime.setText(timeString);
        mLasting.setText(lastingString);
        mAddress.setText(addressString);
        mPayType.setText(payTypeString);
        mPrice.setText(priceString);
        mAmount.setText(amountString);
        mIntroduction.setText(introductionString);
    }

    /**
     * Binds every view field and registers this activity as the click listener for the title
     * icons, the call row and both bottom buttons. onCreate writes to these fields, so this must
     * run before its display code. The share and collect icons get listeners but start hidden, and
     * no code here shows them.
     */
    @Override
    public void initViewAndListener() {

        setCustomTitle(R.string.course_detail);
        mTitleShare = getTitleRight1View();
        mTitleCollect = getTitleRight2View();
        mTitleShare.setImageResource(R.drawable.ic_share);
        mTitleCollect.setImageResource(R.drawable.ic_collect);
        mTitleShare.setVisibility(View.GONE);
        mTitleCollect.setVisibility(View.GONE);
        mTitleShare.setOnClickListener(this);
        mTitleCollect.setOnClickListener(this);

        mCoachHead = findViewById(R.id.avatar_course_detail);
        mCoachName = findViewById(R.id.name_course_detail);
        mCoachGenderAge = findViewById(R.id.gender_age_course_detail);
        mCoachSchool = findViewById(R.id.belong_course_detail);
        mCoachRegion = findViewById(R.id.region_course_detail);
        mWorkingYear = findViewById(R.id.year_course_detail);
        mCallCoach = findViewById(R.id.call_coach_course_detail);
        mCallCoach.setOnClickListener(this);
        mOrderNumber = findViewById(R.id.order_number_course_detail);
        mCourseName = findViewById(R.id.course_name_course_detail);
        mCarType = findViewById(R.id.car_type_course_detail);
        mCourseType = findViewById(R.id.train_class_course_detail);
        mMaxCount = findViewById(R.id.max_count_course_detail);
        mNowCount = findViewById(R.id.now_count_course_detail);
        mSubject = findViewById(R.id.class_type_course_detail);
        mTrainContent = findViewById(R.id.train_program_course_detail);
        mServiceContent = findViewById(R.id.service_program_course_detail);
        mTime = findViewById(R.id.time_course_detail);
        mLasting = findViewById(R.id.lasting_course_detail);
        mAddress = findViewById(R.id.address_course_detail);
        mPayType = findViewById(R.id.pay_type_course_detail);
        mPrice = findViewById(R.id.price_course_detail);
        mAmount = findViewById(R.id.amount_course_detail);
        mIntroduction = findViewById(R.id.introduction_course_detail);
        mTxtBottomRight = findViewById(R.id.right_course_detail);
        mTxtBottomLeft = findViewById(R.id.left_course_detail);
        mTxtBottomRight.setOnClickListener(this);
        mTxtBottomLeft.setOnClickListener(this);

        // Both buttons call onClick(DialogInterface, int). The positive button carries out
        // whatever action the current dialog title asked about.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setPositiveButton("确定", this)
                .setNegativeButton("取消", this);
        mHintDialog = builder.create();

        mLoadingDialog = new LoadingDialog(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_course_detail;
    }

    /**
     * Dispatches by view id. The two bottom buttons defer to the status-dependent helpers, and the
     * title icons only show a toast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_course_detail:
                doBottomRightClick();
                break;

            case R.id.left_course_detail:
                doBottomLeftClick();
                break;

            case R.id.call_coach_course_detail:
                //用intent启动拨打电话
                Uri uri = Uri.parse("tel:" + mCoachPhoneNumber);
                Intent it = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(it);
                break;

            case R.id.img_right_title:
                showToast("share");
                break;

            case R.id.img_right_2_title:
                showToast("collect");
                break;
        }
    }

    /**
     * 申请取消课程 或 在线联系教练
     */
    private void doBottomLeftClick() {
        // Status 3 turns the left button into a cancellation request and hands the order to
        // RequestCancelActivity. Every other status, including -1 for a course, opens a private
        // chat with the coach through RongIM; the chat is skipped when RongIM.getInstance()
        // returns null.
        if (mOrderStatus == 3) {
            Intent intent = new Intent(this, RequestCancelActivity.class);
            intent.putExtra("KEY_ORDER_INFO", mOrder);
            startActivity(intent);
        } else {
            if (RongIM.getInstance() != null)
                RongIM.getInstance().startPrivateChat(this, mCoachIdString, mCoachNameString);
        }
    }

    /**
     * 预约 取消预约 付款 上课 取消申请 评价
     */
    private void doBottomRightClick() {
        // Statuses -1, 0, 2 and 4 only ask for confirmation here; the request itself is sent from
        // onClick(DialogInterface, int), which switches on the same status. The other statuses
        // open another screen with the order. Statuses 1, 5 and 9 never reach here, because
        // setTitleAndBottom hides the bottom bar for them.
        if (mOrderStatus == -1) {
            String message = "确定预约吗？";
            mHintDialog.setTitle(message);
            mHintDialog.show();
        } else {
            switch (mOrderStatus) {
                case 0: // 取消预约
                    String message = "确定取消预约吗？";
                    mHintDialog.setTitle(message);
                    mHintDialog.show();
                    break;

                case 2: // 确定预约
                    message = "确定预约吗？";
                    mHintDialog.setTitle(message);
                    mHintDialog.show();
                    break;

                case 3: // 一次性付款去付款 计时去上课
                    // Status 3 depends on the payment method: 0 goes to payment, 1 goes to the
                    // class screen, and a free course (2) only shows a toast.
                    if (mPayTypeInt == 0) {
                        Intent intent = new Intent(this, PaymentActivity.class);
                        intent.putExtra("KEY_ORDER_INFO", mOrder);
                        startActivity(intent);
                    } else if (mPayTypeInt == 1) {
                        Intent intent = new Intent(this, HavingClassActivity.class);
                        intent.putExtra("KEY_ORDER_INFO", mOrder);
                        startActivity(intent);
                    } else {
                        showToast("等待课程结束!");
                    }
                    break;

                case 4: // 取消申请
                    message = "确定取消申请吗？";
                    mHintDialog.setTitle(message);
                    mHintDialog.show();
                    break;

                case 6: // 去上课
                    Intent intent = new Intent(this, HavingClassActivity.class);
                    intent.putExtra("KEY_ORDER_INFO", mOrder);
                    startActivity(intent);
                    break;

                case 7: // 马上付款
                    intent = new Intent(this, PaymentActivity.class);
                    intent.putExtra("KEY_ORDER_INFO", mOrder);
                    startActivity(intent);
                    break;

                case 8: // 去评价
                    intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("KEY_ORDER_INFO", mOrder);
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * Sets the title and the two bottom buttons for a status, using the same codes the click
     * handlers switch on. With -1 the title is the generic course-detail string; otherwise it is
     * order_status[orderStatus], so every order status must be a valid index there. Statuses 1, 5
     * and 9 hide the whole bottom bar, and a status without a case leaves the buttons as the
     * layout defines them.
     */
    private void setTitleAndBottom(int orderStatus) {
        if (orderStatus == -1) {
            setCustomTitle(R.string.course_detail);
            setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_contact_yellow, R.color.gray_5a, R.string.contact_online);
            setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_appoint, R.color.white, R.string.appoint_now);
        } else {
            String[] orderStatusStrings = getResources().getStringArray(R.array.order_status);
            setCustomTitle(orderStatusStrings[orderStatus]);

            switch (orderStatus) {
                case 0:
                    // 白色背景黑字联系教练 灰色背景白字取消预约
                    setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_contact_yellow, R.color.gray_5a, R.string.contact_online);
                    setBottomTextView(mTxtBottomRight, R.color.gray_5a, R.drawable.ic_cancel, R.color.white, R.string.cancel_booking);
                    break;

                case 1:
                    findViewById(R.id.bottom_layout_course_detail).setVisibility(View.GONE);
                    break;

                case 2:
                    setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_contact_yellow, R.color.gray_5a, R.string.contact_online);
                    setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_appoint, R.color.white, R.string.appoint_now);
                    break;

                case 3:
                    // 白色背景黑字申请取消 黄色背景黑字付款或上课
                    setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_cancel_2, R.color.gray_5a, R.string.request_cancel);
                    // For status 3, only a one-off payment shows "pay now"; payment methods 1 and
                    // 2 both show "go to class".
                    if (mPayTypeInt == 0) { // 一次性
                        setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_payment, R.color.gray_5a, R.string.pay_now);
                    } else {
                        setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_payment, R.color.gray_5a, R.string.go_to_class);
                    }
                    break;

                case 4:
                    // 白色背景黑字联系教练 黄色背景黑字取消申请
                    setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_contact_yellow, R.color.gray_5a, R.string.contact_online);
                    setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_cancel, R.color.gray_5a, R.string.cancel_apply);
                    break;

                case 5:
                    findViewById(R.id.bottom_layout_course_detail).setVisibility(View.GONE);
                    break;

                case 6:
                    // 白色背景黑字联系教练 黄色背景黑字去上课
                    setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_contact_yellow, R.color.gray_5a, R.string.contact_online);
                    setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_payment, R.color.gray_5a, R.string.go_to_class);
                    break;

                case 7:
                    // 白色背景黑字联系教练 黄色背景黑字马上付款
                    setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_contact_yellow, R.color.gray_5a, R.string.contact_online);
                    setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_go_to_class, R.color.gray_5a, R.string.pay_now);
                    break;

                case 8:
                    // 白色背景黑字联系教练 黄色背景白字写评价
                    setBottomTextView(mTxtBottomLeft, R.color.white, R.drawable.ic_contact_yellow, R.color.gray_5a, R.string.contact_online);
                    setBottomTextView(mTxtBottomRight, R.color.yellow_f9, R.drawable.ic_comment, R.color.white, R.string.comment_now);
                    break;

                case 9:
                    findViewById(R.id.bottom_layout_course_detail).setVisibility(View.GONE);
                    break;

            }
        }

    }

    /**
     * Applies background, top icon, text colour and text to one bottom button. Any argument passed
     * as 0 is skipped, so that part keeps its previous look.
     */
    private void setBottomTextView(TextView textView, int bgColor, int drawable, int textColor, int text) {
        if (bgColor != 0) {
            textView.setBackgroundResource(bgColor);
        }
        if (drawable != 0) {
            Drawable db = getResources().getDrawable(drawable);
            assert db != null;
            // setCompoundDrawables draws nothing without bounds, so the icon is sized here to a 15
            // dp square. It goes in the top slot, above the text.
            db.setBounds(0, 0, ScreenUtils.dp2px(getContext(), 15), ScreenUtils.dp2px(getContext(), 15));
            textView.setCompoundDrawables(null, db, null, null);
        }
        if (textColor != 0) {
            textView.setTextColor(getResources().getColor(textColor));
        }
        if (text != 0) {
            textView.setText(text);
        }
    }

    /**
     * Sends a booking request for mCourseId and shows a progress dialog during the call. On
     * success it opens OrderActivity with KEY_PAGE 1 and leaves this screen open. On failure it
     * hides the progress dialog and shows the Volley error.
     */
    private void placingOrder() {
        ProgressUtil.showProgressDialog(this);
        DemoContext.getInstance().getDemoApi().placingOrder(mCourseId, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                showToast("预约成功");
                Intent intent = new Intent(getContext(), OrderActivity.class);
                intent.putExtra("KEY_PAGE", 1);
                startActivity(intent);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        });

    }

    /**
     * Sends the new status for the current order, so mOrder must be non-null; the dialog handler
     * calls this only for statuses 0 and 4, which come from an order. On success it returns result
     * code 11 with the new status under KEY_STATUS and finishes. A caller that started this screen
     * for a result thus receives the new status. On failure the screen stays open.
     */
    private void changeOrderStatus(final String status) {
        ProgressUtil.showProgressDialog(this);
        String orderId = String.valueOf(mOrder.getOrderId());
        DemoContext.getInstance().getDemoApi().changeOrderStatus(orderId, status, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                showToast("操作成功!");
                Intent i = new Intent();
                i.putExtra("KEY_STATUS", status);
                setResult(11, i);
                finish();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(error, getContext());
            }
        });
    }

    /**
     * Positive button: status -1 or 2 books the course, 0 sends status "1", and 4 sends status
     * "3"; any other status does nothing. The negative button only closes the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (DialogInterface.BUTTON_POSITIVE == which) {
            if (mOrderStatus == -1) {
                placingOrder();
            } else {
                switch (mOrderStatus) {
                    case 0:
                        changeOrderStatus("1");
                        break;

                    case 2:
                        placingOrder();
                        break;

                    case 4:
                        changeOrderStatus("3");
                        break;
                }

            }
        } else if (DialogInterface.BUTTON_NEGATIVE == which) {
            dialog.dismiss();
        }
    }
}
