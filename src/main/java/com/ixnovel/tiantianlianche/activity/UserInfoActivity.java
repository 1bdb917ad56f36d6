/*
 * Shows the logged-in user's profile (avatar, name, nickname, gender, birthday, occupation and
 * address), with an edit action in the title bar and a QR code entry. onCreate reads the stored
 * info and closes the screen if the info or its user is missing; otherwise it fills the views
 * through loadData. The edit action starts EditUserInfoActivity for a result, and on any return
 * the screen fetches fresh info from the server. A successful fetch saves the raw response to
 * storage and a UserInfos record, replaces mUserInfo, and refills the views. mUserInfo is the
 * shared state: loadData reads it and updateUserInfo replaces it.
 */
package com.ixnovel.tiantianlianche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;
import com.ixnovel.tiantianlianche.model.UserInfoItem;
import com.ixnovel.tiantianlianche.model.base.UserEntity;
import com.ixnovel.tiantianlianche.util.DateUtil;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

/**
 * 这是个人信息页面
 *
 */
public class UserInfoActivity extends TitleBaseActivity {

    /**
     * Set from storage in onCreate and replaced after each successful refresh; loadData reads the
     * fields it shows from this object.
     */
    private UserInfoItem mUserInfo;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mNickName;
    private TextView mGender;
    private TextView mBirthday;
    private TextView mOccupation;
    private TextView mAddress;

    private View mQRCode;
    private String mQRCodeUrl;

    private TextView mTitleRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserInfo = InfoUtil.getUserInfo(this);
        // A missing profile or user ends the screen early, so loadData is only reached with both
        // present.
        if (mUserInfo == null) {
            finish();
            return;
        }

        UserEntity userEntity = mUserInfo.getUser();
        if (userEntity == null) {
            finish();
            return;
        }

        // loadData writes into the view fields that initViewAndListener assigns, so those fields
        // must already be set by this point.
        loadData();
    }

    /**
     * Copies every shown field from mUserInfo into the views; it expects mUserInfo and its user to
     * be non-null.
     */
    private void loadData() {
        UserEntity userEntity = mUserInfo.getUser();
        String avatarUrl = userEntity.getHeadImgUrl();
        String name = userEntity.getFullName();
        String nickName = userEntity.getNickName();
        String gender = mUserInfo.getGender();
        // The stored birthday string is reformatted by DateUtil into the year-month-day pattern
        // with Chinese unit characters.
        String birthday = DateUtil.parseStr2Str(mUserInfo.getBirthDay(), "yyyy年MM月dd日");
        String occupation = mUserInfo.getOccupation();
        String address = mUserInfo.getAddress();

        // Kept in a field because the QR code listener, made earlier, reads it at tap time and so
        // passes the latest URL.
        mQRCodeUrl = mUserInfo.getQrCodeUrl();

        ImageLoader.getInstance().displayImage(avatarUrl, mAvatar, MyApplication.getInstance().imageOptions);
        mName.setText(name);
        mNickName.setText(nickName);
        mGender.setText(gender);
        mBirthday.setText(birthday);
        mOccupation.setText(occupation);
        mAddress.setText(address);
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("个人资料");

        mTitleRight = getTxtRight();
        mTitleRight.setText("编辑");
        mTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this.getContext(), EditUserInfoActivity.class);
                // Request code 0 is not checked; onActivityResult refreshes for any code.
                startActivityForResult(intent, 0);
            }
        });

        mAvatar = findViewById(R.id.avatar_user_info);
        mName = findViewById(R.id.name_user_info);
        mNickName = findViewById(R.id.nick_name_user_info);
        mGender = findViewById(R.id.gender_user_info);
        mBirthday = findViewById(R.id.birthday_user_info);
        mOccupation = findViewById(R.id.occupation_user_info);
        mAddress = findViewById(R.id.address_user_info);

        mQRCode = findViewById(R.id.qr_code_user_info);

        mQRCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInfoActivity.this.getContext(), QRCodeActivity.class);
                intent.putExtra("KEY_QR_CODE_URL", mQRCodeUrl);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The refresh runs on every return from the edit screen, whatever the result code,
        // including when that screen was left without saving.
        updateUserInfo();
    }

    private void updateUserInfo() {
        // The progress dialog is dismissed first thing in both the success and error listeners, so
        // an early return below still closes it.
        ProgressUtil.showProgressDialog(getContext());
        DemoContext.getInstance().getDemoApi().getUserInfo(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ProgressUtil.dismissProgressDialog();
                UserInfoItem userInfoItem = new Gson().fromJson(response, UserInfoItem.class);
                // An empty reply or one without the user keeps the stored info and the screen.
                if (userInfoItem == null || userInfoItem.getUser() == null) {
                    return;
                }
                // The raw response is saved once it holds the user, so later InfoUtil.getUserInfo
                // calls read this same data.
                InfoUtil.putUserInfoString(UserInfoActivity.this.getContext(), response);

                UserEntity userEntity = userInfoItem.getUser();

                // Builds a local user record from the new id, name, avatar URL and phone number,
                // and save() stores it.
                UserInfos newUserInfo = new UserInfos(userEntity.getUserId(), userEntity.getFullName(), userEntity.getHeadImgUrl(), "0",
                        userEntity.getPhoneNumber());

                newUserInfo.save();

                // The field is replaced before loadData so that the views show the fetched values
                // rather than the old ones.
                mUserInfo = userInfoItem;

                loadData();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure, the stored info, mUserInfo and the screen all stay as they were;
                // only the error is shown.
                ProgressUtil.dismissProgressDialog();
                VolleyErrorHelper.showVolleyError(volleyError, UserInfoActivity.this.getContext());
            }
        });
    }

}
