/*
 * Handles the broadcasts the JPush library delivers: every extra in the intent is logged first,
 * then the action picks one branch. Registration IDs, custom messages, received notifications,
 * rich-push callbacks and connection changes are only logged. When the user opens a notification,
 * the extra JSON is read for a "Type" field and "Order" starts OrderActivity. Any other type does
 * nothing, and a parse failure is shown in a toast through the shared ToastUtil.
 */
package com.ixnovel.tiantianlianche.receiver;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.ixnovel.tiantianlianche.activity.OrderActivity;
import com.ixnovel.tiantianlianche.util.ToastUtil;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
	private static final String TAG = "JPush";
	private static final String KEY_FROM = "sender";
	private static final String KEY_USER_NAME = "Name";

	/**
	 * Each action constant is compared against intent.getAction() in turn, so the first match wins
	 * and any action that matches none reaches the final log line.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		for (String key : bundle.keySet()) {
			Log.i("Log", key + " : " + bundle.get(key).toString());
		}
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle
					.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: "
					+ bundle.getString(JPushInterface.EXTRA_MESSAGE));
		}  else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
			int notificationId = bundle
					.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			String jExtra = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Log.i("Log", "jExtra: " + jExtra);
			try {

				// JSONObject.getString throws when the text is not JSON or has no "Type" key, so
				// either case lands in the catch below instead of opening a screen.
				String type = new JSONObject(jExtra).getString("Type");
				Log.i("Log", "type: " + type);
				switch (type) {
					case "Order":
						Intent orderIntent = new Intent(context, OrderActivity.class);
						// The receiver's context is not an activity, and Android requires this
						// flag to start an activity from outside one.
						orderIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(orderIntent);
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.getInstance(context).showToast("Receiver ：" + e.toString());
			}

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent
				.getAction())) {
			Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: "
					+ bundle.getString(JPushInterface.EXTRA_EXTRA));

		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent
				.getAction())) {
			boolean connected = intent.getBooleanExtra(
					JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Log.w(TAG, "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
		}
	}
}
