/*
 * Logs a user in with phone number and password, then chains several network calls off the result:
 * onClick validates the input, doLogin exchanges the credentials for a token, and a "Student"
 * token leads to getUserInfo, which saves the user and posts the success message. mHandler is the
 * single place that reacts to outcomes: message 1 marks the user logged in, registers push tags
 * and opens MainActivity, while message 0 shows an optional error and closes the progress dialog.
 * Alongside the success message, getRcToken starts a background chain (chat token, then
 * connectToRong, then getFriends) that may finish after navigation. The Weibo button runs a
 * separate OAuth flow that only logs the returned profile.
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.RongCloudEvent;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;
import com.ixnovel.tiantianlianche.chat.model.User;
import com.ixnovel.tiantianlianche.http.Urls;
import com.ixnovel.tiantianlianche.model.ProfileItem;
import com.ixnovel.tiantianlianche.model.TokenItem;
import com.ixnovel.tiantianlianche.model.UserInfoItem;
import com.ixnovel.tiantianlianche.model.base.UserEntity;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.litepal.crud.DataSupport;

/**
 * 登录页面，有用户名、密码、登录、注册、忘记密码五个元素
 * 点击登录走登录接口
 * 点击注册跳到注册页面
 * 点击忘记密码跳到忘记密码页面
 *
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText mTxtPhone = null;
    private EditText mTxtPassword = null;
    private Button mBtnLogin = null;
    private TextView mTxtRegister = null;
    private TextView mTxtForget = null;
    private String mPhone = "";
    private String mPassword = "";

    /**
     * Created once per activity under the "com.umeng.login" descriptor; onCreate configures it,
     * the Weibo click runs OAuth with it, and onActivityResult forwards SSO results back to it.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any click so doOauthVerify can use Sina SSO and onActivityResult can
        // later look the handler up by request code.
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The success path in mHandler never dismisses the dialog, so dismissing it here closes it
        // once MainActivity covers this screen.
        ProgressUtil.dismissProgressDialog();
    }

    @Override
    public void initViewAndListener() {
        mTxtPhone = findViewById(R.id.txt_login_phone);
        mTxtPassword = findViewById(R.id.txt_login_password);
        mBtnLogin = findViewById(R.id.btn_login_submit);
        mBtnLogin.setOnClickListener(this);
        mTxtRegister = findViewById(R.id.txt_user_register);
        mTxtRegister.setOnClickListener(this);
        mTxtForget = findViewById(R.id.txt_forget_password);
        mTxtForget.setOnClickListener(this);

        // The Weibo flow only authorizes and fetches platform data for logging; it never calls
        // doLogin, saves anything or navigates.
        findViewById(R.id.txt_login_weibo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                    @Override
                    public void onError(SocializeException e, SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onComplete(Bundle value, SHARE_MEDIA platform) {
                        // Authorization counts as successful only when the returned bundle carries
                        // a non-empty "uid".
                        if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                            Toast.makeText(LoginActivity.this, "授权成功.", Toast.LENGTH_SHORT).show();

                            mController.getPlatformInfo(LoginActivity.this, SHARE_MEDIA.SINA, new SocializeListeners.UMDataListener() {
                                @Override
                                public void onStart() {
                                    Toast.makeText(LoginActivity.this, "获取平台数据开始...", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete(int status, Map<String, Object> info) {
                                    // Profile data is used only on status 200 with a non-null map;
                                    // each entry is logged as one "key=value" line.
                                    if (status == 200 && info != null) {
                                        StringBuilder sb = new StringBuilder();
                                        Set<String> keys = info.keySet();
                                        for (String key : keys) {
                                            sb.append(key + "=" + info.get(key).toString() + "\r\n");
                                        }
                                        Log.d("TestData", sb.toString());
                                    } else {
                                        Log.d("TestData", "发生错误：" + status);
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                    }

                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO results are handed to the Sina handler only when one is registered for this request
        // code, so results from the register and forget-password screens pass through.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // The register and forget-password screens are both started with request code 0, so only
        // resultCode 11 with extras tells this case apart; the fields are filled in but login is
        // not submitted.
        if (resultCode == 11 && data != null) {
            //返回从注册界面过来的手机号和密码
            String phoneNumber = data.getStringExtra("phoneNumber");
            String password = data.getStringExtra("password");
            mTxtPhone.setText(phoneNumber);
            mTxtPassword.setText(password);
        }
    }

    /**
     * 按钮点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login_submit:   //校验手机号和密码后提交登录
                // Input is trimmed, so a phone number typed with surrounding spaces still passes
                // the checks below.
                mPhone = mTxtPhone.getText().toString().trim();
                mPassword = mTxtPassword.getText().toString().trim();
                // The checks run in order (empty phone, phone format, empty password); the first
                // failure shows its toast and no request is sent.
                if (Utils.isEmpty(mPhone)) {
                    showToast(getString(R.string.ysh_telephone_empty));
                } else if (!Utils.isPhoneNumber(mPhone)) {
                    showToast(getString(R.string.publish_info_phone_check_toast));
                } else if (Utils.isEmpty(mPassword)) {
                    showToast(getString(R.string.ysh_password_empty));
                } else {
                    // The dialog stays up until mHandler handles message 0 or the activity stops.
                    ProgressUtil.showProgressDialog(getContext());
                    doLogin(mPhone, mPassword);
                }
                break;
            case R.id.txt_user_register:   //用户注册
                Intent registerIntent = new Intent(this, RegisterActivity.class);
                // The request code is ignored on return; onActivityResult keys on resultCode
                // instead.
                startActivityForResult(registerIntent, 0);
                break;
            case R.id.txt_forget_password:   //忘记密码
                Intent forgetPasswordIntent = new Intent(this, ForgetPasswordActivity.class);
                startActivityForResult(forgetPasswordIntent, 0);
                break;
        }
    }

    /**
     * 提交登录请求
     * @param userName
     * @param password
     */
    private void doLogin(final String userName, final String password){
        DemoContext.getInstance().getDemoApi().login(userName, password, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // An empty reply skips parsing and drops through to the generic error at the end.
                if(!Utils.isEmpty(s)) {
                    TokenItem item = new Gson().fromJson(s, TokenItem.class);
                    if(item != null) {
                        String token = item.getAccess_token();
                        String tokenType = item.getToken_type();
                        String role = item.getUserType();
                        // All three fields are required; if any is empty, nothing is stored and
                        // the failure message is sent.
                        if(Utils.isEmpty(token) || Utils.isEmpty(tokenType) || Utils.isEmpty(role)) {
                            mHandler.sendMessage(getMessage(0, "信息有误", mHandler));
                            return;
                        }
                        //保存登录返回信息
                        InfoUtil.putLoginInfoString(getContext(), s);
                        //设置给全局统一管理请求头
                        MyApplication.getInstance().setToken(tokenType, token);
                        // The raw reply and token are saved before this check, so a reply with any
                        // other role is still stored even though the login is reported as failed.
                        if("Student".equals(role)) {
                            getUserInfo();
                            return;
                        }
                    }
                }
                // Reached when the reply is empty, parses to null, or names a role other than
                // "Student".
                mHandler.sendMessage(getMessage(0, "信息有误", mHandler));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                // VolleyErrorHelper turns the error into text that mHandler case 0 shows as a
                // toast.
                mHandler.sendMessage(getMessage(0,
                        VolleyErrorHelper.getMessage(volleyError, getContext()), mHandler));
            }
        });
    }

    /**
     * 获取用户信息JSON
     */
    private void getUserInfo() {
        // Called only from doLogin after MyApplication.setToken has been given the new token.
        DemoContext.getInstance().getDemoApi().getUserInfo(
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The raw reply is stored before it is checked, so even an unusable reply
                        // is saved.
                        InfoUtil.putUserInfoString(getContext(), s);
                        UserInfoItem infoItem = new Gson().fromJson(s, UserInfoItem.class);
                        // An empty reply or one without the user fails as a bad login reply does.
                        if (infoItem == null || infoItem.getUser() == null) {
                            mHandler.sendMessage(getMessage(0, "信息有误", mHandler));
                            return;
                        }
                        UserEntity userEntity = infoItem.getUser();
                        // The own record gets status "0", so getFriends, which deletes only rows
                        // with status "1", never removes it.
                        UserInfos userInfos = new UserInfos(userEntity.getUserId(), userEntity.getFullName(),
                                userEntity.getHeadImgUrl(), "0", userEntity.getPhoneNumber());
                        userInfos.save();
                        //提交成功后，获取token并登录
                        getRcToken();
                        // Success is posted right after the chat-token request is queued, without
                        // waiting for it, so the chat connection and friend list finish in the
                        // background.
                        mHandler.sendEmptyMessage(1);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                        // An empty text makes mHandler skip the toast and only dismiss the
                        // progress dialog.
                        mHandler.sendMessage(getMessage(0, "", mHandler));
                    }
                });
    }

    /**
     * 获取融云Token
     */
    public void getRcToken() {
        String url = Urls.getRongTokenUrl();
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        User user = new Gson().fromJson(json, User.class);
                        // Only code 200 continues; any other code is dropped without notifying the
                        // user, and the token is stored under "DEMO_TOKEN" after the connect
                        // attempt starts.
                        if(user.getCode() == 200) {
                            connectToRong(user.getToken());
                            SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
                            editor.putString("DEMO_TOKEN", user.getToken());
                            editor.apply();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                }, null);
    }

    /**
     * 与融云连接，连接成功后获取好友列表
     * @param token 融云服务器返回的Token
     */
    private void connectToRong(final String token) {
        try {
            // On success the chat user id is saved under "DEMO_USERID", friends are reloaded and
            // listeners are attached; token and connection errors are ignored.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                }

                @Override
                public void onSuccess(String userId) {
                    getFriends();   //重新获取好友并写入数据库
                    //存储用户信息
                    SharedPreferences.Editor editor = DemoContext.getInstance().getSharedPreferences().edit();
                    editor.putString("DEMO_USERID", userId);
                    editor.apply();

                    //监听器
                    RongCloudEvent.getInstance().setOtherListener();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 获取好友列表并写入数据库
     */
    public void getFriends() {
        String url = Urls.getFriendListUrl();
        // The response replaces all friend rows; the user's own row with status "0" is left alone.
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //清空数据库的好友表是避免多次登录操作数据库出现数据重复
                        DataSupport.deleteAll(UserInfos.class, "status = ?", "1");
                        // Rows are deleted before parsing, so a reply that fails to parse leaves
                        // the friend table empty rather than stale.
                        try {
                            Gson gson  = new Gson();
                            List<ProfileItem> friendList = gson.fromJson(s, new TypeToken<List<ProfileItem>>() {
                            }.getType());
                            if(friendList != null && friendList.size() > 0) {
                                for(int i=0; i <friendList.size(); i++) {
                                    ProfileItem item = friendList.get(i);
                                    UserInfos friend = new UserInfos(item);
                                    // Status "1" marks the row as a friend, matching the delete
                                    // filter used on the next login.
                                    friend.setStatus("1");
                                    DemoContext.getInstance().insertOrReplace(friend);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A failed request also clears the friend rows, so the table never keeps a
                        // list from an earlier session.
                        DataSupport.deleteAll(UserInfos.class, "status = ?", "1");
                        volleyError.printStackTrace();
                    }
                }, null);
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_login;
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole app through MyApplication rather than returning to a previous
        // screen.
        MyApplication.getInstance().exit();
    }

    /**
     * Protocol: what 1 means login succeeded, and what 0 means failure with optional text under
     * the "Message" key built by getMessage.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    InfoUtil.putLoginStatus(getContext(), true);
                    // Push registration uses the stored user id, which InfoUtil has by now because
                    // getUserInfo saved the user reply before posting message 1.
                    initJPushTag(getContext(), InfoUtil.getMyID(getContext()));
                    goToActivity(MainActivity.class);
                    showToast("登录成功");
                    break;
                case 0:
                    String showTxt = msg.getData().getString("Message");
                    if(!Utils.isEmpty(showTxt)) {
                        showToast(showTxt);
                    }
                    ProgressUtil.dismissProgressDialog();
                    break;
            }
            // The password is cleared after every message, whether the login succeeded or failed.
            mTxtPassword.setText("");   //密码清空
        }
    };


    /**
     * 获取消息
     * @param what
     * @param value
     * @param handler
     * @return
     */
    private Message getMessage(int what, String value, Handler handler) {
        // obtainMessage sets mHandler as the target; the text goes under "Message", the same key
        // case 0 reads back.
        Message msg = handler.obtainMessage();
        msg.what = what;
        Bundle data = new Bundle();
        data.putString("Message", value);
        msg.setData(data);
        return msg;
    }

    /**
     * 初始化极光推送Tag,即将用户GUID后面-变为 _ ,tag不可以为-
     * @param context
     * @param tagStr
     */
    private void initJPushTag(final Context context, String tagStr) {
        // Push is resumed before registering, so tags are set even if push delivery was stopped
        // earlier.
        JPushInterface.resumePush(this);
        Set<String> tags = new HashSet<>();
        // Tags may not contain '-', so an id such as "a1-b2-c3" becomes "a1_b2_c3", which is used
        // as both the alias and the only tag.
        tagStr = tagStr.replace('-', '_');
        tags.add(tagStr);
        JPushInterface.setAliasAndTags(context, tagStr, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String alias, Set<String> tags) {
                // The notification style is set in the callback whatever responseCode is:
                // auto-cancel on tap, with sound, vibration and lights.
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getContext());
                builder.statusBarDrawable = R.drawable.ic_status_bar;
                builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;    //设置为点击后自动消失
                builder.notificationDefaults = Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS;      //设置为铃声、震动、呼吸灯闪烁都要
                JPushInterface.setDefaultPushNotificationBuilder(builder);
            }
        });
    }

}
