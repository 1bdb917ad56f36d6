/*
 * Shows the friend requests for the current user, first from LitePal and then refreshed from the
 * server, and lets a request be confirmed. mId, mList and mAdapter come from initViewAndListener,
 * which the base class runs inside super.onCreate, so onCreate can show rows straight away. A
 * refresh replaces all stored requests of this owner with the server list and rereads them;
 * confirming marks the request with status 1 and stores the sender as a friend through
 * DemoContext. The adapter calls onButtonClick with a row position.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.base.TitleBaseActivity;
import com.ixnovel.tiantianlianche.chat.DemoContext;
import com.ixnovel.tiantianlianche.chat.adapter.NewFriendListAdapter;
import com.ixnovel.tiantianlianche.chat.database.FriendRequestBean;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 新的朋友: the friend requests sent to this user, kept in LitePal and fetched again from the server;
 * 确认添加 confirms one, and the two become friends.
 */
public class NewFriendListActivity extends TitleBaseActivity implements NewFriendListAdapter.OnItemButtonClick {

    private ListView mListView;
    private List<FriendRequestBean> mList;
    private NewFriendListAdapter mAdapter;
    /**
     * The current user's id; every stored request is tagged with it as owner, so different users
     * on one device keep separate lists.
     */
    private String mId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come first: it creates mList and mAdapter, which showRequests uses.
        super.onCreate(savedInstanceState);
        // 先显示本地保存的请求, 再从网络更新
        showRequests();
        loadRequests();
    }

    @Override
    public int getContentViewID() {
        return R.layout.activity_new_friend_list;
    }

    @Override
    public void initViewAndListener() {
        setCustomTitle("新的朋友");
        mId = InfoUtil.getMyID(this);
        mList = new ArrayList<>();
        mListView = findViewById(R.id.lv_new_friend_list);
        mListView.setEmptyView(findViewById(R.id.empty_view_new_friend_list));
        mAdapter = new NewFriendListAdapter(mList, this);
        mListView.setAdapter(mAdapter);
    }

    private void showRequests() {
        // Cleared and refilled in place because the adapter holds this same list object.
        mList.clear();
        mList.addAll(DataSupport.where("ownerid = ?", mId).find(FriendRequestBean.class));
        mAdapter.notifyDataSetChanged();
    }

    private void loadRequests() {
        DemoContext.getInstance().getDemoApi().getFriendRequests(new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    List<FriendRequestBean> list = new Gson().fromJson(response,
                            new TypeToken<List<FriendRequestBean>>() {
                            }.getType());
                    // Deletes this owner's rows only after the answer parsed, so an unreadable
                    // answer keeps the old list on screen.
                    DataSupport.deleteAll(FriendRequestBean.class, "ownerid = ?", mId);
                    if (list != null) {
                        for (FriendRequestBean bean : list) {
                            // The server list carries no owner, so each bean is tagged before
                            // saving, which is what lets showRequests find it.
                            bean.setOwnerId(mId);
                            bean.save();
                        }
                    }
                    showRequests();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("Log", "e: " + e.getLocalizedMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyErrorHelper.showVolleyError(volleyError, getContext());
            }
        });
    }

    @Override
    public boolean onButtonClick(int position) {
        // Final so the listener below can update this same row object, which the adapter also
        // displays.
        final FriendRequestBean bean = mList.get(position);
        ProgressUtil.showProgressDialog(getContext());
        DemoContext.getInstance().getDemoApi().confirmFriendRequest(mId, bean.getUserId(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        ProgressUtil.dismissProgressDialog();
                        // Set only after the server confirmed; the object lives in mList, so
                        // notifyDataSetChanged redraws the row with its new status.
                        bean.setStatus(1);
                        bean.save();
                        // 在数据库中新建好友
                        DemoContext.getInstance().insertOrReplace(new UserInfos(bean.getUserId(),
                                bean.getUserName(), bean.getHeadUrl(), "1", bean.getPhone()));
                        mAdapter.notifyDataSetChanged();
                        showToast("已添加");
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        ProgressUtil.dismissProgressDialog();
                        VolleyErrorHelper.showVolleyError(volleyError, getContext());
                    }
                });
        // Returns true at once, before the server answers; the row changes later in the listener.
        return true;
    }
}
