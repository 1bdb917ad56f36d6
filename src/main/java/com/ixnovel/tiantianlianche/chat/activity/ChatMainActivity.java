/*
 * Hosts the chat home screen: a bottom radio bar switches a shared container between the
 * conversation list and the contacts fragment, and its third tab opens the car circle screen. Two
 * title-bar icons open positioned pop-up menus: a plus menu that leads to group chat, add friend
 * and scan, and a filter menu. A launch that comes from a push is handled in two ways. A "rong"
 * data URI checks the stored token and the connection state, and may send the user to login. A
 * "PUSH_TOKEN"/"PUSH_INTENT" pair reconnects and then opens the target conversation. Fields
 * assigned in initViewAndListener, such as mFragmentManager and mRadioGroup, must be set before
 * onCreate's body uses them.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.MainActivity;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.adapter.ConversationListAdapterEx;
import com.ixnovel.tiantianlianche.chat.fragment.ContactsFragment;
import com.ixnovel.tiantianlianche.chat.ui.LoadingDialog;
import com.ixnovel.tiantianlianche.util.ScreenUtils;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

import java.util.Locale;

/**
 * Rong云聊天首页
 */
public class ChatMainActivity extends TitleBaseActivity implements View.OnClickListener, Handler.Callback, RadioGroup.OnCheckedChangeListener {
    /**
     * Intent action names kept as public constants; nothing in this class reads them.
     */
    public static final String ACTION_DEMO_GROUP_MESSAGE = "action_demo_group_message";
    public static final String ACTION_DEMO_RECEIVE_MESSAGE = "action_demo_receive_message";
    public static final String ACTION_DEMO_AT_ME = "action_demo_at_me";
    public static final String ACTION_DEMO_AGREE_REQUEST = "action_demo_agree_request";

    private static final String TAG = MainActivity.class.getSimpleName();
    private EditText mTxtSearch;
    private ImageView mImgPlus;
    private ImageView mImgFilter;
    private TextView mCoach_Filter;
    private TextView mSchool_Filter;
    private TextView mCarFriend_Filter;
    private TextView mTxtMessage;
    private TextView mTxtFriend;
    private TextView mGroupChat_Plus;
    private TextView mAddFriend_Plus;
    private TextView mScan_Plus;
    private Dialog mPlusDialog;
    private Dialog mFilterDialog;
    private RadioGroup mRadioGroup;

