/*
 * Stand-in for the RongCloud IM SDK's message content base class. No messages travel here: a
 * conversation's latest message stays null.
 */
package io.rong.imlib.model;

public abstract class MessageContent {
}
