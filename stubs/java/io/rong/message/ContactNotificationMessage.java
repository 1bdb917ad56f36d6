/*
 * Stand-in for the RongCloud IM SDK's contact (friend request) notification message; ChatMainActivity
 * only tests a conversation's latest message against this type.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
}
