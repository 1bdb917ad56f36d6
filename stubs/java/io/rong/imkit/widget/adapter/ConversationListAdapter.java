/*
 * Stand-in for the RongCloud IM kit's conversation list adapter: the rows of
 * ConversationListFragment, one per conversation, showing its title. The app extends it
 * (chat.adapter.ConversationListAdapterEx).
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;

public class ConversationListAdapter extends BaseAdapter {
    private final List<Conversation> mConversations = new ArrayList<>();

    /**
     * The context is ignored in this stub, while RongCloud's adapter keeps it to inflate its rows;
     * here rows inflate from the parent's context.
     */
    public ConversationListAdapter(Context context) {
    }

    public void setConversations(List<Conversation> conversations) {
        mConversations.clear();
        mConversations.addAll(conversations);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mConversations.size();
    }

    @Override
    public Conversation getItem(int position) {
        return mConversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getConversationTitle());
        return view;
    }
}
