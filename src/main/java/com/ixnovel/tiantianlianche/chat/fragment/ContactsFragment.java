/*
 * Shows a list of friends read from the local database, narrowed by an EditText owned elsewhere
 * and passed in through bindSearch. onResume reloads mFriends, and filter rebuilds mShown from it.
 * Because the adapter holds mShown, each rebuild followed by notifyDataSetChanged redraws the
 * list. Text changes reach filter through the TextWatcher methods, and onDestroyView detaches the
 * watcher. Tapping a row opens a private RongIM chat with that friend.
 */
package com.ixnovel.tiantianlianche.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnovel.tiantianlianche.MyApplication;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.adapter.base.MyBaseAdapter;
import com.ixnovel.tiantianlianche.chat.database.UserInfos;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * 车友: the friends stored by LitePal (UserInfos with status "1"), filtered by the search box that
 * ChatMainActivity binds; a tap on a friend starts a private chat.
 */
public class ContactsFragment extends Fragment implements TextWatcher {

    private EditText mSearch;
    private ListView mListView;
    /**
     * Every friend from the last reload; the whole list is replaced in onResume.
     */
    private List<UserInfos> mFriends = new ArrayList<>();
    /**
     * The filtered subset the adapter shows. The same list object is cleared and refilled, never
     * replaced, because the adapter keeps a reference to it.
     */
    private List<UserInfos> mShown = new ArrayList<>();
    private MyBaseAdapter mAdapter;

    /**
     * The list follows what is typed in search from now on, until this fragment's view is gone.
     */
    public void bindSearch(EditText search) {
        // This may run before onCreateView, and filter can then run before the adapter exists;
        // that is why filter checks mAdapter for null.
        mSearch = search;
        mSearch.addTextChangedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, container, false);
        mListView = view.findViewById(R.id.lv_contacts);
        mListView.setEmptyView(view.findViewById(R.id.empty_view_contacts));
        mAdapter = new MyBaseAdapter(mShown, getActivity()) {
            @Override
            public View getView(int position, View v, ViewGroup parent) {
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.item_lv_friend, parent, false);
                }
                ImageView avatar = v.findViewById(R.id.avatar_item_lv_friend);
                TextView name = v.findViewById(R.id.name_item_lv_friend);
                UserInfos friend = (UserInfos) getItem(position);
                ImageLoader.getInstance().displayImage(friend.getPortrait(), avatar,
                        MyApplication.getInstance().imageOptions);
                name.setText(friend.getUsername());
                return v;
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mShown, not mFriends, because the list shows only the filtered
                // rows.
                UserInfos friend = mShown.get(position);
                // No chat is started when RongIM has no instance.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(getActivity(), friend.getUserid(), friend.getUsername());
                }
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 好友可能已变化 (a request confirmed, the list fetched again): read them again.
        mFriends = DataSupport.where("status = ?", "1").find(UserInfos.class);
        filter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The watcher refers to this fragment, so it is removed along with the view. bindSearch
        // must be called again for a recreated view to follow the search text.
        if (mSearch != null) {
            mSearch.removeTextChangedListener(this);
        }
    }

    /**
     * Shows the friends whose name or phone number holds the search text; all of them when it is
     * empty.
     */
    private void filter() {
        // A null mSearch means no filtering. The keyword is trimmed and lower-cased, so typing "
        // Ab " finds a friend named "ab".
        String keyword = mSearch == null ? "" : mSearch.getText().toString().trim().toLowerCase(Locale.getDefault());
        mShown.clear();
        for (UserInfos friend : mFriends) {
            // Names are compared case-insensitively, while phones are compared as typed. For
            // example, the keyword "138" shows a friend whose phone holds 138 even if the name
            // does not.
            String name = friend.getUsername() == null ? "" : friend.getUsername().toLowerCase(Locale.getDefault());
            String phone = friend.getPhone() == null ? "" : friend.getPhone();
            if (keyword.isEmpty() || name.contains(keyword) || phone.contains(keyword)) {
                mShown.add(friend);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, so the list narrows with each character typed.
        filter();
    }
}