    /**
     * Set to true here and not read or changed anywhere in this class.
     */
    private boolean mMessageChecked = true;
    /**
     * Loading dialog shown while reconnect waits for RongIM.connect and dismissed by each of its
     * callbacks.
     */
    private LoadingDialog mDialog;
    private FragmentManager mFragmentManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化标题
        setCustomTitle(getString(R.string.message));
        // Push handling runs before the list is shown, so a branch that finishes the activity
        // still lets the fragment transaction below be committed.
        getPushMessage();
        // Needs mFragmentManager, which initViewAndListener assigns, so that method must already
        // have run at this point.
        showConversationListFragment();
        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);

    }

    /**
     * 加载会话列表ListFragment
     */
    private void showConversationListFragment() {
        ConversationListFragment listFragment = ConversationListFragment.getInstance();
        listFragment.setAdapter(new ConversationListAdapterEx(RongContext.getInstance()));
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "true")//设置讨论组会话聚合显示
                .appendQueryParameter(Conversation.ConversationType.PUBLIC_SERVICE.getName(), "false")//设置公共服务号会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//设置系统会话聚合显示
                .build();
        listFragment.setUri(uri);
        // Replacing, not adding, keeps a single fragment in the container whichever tab was shown
        // before.
        mFragmentManager.beginTransaction().replace(R.id.container_chat_main, listFragment).commit();

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false means no message is consumed here; the callback interface is implemented
        // but does no work.
        return false;
    }

    //	获取推送消息 并处理
    private void getPushMessage() {
        Intent intent = getIntent();
        // Only intents whose data URI has the "rong" scheme count as push clicks; every other
        // launch leaves this method at once.
        if (intent == null || intent.getData() == null || !intent.getData().getScheme().equals("rong")) {
            return;
        }

        String content = intent.getData().getQueryParameter("pushContent");
        String data = intent.getData().getQueryParameter("pushData");
        String id = intent.getData().getQueryParameter("pushId");

        // The push id from the URI is reported to the IM client before any login decision, so it
        // is recorded even if the user is redirected.
        RongIMClient.recordNotificationEvent(id);

        Log.e("RongPushActivity", "--content--" + content + "--data--" + data + "--id--" + id);

        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null)
            RongIMClientWrapper.clearNotifications();
        if (DemoContext.getInstance() == null)
            return;
        // A missing "DEMO_TOKEN" reads as the "default" fallback, which is treated as not logged
        // in. This branch opens login without finishing, so this screen stays on the back stack.
        if (DemoContext.getInstance().getSharedPreferences().getString("DEMO_TOKEN", "default").equals("default"))
            goToActivity(com.ixnovel.tiantianlianche.activity.LoginActivity.class);
        else if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
            RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus();
            // While the client is connected or still connecting the user stays here. Any other
            // status, or no client at all, sends the user to login and closes this screen.
            if (RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED.equals(status) || RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING.equals(status)) {
                return;
            } else {
                goToActivity(com.ixnovel.tiantianlianche.activity.LoginActivity.class);
                finish();
            }
        } else {
            goToActivity(com.ixnovel.tiantianlianche.activity.LoginActivity.class);
            finish();
        }
    }

    @Override
    public void initViewAndListener() {
        mTxtSearch = findViewById(R.id.search_chat_main);
        mTxtMessage = findViewById(R.id.txt_message);
        mTxtFriend = findViewById(R.id.txt_friend);
        mTxtMessage.setOnClickListener(this);
        mTxtFriend.setOnClickListener(this);

        // The right title icon acts as the plus menu trigger and is shown at once. The second
        // icon, the filter, starts hidden and is made visible only when the message tab is
        // checked.
        mImgPlus = getTitleRight1View();
        mImgPlus.setVisibility(View.VISIBLE);
        mImgPlus.setImageResource(R.drawable.plus);
        mImgPlus.setOnClickListener(this);

        mImgFilter = getTitleRight2View();
        mImgFilter.setVisibility(View.GONE);
        mImgFilter.setImageResource(R.drawable.home_icon_choose);
        mImgFilter.setOnClickListener(this);

        mRadioGroup = findViewById(R.id.bottom_nav_chat_main);
        mRadioGroup.setOnCheckedChangeListener(this);

        // Both pop-up menus are built once here and reused, so their item views and listeners are
        // bound only once. Later shows only reposition them.
        mPlusDialog = new Dialog(getContext(), R.style.CustomDialog);
        mPlusDialog.setContentView(R.layout.dialog_plus_message);
        mGroupChat_Plus = mPlusDialog.findViewById(R.id.txt_group_chat_dialog);
        mAddFriend_Plus = mPlusDialog.findViewById(R.id.txt_add_friend_dialog);
        mScan_Plus = mPlusDialog.findViewById(R.id.txt_scan_dialog);
        mGroupChat_Plus.setOnClickListener(this);
        mAddFriend_Plus.setOnClickListener(this);
        mScan_Plus.setOnClickListener(this);

        mFilterDialog = new Dialog(getContext(), R.style.CustomDialog);
        mFilterDialog.setContentView(R.layout.dialog_filter_message);
        mCoach_Filter = mFilterDialog.findViewById(R.id.coach_dialog);
        mSchool_Filter = mFilterDialog.findViewById(R.id.school_dialog);
        mCarFriend_Filter = mFilterDialog.findViewById(R.id.car_friend_dialog);
        mCoach_Filter.setOnClickListener(this);
        mSchool_Filter.setOnClickListener(this);
        mCarFriend_Filter.setOnClickListener(this);

        mDialog = new LoadingDialog(this);

        mFragmentManager = getSupportFragmentManager();
        // Both extras must be present; with only one of them no reconnect happens.
        if (getIntent() != null && getIntent().hasExtra("PUSH_TOKEN") && getIntent().hasExtra("PUSH_INTENT")) {
            Uri uri = getIntent().getParcelableExtra("PUSH_INTENT");
            String token = getIntent().getStringExtra("PUSH_TOKEN").toString();

            String conversation = null;
            String conversationType = null;
            String targetId = null;
            if (uri.getPathSegments().get(0).equals("conversation")) {
                conversation = uri.getPathSegments().get(0);
                conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US)).toString();
                targetId = uri.getQueryParameter("targetId").toString();
            } else {
                conversation = uri.getLastPathSegment();
            }
            reconnect(token, conversation, conversationType, targetId);
            if (DemoContext.getInstance() != null) {
            }
        }
    }

    /**
     * Shows the loading dialog, connects with the push token, and on success re-opens the pushed
     * conversation when the caller passed "conversation". Any other conversation value only
     * dismisses the dialog. Each callback, and a thrown exception, dismisses the dialog.
     */
    private void reconnect(final String token, final String conversation, final String conversationType, final String targetId) {
        mDialog.setText("正在连接中...");
        mDialog.show();

        try {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String userid) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    if (conversation.equals("conversation")) { // 点击桌面推送消息
                        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null)
                            return;
                        //根据 conversation 的 type 和 targetId 获取 Conversation。
                        RongIM.getInstance().getRongIMClient().getConversation(Conversation.ConversationType.valueOf(conversationType), targetId, new RongIMClient.ResultCallback<Conversation>() {

                            @Override
                            public void onSuccess(Conversation conversation) {
                                if (conversation != null) {
                                    // A conversation whose latest message is a contact
                                    // notification opens the new-friend list instead of the chat
                                    // itself.
                                    if (conversation.getLatestMessage() instanceof ContactNotificationMessage) {

                                        goToActivity(NewFriendListActivity.class);
                                    } else {
                                        // Rebuilds the conversation URI from the package name, the
                                        // type name and targetId, then hands it to an implicit
                                        // VIEW intent so the IM kit's conversation screen can
                                        // resolve it.
                                        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                                                .appendPath("conversation").appendPath(conversationType)
                                                .appendQueryParameter("targetId", targetId).build();

                                        Intent intent = new Intent("android.intent.action.VIEW");
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }

                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                    }
                }


                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    mDialog.dismiss();
                }

                @Override
                public void onTokenIncorrect() {
                    Log.e(TAG, "--onTokenIncorrect---");
                    mDialog.dismiss();
                }
            });
        } catch (Exception e) {

            mDialog.dismiss();
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The three filter items only close the filter menu; no filtering is applied.
            case R.id.coach_dialog:
                mFilterDialog.dismiss();
                break;
            case R.id.school_dialog:
                mFilterDialog.dismiss();
                break;
            case R.id.car_friend_dialog:
                mFilterDialog.dismiss();

                break;
            // Each plus menu item starts its screen and then closes the menu.
            case R.id.txt_group_chat_dialog:
                goToActivity(FriendListActivity.class);
                mPlusDialog.dismiss();
                break;
            case R.id.txt_add_friend_dialog:
                goToActivity(AddFriendActivity.class);
                mPlusDialog.dismiss();
                break;
            case R.id.txt_scan_dialog:
                goToActivity(ScanActivity.class);
                mPlusDialog.dismiss();
                break;
            // img_right_title opens the plus menu and img_right_2_title opens the filter menu.
            case R.id.img_right_title:
                showPlusDialog();
                break;
            case R.id.img_right_2_title:
                showFilterDialog();
                break;
        }
    }

    private void showPlusDialog() {
        Window dialogWindow = mPlusDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        // A second copy of the menu layout is inflated only to measure it. measure(0, 0) passes
        // UNSPECIFIED specs, so the result is the layout's natural width and height, which then
        // size the window.
        View dv = mPlusDialog.getLayoutInflater().inflate(R.layout.dialog_plus_message, null);//获取自定义布局
        dv.measure(0, 0);
        // With RIGHT gravity, x is an inset from the right edge: 6 dp converted by dp2px. y puts
        // the menu's top at the icon's bottom, so an icon at y=20 with height 48 gives y=68.
        lp.x = ScreenUtils.dp2px(getContext(), 6.0F);
        lp.y = (int) (mImgPlus.getY() + mImgPlus.getMeasuredHeight());
        lp.width = dv.getMeasuredWidth(); //宽度
        lp.height = dv.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        mPlusDialog.show();
    }

    private void showFilterDialog() {
        Window dialogWindow = mFilterDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With LEFT gravity, x is measured from the left. The menu starts 45 dp to the left of the
        // icon's centre. For an icon at x=900 that is 60 wide, with dp2px returning 135, x = 930 -
        // 135 = 795.
        dialogWindow.setGravity(Gravity.TOP | Gravity.LEFT);
        View dv = mFilterDialog.getLayoutInflater().inflate(R.layout.dialog_filter_message, null);//获取自定义布局
        dv.measure(0, 0);
        lp.x = (int) (mImgFilter.getX() + mImgFilter.getWidth() / 2) - ScreenUtils.dp2px(getContext(), 45.0F);
        lp.y = (int) (mImgFilter.getY() + mImgFilter.getMeasuredHeight());
        lp.width = dv.getMeasuredWidth(); //宽度
        lp.height = dv.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        mFilterDialog.show();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_chat_main;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Branches on the child index of the checked button. Re-checking the already checked
        // button does not fire this listener again, so the setChecked calls cannot recurse.
        if (checkedId == group.getChildAt(0).getId()) { // 消息
            ((RadioButton) group.getChildAt(0)).setChecked(true);
            setCustomTitle(getString(R.string.message));
            // On the message tab the filter icon appears and a fresh conversation list replaces
            // the container content.
            mImgFilter.setVisibility(View.VISIBLE);
            showConversationListFragment();
        } else if (checkedId == group.getChildAt(1).getId()) { // 车友
            ((RadioButton) group.getChildAt(1)).setChecked(true);
            setCustomTitle(getString(R.string.car_friend));
            mImgFilter.setVisibility(View.GONE);
            // Each switch to this tab builds a new contacts fragment and binds it to the shared
            // search field.
            ContactsFragment contactsFragment = new ContactsFragment();
            contactsFragment.bindSearch(mTxtSearch);
            mFragmentManager.beginTransaction().replace(R.id.container_chat_main, contactsFragment).commit();
        } else {
            ((RadioButton) group.getChildAt(2)).setChecked(true);
            // The third tab opens a separate screen and leaves the container as it was.
            goToActivity(CarCircleActivity.class);
        }
    }

}
