/*
 * Lets the user search other users by keyword, shows the matches and sends friend requests.
 * Pressing Enter in the search field hides the keyboard and calls doSearch with the trimmed text.
 * doSearch asks NetApi.getUserProfile through DemoContext, parses the JSON reply into ProfileItem
 * objects, and showResultView sets a fresh adapter on the result list. Each result row can send a
 * friend request. On success the row shows "已发送" and result code 1003 is set. The contact and scan
 * buttons open other activities.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.ixnovel.tiantianlianche.chat.ui.LoadingDialog;
import com.ixnovel.tiantianlianche.model.ProfileItem;
import com.ixnovel.tiantianlianche.util.InfoUtil;
import com.ixnovel.tiantianlianche.util.ProgressUtil;
import com.ixnovel.tiantianlianche.util.Utils;
import com.ixnovel.tiantianlianche.util.VolleyErrorHelper;

import java.util.List;

/**
 * 添加新朋友
 */
public class AddFriendActivity extends TitleBaseActivity implements View.OnClickListener {
	
	private EditText mEtSearch;
	
	/**
	 * The signed-in user's id, used to hide the add button on the user's own result row.
	 */
	private String mId;
	private List<ProfileItem> mProfileList;
	
	private ListView mResultListView;
	
	private View mBtnContact;
	private View mBtnScan;
	
	private LoadingDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mId = InfoUtil.getMyID(this);
	}

	@Override
	public int getContentViewID() {
		return R.layout.activity_add_friend;
	}

	@Override
	public void initViewAndListener() {
		setCustomTitle(getString(R.string.add_friend));
		
		mEtSearch = findViewById(R.id.txt_input_add_friend);
		mEtSearch.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-up of Enter acts, so one press sends one search, not one for
				// key-down and another for key-up. Returning false lets the event go on to default
				// handling.
				if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  //强制隐藏键盘  
					String keyword = mEtSearch.getText().toString().trim();
					// Empty or whitespace-only input sends no request.
					if (!Utils.isEmpty(keyword)) {
						doSearch(keyword);
					}
				}
				return false;
			}
		});
		
		mBtnContact = findViewById(R.id.contact_add_friend);
		mBtnScan = findViewById(R.id.scan_add_friend);
		
		mBtnContact.setOnClickListener(this);
		mBtnScan.setOnClickListener(this);
		
		mDialog = new LoadingDialog(this);
		
		mResultListView = findViewById(R.id.lv_result_add_friend);
	}
	
	private void doSearch(String keyword) {
		// Old results stay until the reply. On success the field is replaced by the parsed list.
		if (DemoContext.getInstance() != null) {
			ProgressUtil.showProgressDialog(this);
			DemoContext.getInstance().getDemoApi().getUserProfile(keyword, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					ProgressUtil.dismissProgressDialog();
					try {
						Gson gson = new Gson();
						// A TypeToken is used because the element type of List<ProfileItem> is
						// erased at runtime. If parsing throws, the error is only logged and the
						// shown results stay as they were.
						mProfileList = gson.fromJson(response,  
										new TypeToken<List<ProfileItem>>(){}.getType());
						// The list view is rebuilt on every reply; an empty one shows the empty view.
						showResultView();

					} catch (Exception e) {
						Log.i("Log", "e: " + e.getLocalizedMessage());
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					ProgressUtil.dismissProgressDialog();
					VolleyErrorHelper.showVolleyError(volleyError, getContext());
				}
			});
		}
	}
	
	/**
	 * Shows the list, links its empty view and sets a new adapter over the current mProfileList on
	 * every call.
	 */
	protected void showResultView() {
		mResultListView.setVisibility(View.VISIBLE);
		mResultListView.setEmptyView(findViewById(R.id.empty_view_lv_add_friend));
		
		mResultListView.setAdapter(new MyBaseAdapter(mProfileList, getContext()) {
			
			@Override
			public View getView(int position, View v, ViewGroup parent) {
				// A fresh row is inflated on every call and convertView is ignored, so no click
				// listener or visibility from another row carries over.
				View view = getLayoutInflater().inflate(R.layout.item_lv_contact_friend, null);
				
				ImageView avatar = view.findViewById(R.id.avatar_item_lv_contact_friend);
				TextView name = view.findViewById(R.id.name_item_lv_contact_friend);
				final TextView add = view.findViewById(R.id.add_item_lv_contact_friend);
				final ProfileItem friend = (ProfileItem) getItem(position);
				String friendId = friend.getUserId();
				String nameString = friend.getFirstName();
				String avatarUrl = friend.getHeadImgUrl();
				ImageLoader.getInstance().displayImage(avatarUrl, avatar, MyApplication.getInstance().imageOptions);
				name.setText(nameString);
				
				// Friendship is read from the local UserInfos table (status "1"). INVISIBLE hides
				// the button but keeps its space in the row.
				boolean isFriend = DemoContext.getInstance().isFriend(friendId);
				boolean isMe = friendId.equals(mId);
				
				if (isFriend || isMe) {
					add.setVisibility(View.INVISIBLE);
				} else {
					add.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Taps are disabled while the request runs so the same request is not
							// sent twice. Only the error path enables it again, so after success
							// the button stays disabled and shows "已发送".
							add.setClickable(false);
							ProgressUtil.showProgressDialog(getContext());
							DemoContext.getInstance().getDemoApi().sendAddFriendRequest(friend.getUserId(), new Response.Listener<String>() {

								@Override
								public void onResponse(String s) {
									ProgressUtil.dismissProgressDialog();
									add.setText("已发送");
									showToast(getString(R.string.friend_send_success));
									Intent intent = new Intent();
									// Sets result code 1003 with an empty Intent for the activity
									// that started this one for a result.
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
						} });
				}
				return view;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_add_friend:
			goToActivity(ContactFriendActivity.class);
			break;
		case R.id.scan_add_friend:
			goToActivity(ScanActivity.class);
			break;
		
		default:
			break;
		}
	}
	
	
}
