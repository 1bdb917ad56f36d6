/*
 * Stand-in for the RongCloud IM kit's conversation list screen: a ListView over the connected
 * user's conversations that RongIM holds (see RongIM.startPrivateChat), through the adapter the app
 * gives it. The rong://.../conversationlist URI names, as query parameters, the conversation types
 * to show; without a URI every type is shown. The list is read again each time the screen resumes.
 */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter mAdapter;
    private Uri mUri;

    /** A new list screen each call. */
    public static ConversationListFragment getInstance() {
        return new ConversationListFragment();
    }

    public void setAdapter(ConversationListAdapter adapter) {
        mAdapter = adapter;
    }

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mAdapter == null) {
            mAdapter = new ConversationListAdapter(getActivity());
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Conversation> shown = new ArrayList<>();
        RongIM im = RongIM.getInstance();
        if (im != null) {
            for (Conversation c : im.getRongIMClient().getConversationList()) {
                if (mUri == null || mUri.getQueryParameter(c.getConversationType().getName()) != null) {
                    shown.add(c);
                }
            }
        }
        mAdapter.setConversations(shown);
    }
}
