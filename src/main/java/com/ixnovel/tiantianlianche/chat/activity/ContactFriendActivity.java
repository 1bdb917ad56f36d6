/*
 * Finds which phone-book contacts are registered users and lists them with an add-friend button. A
 * background thread reads every contact number into mPhoneList, then signals mHandler, which runs
 * doSeparate on the main thread. doSeparate splits the numbers into batches of mBatchSize, joins
 * each batch with '|' and sends it to checkRegisterUser. Each reply or error marks its batch in
 * mBatchDone and adds any users to mList. When every batch has answered, requestDone closes the
 * progress dialog and builds the list. With no numbers, the empty list is shown at once.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.model.ProfileItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录好友页面
 */
public class ContactFriendActivity extends TitleBaseActivity {
    /**
     * Only NUMBER is read from each row; CONTACT_ID is requested but not used.
     */
    private static final String[] PROJECTION = new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.NUMBER};
    /**
     * Created without a Looper argument in onCreate, so it is bound to the main thread. This is
     * how the loading thread hands its work back to the UI.
     */
    private Handler mHandler;
    private List<ProfileItem> mList;
    private List<String> mPhoneList;
    /**
     * Maps each batch index to whether its request has answered, by success or by error.
     */
    private Map<Integer, Boolean> mBatchDone;
    private ListView mListView;
    /**
     * The current user's id, used to hide the add button on the user's own row.
     */
    private String mId;
    // 分为一百个手机号码一组 请求
    private int mBatchSize = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every message, whatever its what value, starts the batching; only the loading
                // thread sends one.
                doSeparate();
                return false;
            }
        });
        // 查询通讯录联系人手机号码
        loadData();
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle(getString(R.string.contact_friends));
        mListView = findViewById(R.id.lv_contact_friend);
        mList = new ArrayList<>();
        mPhoneList = new ArrayList<>();
        mBatchDone = new HashMap<>();
        mId = InfoUtil.getMyID(this);
    }

    private void loadData() {
        ProgressUtil.showProgressDialog(getContext(), "加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ContentResolver cr = getContentResolver();
                Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        PROJECTION, null, null, null);
                if (cursor != null) {
                    try {
                        // The column index is looked up once, outside the loop, and reused for
                        // every row.
                        int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        while (cursor.moveToNext()) {
                            String number = cursor.getString(numberIndex);
                            mPhoneList.add(number);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                // The message is posted only after the cursor is fully read and closed, and only
                // when at least one number was found. Without numbers the empty list is shown.
                if (mPhoneList.size() != 0) {
                    mHandler.sendEmptyMessage(0);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.dismissProgressDialog();
                            initListView();
                        }
                    });
                }
            }
        }).start();
    }

    private void doSeparate() {
        // This is the number of batches of mBatchSize numbers. For example, 250 numbers give ceil(2.5)
        // = 3 batches: 0–99, 100–199 and 200–249.
        final int batchCount = (int) Math.ceil(mPhoneList.size() * 1.0 / mBatchSize);
        for (int i = 0; i < batchCount; i++) {
            // Each batch key is recorded as pending before its request is sent. requestDone needs
            // keys 0 to batchCount-1 all present to decide completion.
            mBatchDone.put(i, false);
            StringBuffer sb = new StringBuffer();
            // Only the last batch runs to the end of the list; the others take exactly mBatchSize
            // numbers.
            if (i == batchCount - 1) {
                for (int j = i * mBatchSize; j < mPhoneList.size(); j++) {
                    String phoneNumber = mPhoneList.get(j);
                    sb.append(phoneNumber).append('|');
                }
            } else {
                for (int j = i * mBatchSize; j < mBatchSize * (i + 1); j++) {
                    String phoneNumber = mPhoneList.get(j);
                    sb.append(phoneNumber).append('|');
                }
            }
            if (sb.length() > 0) {
                // Removes the trailing '|', so three numbers become "a|b|c".
                sb.deleteCharAt(sb.length() - 1);
                doRequest(i, sb.toString());
            } else {
                return;
            }
        }
    }

    /**
     * Registered users in the reply are parsed as a JSON array of ProfileItem and appended to the
     * shared mList. A failed request still calls requestDone for batch i, so one error cannot
     * leave the progress dialog open.
     */
    private void doRequest(final int i, String phones) {
        DemoContext.getInstance().getDemoApi().checkRegisterUser(phones, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                List<ProfileItem> list = gson.fromJson(s, new TypeToken<List<ProfileItem>>() {
                }.getType());
                if (list.size() > 0) {
                    mList.addAll(list);
                }
                requestDone(i);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                requestDone(i);
                volleyError.printStackTrace();
            }
        });
    }

    /**
     * The method is synchronized on the activity so that concurrent marks and checks do not
     * interleave. It walks keys 0 to size-1 and returns at the first pending batch. With three
     * batches, if answers for 0 and 2 have arrived, key 1 is false and it returns. Only the call
     * for the last outstanding batch reaches the list refresh.
     */
    private synchronized void requestDone(int i) {
        mBatchDone.put(i, true);
        for (int j = 0; j < mBatchDone.size(); j++) {
            if (mBatchDone.get(j)) {
                continue;
            }
            return;
        }
        ProgressUtil.dismissProgressDialog();
        // 刷新ListView
        initListView();
    }

    private void initListView() {
        // A new adapter is set on each call. getView inflates a fresh row every time rather than
        // reusing the recycled view.
        mListView.setAdapter(new MyBaseAdapter(mList, getContext()) {
            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                view = getLayoutInflater().inflate(R.layout.item_lv_contact_friend, null);
                final ImageView avatar = view.findViewById(R.id.avatar_item_lv_contact_friend);
                TextView name = view.findViewById(R.id.name_item_lv_contact_friend);
                final TextView add = view.findViewById(R.id.add_item_lv_contact_friend);
                final ProfileItem friend = (ProfileItem) getItem(i);
                final String friendId = friend.getUserId();
                String nameString = friend.getFirstName();
                // Appending "" turns a null URL into the text "null" before it reaches the image
                // loader.
                String avatarUrl = friend.getHeadImgUrl() + "";

                ImageLoader.getInstance().displayImage(
                        avatarUrl,
                        avatar, MyApplication.getInstance().imageOptions);
                name.setText(nameString);
                // 是否已经是好友
                boolean isFriend = DemoContext.getInstance().isFriend(friendId);
                // 是否是自己
                boolean isMe = friendId.equals(mId);
                // 不是自己也不是好友显示添加
                if (!isFriend && !isMe) {
                    add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The button is disabled while the request is in flight to stop
                            // duplicate requests. Only the error path enables it again, so a sent
                            // request leaves it disabled.
                            add.setClickable(false);
                            ProgressUtil.showProgressDialog(getContext());
                            DemoContext.getInstance().getDemoApi().sendAddFriendRequest(friend.getUserId(), new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    ProgressUtil.dismissProgressDialog();
                                    add.setText("已发送");
                                    showToast(getString(R.string.friend_send_success));
                                    Intent intent = new Intent();
                                    // Result code 1003 with an empty intent tells the calling
                                    // screen that a friend request was sent.
                                    setResult(1003, intent);
                                }
                            }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError volleyError) {
                                    add.setClickable(true);
                                    ProgressUtil.dismissProgressDialog();
                                    VolleyErrorHelper.showVolleyError(volleyError, getContext());
                                    volleyError.printStackTrace();
                                }
                            });
                        }
                    });
                } else {
                    // INVISIBLE rather than GONE keeps the row layout the same width whether or
                    // not the button is shown.
                    add.setVisibility(View.INVISIBLE);
                }
                return view;
            }
        });
        // The empty view appears whenever mList is empty, including when the phone book has no
        // numbers.
        mListView.setEmptyView(findViewById(R.id.empty_view_lv_contact_friend));
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_contact_friend;
    }
}
