/*
 * Decides where the app goes on launch and restores the session of a returning signed-in user. On
 * the first launch it records that the guide was seen and opens the guide after DELAY. A
 * signed-out user goes to login after DELAY. A signed-in user gets no delay: doFastLogin restores
 * the saved access token and getUserInfo fetches and stores the user. A stored or freshly fetched
 * RongCloud token is then used to connect chat, and a successful connection reloads the friend
 * list. Every outcome reaches mHandler as what 1 (main screen and push alias) or what 0 (login,
 * with a toast only when there is text).
 */
package com.ixnovel.tiantianlianche.activity;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.BaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.RongCloudEvent;
import com.ixnovel.tiantianlianche.chat.activity.ChatMainActivity;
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

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class SplashActivity extends BaseActivity {
    /**
     * Milliseconds to wait before opening the guide or login screen; the signed-in path does not
     * wait.
     */
    private static int DELAY = 3000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is saved as false at once, before the delayed jump, so the guide is offered on
        // the first launch only.
        boolean isFirst = InfoUtil.getFirstEntry(this);
        if (isFirst) {
            isFirst = false;
            InfoUtil.putFirstEntry(this, isFirst);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    goToActivity(GuideActivity.class);
                }
            }, DELAY);
        } else {
            boolean hasLogged = InfoUtil.getLoginStatus(this);
            if (hasLogged) {
                doFastLogin();
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToActivity(LoginActivity.class);
                    }
                }, DELAY);
            }
        }
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_splash;
    }

    @Override
    public void initViewAndListener() {

    }

    /**
     * Any failure sends what 0 with a re-login toast. This includes having no saved login string:
     * Gson returns null for it and getAccess_token then throws.
     */
    private void doFastLogin() {
        try {
            String tokenString = InfoUtil.getLoginInfoString(this);
            TokenItem tokenItem = new Gson().fromJson(tokenString, TokenItem.class);
            String token = tokenItem.getAccess_token();
            String tokenType = tokenItem.getToken_type();
            MyApplication.getInstance().setToken(tokenType, token);
            getUserInfo();
        } catch (Exception e) {
            mHandler.sendMessage(getMessage(0, "信息有误，请重新登录", mHandler));
        }
    }

    /**
     * Requests the signed-in user's profile. On a reply, the raw JSON is stored and the user is
     * saved as a UserInfos row with status "0"; friends use "1", so getFriends' clearing leaves
     * this row. Chat is then connected and what 1 is sent. On a network error, what 0 with empty
     * text returns to login without a toast.
     */
    private void getUserInfo() {
        DemoContext.getInstance().getDemoApi().getUserInfo(new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                ProgressUtil.dismissProgressDialog();
                InfoUtil.putUserInfoString(SplashActivity.this.getContext(), s);
                UserInfos infos;
                try {
                    UserInfoItem item = new Gson().fromJson(s, UserInfoItem.class);
                    UserEntity userEntity = item.getUser();
                    infos = new UserInfos(userEntity.getUserId(), userEntity.getFullName(),
                            userEntity.getHeadImgUrl(), "0", userEntity.getPhoneNumber());
                } catch (Exception e) {
                    // A reply that is not JSON or has no user returns to login, as a broken saved
                    // login does.
                    mHandler.sendMessage(getMessage(0, "信息有误，请重新登录", mHandler));
                    return;
                }
                //保存用户信息
                infos.save();
                //获取rongclound的token
                String rong_token = DemoContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", null);
                // A stored chat token is reused; without one, getRcToken fetches, connects and
                // stores a new one.
                if (rong_token != null) {
                    connectToRong(rong_token);
                } else {
                    getRcToken();
                }

                // Sent at once, without waiting for the chat connection. The token passed on is
                // the one read before any fetch, so when a token had to be fetched msg.obj is null
                // and the chat screen is not opened.
                mHandler.obtainMessage(1, rong_token).sendToTarget();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendMessage(getMessage(0, "",
                        mHandler));
            }
        });
    }

    //获取rongcloud的token并且连接融云
    public void getRcToken() {
        // POSTs for a chat token. Only a reply with code 200 connects and stores the token under
        // DEMO_TOKEN, which later starts reuse. Other codes and network errors store nothing, so
        // the next start asks again.
        String url = Urls.getRongTokenUrl();
        MyApplication.getInstance().addStringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        User user = new Gson().fromJson(s, User.class);
                        if (user.getCode() == 200) {
                            connectToRong(user.getToken());

                            SharedPreferences.Editor edit = DemoContext.getInstance().getSharedPreferences().edit();
                            edit.putString("DEMO_TOKEN", user.getToken());
                            edit.apply();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        volleyError.printStackTrace();
                    }
                }, null);
    }

    /**
     * 根据 what 创建消息.
     */
    private Message getMessage(int what, String content, Handler handler) {
        // The text goes under the "Message" key, which case 0 of mHandler reads back.
        Message message = handler.obtainMessage();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putString("Message", content);
        message.setData(bundle);
        return message;
    }

    /**
     * what 1 opens the main screen (and over it the chat screen, when a chat notification's rong://
     * URI opened the app in a new task, as a notification does, and a chat token is stored; the chat
     * screen's own conversation links come in its task and open no chat screen again, so they can't
     * loop), and what 0 returns to login. Both first dismiss any progress dialog.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            ProgressUtil.dismissProgressDialog();

            switch (msg.what) {
                case 1:
                    // The push alias is set from the stored user id each time the main screen is
                    // opened from here.
                    initJPushTag(getContext(), InfoUtil.getMyID(getContext()));

                    goToActivity(MainActivity.class);
                    String rongToken = (String) msg.obj; // the stored DEMO_TOKEN, read on the user info's reply
                    if (getIntent().getData() != null && rongToken != null
                            && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0)
                        startActivity(new Intent(getContext(), ChatMainActivity.class)
                                .putExtra("PUSH_TOKEN", rongToken).putExtra("PUSH_INTENT", getIntent().getData()));
                    break;
                case 0:
                    String content = msg.getData().getString("Message");
                    // Empty text, as sent from the network error path, skips the toast.
                    if (!Utils.isEmpty(content)) {
                        showToast(content);
                    }
                    goToActivity(LoginActivity.class);
                    break;
            }
        }
    };

    /**
     * 连接融云
     */
    private void connectToRong(String token) {
        try {
            // A connect error is ignored. The friend list and the stored user id are updated only
            // on success.
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // A rejected token is dropped, so the next start asks the server for a new one.
                    DemoContext.getInstance().getSharedPreferences().edit().remove("DEMO_TOKEN").apply();
                }

                @Override
                public void onSuccess(String userid) {
                    getFriends();
                    SharedPreferences.Editor edit = DemoContext.getInstance().getSharedPreferences().edit();
                    edit.putString("DEMO_USERID", userid);
                    edit.apply();

                    RongCloudEvent.getInstance().setOtherListener();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取朋友列表
    public void getFriends() {
        // GETs the friend list and replaces every stored friend row (status "1"), leaving the
        // user's own row (status "0") in place. Rows are deleted before the reply is parsed. So a
        // reply that fails to parse, or an empty list, leaves no friends stored, and a network
        // error clears them as well.
        String url = Urls.getFriendListUrl();
        MyApplication.getInstance().addStringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        //清空好友列表信息
                        DataSupport.deleteAll(UserInfos.class, "status = ?", "1");

                        try {
                            Gson gson = new Gson();
                            Type responseType = new TypeToken<List<ProfileItem>>() {
                            }.getType();
                            List<ProfileItem> list = gson.fromJson(s, responseType);

                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    ProfileItem item = list.get(i);
                                    UserInfos friend = new UserInfos(item);
                                    // Status "1" marks the row as a friend, so the next reload
                                    // clears it.
                                    friend.setStatus("1");

                                    DemoContext.getInstance().insertOrReplace(friend);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        DataSupport.deleteAll(UserInfos.class, "status = ?", "1");
                        volleyError.printStackTrace();
                    }
                }, null);
    }

    /**
     * 初始化JPush标签
     */
    private void initJPushTag(Context context, String userId) {
        // Resumes push, then registers the user under one alias and one tag, both the user id with
        // every '-' turned into '_' (e.g. a-b-c becomes a_b_c). The callback sets the default
        // notification style (status bar icon, auto cancel, sound, vibration and lights) whatever
        // result code i reports.
        JPushInterface.resumePush(this);
        Set<String> set = new HashSet<>();
        String alias = userId.replace('-', '_');
        set.add(alias);
        JPushInterface.setAliasAndTags(context, alias, set, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getContext());
                builder.statusBarDrawable = R.drawable.ic_status_bar;
                builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
                builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE
                        | Notification.DEFAULT_LIGHTS;
                JPushInterface.setDefaultPushNotificationBuilder(builder);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush is given this activity's pause and resume, as its API asks.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }
}
