/*
 * Stand-in for the RongCloud IM kit's client: the connection status and the conversations of the
 * connected user, each with its latest message, kept in memory for the life of the process (no chat
 * server is reached). No message ever comes in from outside: only a test's own call to
 * receiveForTest delivers one; nothing in the app calls it. Callbacks come on the main thread.
 */
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class RongIMClientWrapper {
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /** Conversations per user id, most recent first. */
    private final Map<String, List<Conversation>> mConversations = new HashMap<>();
    private ConnectionStatus mStatus = ConnectionStatus.DISCONNECTED;
    private String mUserId = "";

    RongIMClientWrapper() {
    }

    synchronized void setConnected(String userId) {
        mUserId = userId;
        mStatus = ConnectionStatus.CONNECTED;
    }

    public synchronized ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    /** The current user's conversations, most recent first (a copy). */
    public synchronized List<Conversation> getConversationList() {
        return new ArrayList<>(conversations());
    }

    public void getConversation(final Conversation.ConversationType type, final String targetId,
                                final RongIMClient.ResultCallback<Conversation> callback) {
        final Conversation found = find(type, targetId);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(found);
            }
        });
    }

    /**
     * For tests only (nothing in the app calls it): delivers an incoming message to the connected
     * user as the chat service would. The conversation with targetId (recorded if new, titled with
     * the id) holds it as its latest message and moves to the top.
     */
    public synchronized void receiveForTest(Conversation.ConversationType type, String targetId, MessageContent message) {
        Conversation known = find(type, targetId);
        record(type, targetId, known != null ? known.getConversationTitle() : targetId).setLatestMessage(message);
    }

    /** No chat notifications are ever shown here, so there are none to clear. */
    public static void clearNotifications() {
    }

    /** Records a conversation with the target (or finds it) and moves it to the top. */
    synchronized Conversation record(Conversation.ConversationType type, String targetId, String title) {
        Conversation conversation = find(type, targetId);
        List<Conversation> list = conversations();
        if (conversation == null) {
            conversation = new Conversation(type, targetId, title);
        } else {
            list.remove(conversation);
            conversation.setConversationTitle(title);
        }
        list.add(0, conversation);
        return conversation;
    }

    /** Gives every private conversation with userId the new title. */
    synchronized void retitle(String userId, String title) {
        for (List<Conversation> list : mConversations.values()) {
            for (Conversation c : list) {
                if (c.getConversationType() == Conversation.ConversationType.PRIVATE
                        && c.getTargetId().equals(userId)) {
                    c.setConversationTitle(title);
                }
            }
        }
    }

    private synchronized Conversation find(Conversation.ConversationType type, String targetId) {
        for (Conversation c : conversations()) {
            if (c.getConversationType() == type && c.getTargetId().equals(targetId)) {
                return c;
            }
        }
        return null;
    }

    private List<Conversation> conversations() {
        List<Conversation> list = mConversations.get(mUserId);
        if (list == null) {
            list = new ArrayList<>();
            mConversations.put(mUserId, list);
        }
        return list;
    }
}
