/*
 * Stand-in for the RongCloud IM SDK's conversation: type, target id, title and latest message.
 * ConversationType names are the lower-case enum names, as the app puts them in rong:// URIs and
 * reads them back with valueOf(upper case).
 */
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {
    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP, SYSTEM, PUBLIC_SERVICE;

        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    private final ConversationType mConversationType;
    private final String mTargetId;
    private String mConversationTitle;
    private MessageContent mLatestMessage;

    public Conversation(ConversationType type, String targetId, String title) {
        mConversationType = type;
        mTargetId = targetId;
        mConversationTitle = title;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public String getConversationTitle() {
        return mConversationTitle;
    }

    public void setConversationTitle(String title) {
        mConversationTitle = title;
    }

    public MessageContent getLatestMessage() {
        return mLatestMessage;
    }

    public void setLatestMessage(MessageContent message) {
        mLatestMessage = message;
    }
}
