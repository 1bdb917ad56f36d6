/*
 * Turns Volley request failures into user-facing text and shows it as a toast. getMessage picks
 * the text by error type: timeout, server, network (which also opens the login screen), or
 * anything else. For a 400 or 422 response it reads the JSON body for a server-supplied message.
 * When the result is null or empty, the show methods fall back to fixed or caller-given text.
 */
package com.ixnovel.tiantianlianche.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixnovel.tiantianlianche.R;
import com.ixnovel.tiantianlianche.activity.LoginActivity;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class VolleyErrorHelper {

	/**
	 * Shows a toast with the message for the specified error object.
	 */
	public static void showVolleyError(VolleyError error, Context context) {
		String msg = getMessage(error, context);
		if (!Utils.isEmpty(msg)) {
			ToastUtil.getInstance(context).showToast(msg);
		} else {
			ToastUtil.getInstance(context).showToast("操作失败");
		}
	}

	/**
	 * Works like the method above, but the caller chooses the fallback text used when
	 * Utils.isEmpty reports the message empty.
	 */
	public static void showVolleyError(VolleyError error, Context context, String defaultErrMsg) {
		String msg = getMessage(error, context);
		if (!Utils.isEmpty(msg)) {
			ToastUtil.getInstance(context).showToast(msg);
		} else {
			ToastUtil.getInstance(context).showToast(defaultErrMsg);
		}
	}

	/**
	 * Timeout is tested first. Any error that is neither a server nor a network problem, a null
	 * error included, gets the generic server message.
	 */
	public static String getMessage(Object error, Context context) {
		if (error instanceof TimeoutError) {
			return context.getResources().getString(R.string.network_timeout);
		} else if (isServerProblem(error)) {
			return handleServerError(error, context);
		} else if (isNetworkProblem(error)) {
			// Besides returning its message, a network problem opens the login screen as a side
			// effect.
			Intent intent = new Intent(context, LoginActivity.class);
			// A context that is no activity can start a screen only in a new task.
			if (!(context instanceof Activity))
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			return context.getResources().getString(R.string.network_error);
		}
		return context.getResources().getString(R.string.errormsg_server);// other
																			// errors
	}

	/**
	 * Determines whether the error is related to network
	 */
	private static boolean isNetworkProblem(Object error) {
		return (error instanceof NetworkError) || (error instanceof NoConnectionError);
	}

	/**
	 * Determines whether the error is related to server
	 */
	private static boolean isServerProblem(Object error) {
		return (error instanceof ServerError) || (error instanceof AuthFailureError);
	}

	/**
	 * Handles the server error, tries to determine whether to show a stock
	 * message or to show a message retrieved from the server.
	 */
	private static String handleServerError(Object err, Context context) {
		String msg = null;
		// The cast holds because getMessage calls this only after isServerProblem has matched a
		// Volley error subtype.
		VolleyError error = (VolleyError) err;

		NetworkResponse response = error.networkResponse;

		if (response != null) {
			switch (response.statusCode) {
			case 400:
			case 422:
				try {
					String message = new String(response.data);
					JSONObject json = new JSONObject(message);
					// Keys are scanned in iteration order. A later Message or error_description
					// overwrites an earlier one, while ModelState takes its first entry's first
					// string and ends the scan. For {"ModelState":{"Email":["Invalid"]}} the
					// result is Invalid.
					Iterator obKeys = json.keys();
					if (obKeys.hasNext()) {
						while (obKeys.hasNext()) {
							String obKey = obKeys.next().toString();
							if ("Message".equals(obKey)) {
								msg = json.getString(obKey);
							} else if ("error_description".equals(obKey)) {
								msg = json.getString(obKey);
							} else if ("ModelState".equals(obKey)) {
								JSONObject modelState = json.getJSONObject("ModelState");
								if (modelState != null) {
									Iterator it = modelState.keys();
									if (it != null && it.hasNext()) {
										String key = it.next().toString();
										JSONArray array = modelState.getJSONArray(key);
										msg = array.getString(0);
										break;
									}
								}
							}
						}
						// Returns whatever was found, which is null when no key matched. Only a
						// body with no keys, or one that fails to parse, reaches the
						// error.getMessage fallback below.
						return msg;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// invalid request
				return error.getMessage();

			case 404:
				// Null makes the show methods use their fallback text.
				return null;

			default:
				return context.getResources().getString(R.string.connect_server_error);
			}
		}

		// A server error with no response attached gets the generic server message.
		return context.getResources().getString(R.string.errormsg_server);
	}
}
