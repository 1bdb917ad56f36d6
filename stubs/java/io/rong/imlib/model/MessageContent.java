/*
 * Stand-in for the RongCloud IM SDK's message content base class. No chat server sends messages
 * here: a conversation's latest message stays null unless a test delivers one
 * (RongIMClientWrapper.receiveForTest).
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
