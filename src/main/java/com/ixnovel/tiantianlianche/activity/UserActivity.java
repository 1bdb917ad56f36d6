/*
 * Serves as the user-centre screen: it shows the stored user's name and avatar and routes taps to
 * other screens. initViewAndListener binds the views and wires their listeners. onResume re-reads
 * the stored user info each time the screen comes to the front, so changes saved on another screen
 * appear when the user returns. The four order-status entries open OrderActivity with a page
 * number in the extra KEY_PAGE, while most other entries go through the shared onClick switch,
 * which dispatches on view id.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.model.UserInfoItem;
import com.ixnovel.tiantianlianche.model.base.UserEntity;
import com.ixnovel.tiantianlianche.util.InfoUtil;

import java.util.ArrayList;
import java.util.List;

public class UserActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private ImageView mAvatar;
    private View mAllOrder;
    private TextView mName;

    private List<View> mOrderList;

    private View mBtnProperty;
    private View mBtnTrainingInfo;
    private View mBtnMyExperience;
    private View mBtnHelp;
    private View mBtnSetting;

    /**
     * Refreshed from storage in every onResume; if nothing is stored it is null and the name and
     * avatar keep whatever they showed before.
     */
    private UserInfoItem mUserInfo;

    @Override
    protected void onResume() {
        super.onResume();

        // Reading here rather than in onCreate picks up info saved while another screen was open,
        // such as the response UserInfoActivity stores after an edit.
        mUserInfo = InfoUtil.getUserInfo(this);
        if (mUserInfo != null) {
            UserEntity userEntity = mUserInfo.getUser();
            // Both the stored info and its user must be present before the name and avatar are
            // touched.
            if (userEntity != null) {
                String name = userEntity.getFullName();
                String avatarUrl = userEntity.getHeadImgUrl();

                // The avatar is loaded through Universal Image Loader using the display options
                // held by the application object.
                ImageLoader.getInstance().displayImage(avatarUrl, mAvatar, MyApplication.getInstance().imageOptions);

                mName.setText(name);
            }
        }
    }

    @Override
    public void initViewAndListener() {

        mBack = findViewById(R.id.btn_back);
        mBack.setOnClickListener(this);

        mAllOrder = findViewById(R.id.all_orders_user);
        mAllOrder.setOnClickListener(this);

        mName = findViewById(R.id.name_user);
        mAvatar = findViewById(R.id.avatar_user);
        mAvatar.setOnClickListener(this);

        // 订单列表项
        mOrderList = new ArrayList<View>();
        View waitingConfirmView = findViewById(R.id.waiting_confirm_user);
        View waitingPayView = findViewById(R.id.waiting_pay_user);
        View waitingCommentView = findViewById(R.id.waiting_comment_user);
        View orderDoneView = findViewById(R.id.order_done_user);

        mOrderList.add(waitingConfirmView);
        mOrderList.add(waitingPayView);
        mOrderList.add(waitingCommentView);
        mOrderList.add(orderDoneView);

        // Pages are 1-based in list order: waiting confirm is 1, waiting pay 2, waiting comment 3
        // and order done 4.
        for (int i = 0; i < mOrderList.size(); i++) {
            final int page = i + 1; // 改变量将与内部类一起使用，用于页面跳转
            mOrderList.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(UserActivity.this.getContext(), OrderActivity.class);
                    // The all-orders entry opens OrderActivity through onClick without this extra,
                    // so only these four entries pass a page.
                    intent.putExtra("KEY_PAGE", page);
                    startActivity(intent);
                }
            });
        }

        // 退款售后
        View btnRefund = findViewById(R.id.order_refund_user);
        // The refund entry is handled in onClick and opens RefundActivity.
        btnRefund.setOnClickListener(this);

        // 列表项
        mBtnProperty = findViewById(R.id.btn_property_user);
        mBtnTrainingInfo = findViewById(R.id.btn_training_info_user);
        mBtnMyExperience = findViewById(R.id.btn_my_experience_user);
        mBtnHelp = findViewById(R.id.btn_help_user);
        mBtnSetting = findViewById(R.id.btn_setting_user);

        // Each of these five list entries is dispatched by its id in onClick below.
        mBtnTrainingInfo.setOnClickListener(this);
        mBtnMyExperience.setOnClickListener(this);
        mBtnHelp.setOnClickListener(this);

        mBtnProperty.setOnClickListener(this);
        mBtnSetting.setOnClickListener(this);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_user;
    }

    /**
     * Dispatches on the clicked view's id; views with no matching case do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.avatar_user:
            goToActivity(UserInfoActivity.class);
            break;
        case R.id.all_orders_user:
            goToActivity(OrderActivity.class);
            break;
        case R.id.order_refund_user:
            goToActivity(RefundActivity.class);
            break;
        case R.id.btn_property_user:
            goToActivity(PropertyActivity.class);
            break;
        case R.id.btn_training_info_user:
            goToActivity(TrainingInfoActivity.class);
            break;
        case R.id.btn_my_experience_user:
            goToActivity(MyExperienceActivity.class);
            break;
        case R.id.btn_shop_user:
            showToast(getString(R.string.waiting_for_us));
            break;
        case R.id.btn_help_user:
            // Help shows a toast from a string resource instead of opening a screen.
            showToast(getString(R.string.waiting_for_us));
            break;
        case R.id.btn_setting_user:
            // Settings is the last list entry that opens its own screen.
            goToActivity(SettingActivity.class);
            break;
        }
    }

}
