/*
 * Lists the friends DemoContext holds as avatar and name rows, with an empty view when there are
 * none, and opens a RongIM private chat with the tapped friend. The list is read once in
 * initViewAndListener, so friends added while the screen is open appear only after it is opened
 * again. The same list backs the adapter and the click handler, so a position maps to the same
 * friend in both.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.DemoContext;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

/**
 * 发起聊天: the friends; a tap on one starts a private chat with him.
 */
public class FriendListActivity extends TitleBaseActivity {

    private ListView mListView;
    private List<UserInfo> mFriends;

    @Override
    public int getContentViewID() {
        return R.layout.activity_friend_list;
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("发起聊天");
        mListView = findViewById(R.id.lv_friend_list);
        mListView.setEmptyView(findViewById(R.id.empty_view_friend_list));
        mFriends = DemoContext.getInstance().getFriendList();
        // Raw MyBaseAdapter type, so getItem returns Object and the row code casts it back to
        // UserInfo.
        mListView.setAdapter(new MyBaseAdapter(mFriends, getContext()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                // A recycled row is reused as is; only its image and text are replaced.
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_friend, parent, false);
                }
                ImageView avatar = v.findViewById(R.id.avatar_item_lv_friend);
                TextView name = v.findViewById(R.id.name_item_lv_friend);
                UserInfo friend = (UserInfo) getItem(position);
                // The Uri is passed as a string; the shared options show the launcher icon while
                // loading and when loading fails.
                ImageLoader.getInstance().displayImage(String.valueOf(friend.getPortraitUri()), avatar,
                        MyApplication.getInstance().imageOptions);
                name.setText(friend.getName());
                return v;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo friend = mFriends.get(position);
                // No chat is opened while RongIM has no instance.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(FriendListActivity.this, friend.getUserId(), friend.getName());
                }
            }
        });
    }
}
