/*
 * Subclasses the RongIM kit's conversation list adapter without changing anything; it only passes
 * the context to the parent constructor.
 */
package com.ixnovel.tiantianlianche.chat.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 会话列表的适配器 (ChatMainActivity hands it to the ConversationListFragment): the kit's rows as they
 * are.
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
