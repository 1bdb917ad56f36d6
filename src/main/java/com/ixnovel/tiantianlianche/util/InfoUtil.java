/*
 * Persists session and user state in three SharedPreferences files. "UserInfo" holds the token,
 * login, check-in and first-entry flags, status, location, region, chat token and the raw user
 * JSON; "MessageList" holds one list string; "MessageDetail" holds one string per conversation.
 * Each writer opens an editor, puts one value and calls apply, so the value is in memory at once
 * and reaches disk in the background. Readers supply defaults for absent keys, and getUserInfo,
 * getMyID and getMyName turn the stored user JSON into a UserInfoItem with Gson.
 */
package com.ixnovel.tiantianlianche.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.ixnovel.tiantianlianche.model.UserInfoItem;

public class InfoUtil {

    /**
     * Clears only the "UserInfo" file; the message list and the per-conversation details stay
     * stored.
     */
    public static void clearUserInfo(Context context) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.clear();
        editor.apply();
    }

    public static void putToken(Context context, String token) {
        Log.i("Log", "token saved");
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putString("KEY_USER_TOKEN", token);
        editor.apply();
    }

    public static String getToken(Context context) {
        return getSharedPreferences(context, "UserInfo").getString("KEY_USER_TOKEN", null);
    }

    public static void putFirstEntry(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putBoolean("KEY_FIRST_ENTRY", isFirst);
        editor.apply();
    }

    public static boolean getFirstEntry(Context context) {
        // Defaults to true, so a fresh install counts as a first entry until putFirstEntry(false)
        // is stored.
        return getSharedPreferences(context, "UserInfo").getBoolean("KEY_FIRST_ENTRY", true);
    }

    public static void putLoginStatus(Context context, boolean hasLogin) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putBoolean("KEY_LOGIN_STATUS", hasLogin);
        editor.apply();
    }

    public static boolean getLoginStatus(Context context) {
        return getSharedPreferences(context, "UserInfo").getBoolean("KEY_LOGIN_STATUS", false);
    }

    public static void putLoginInfoString(Context context, String loginInfo) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putString("KEY_LOGIN_INFO", loginInfo);
        editor.apply();
    }

    public static String getLoginInfoString(Context context) {
        return getSharedPreferences(context, "UserInfo").getString("KEY_LOGIN_INFO", null);
    }

    public static void putUserInfoString(Context context, String userInfo) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        // The user JSON is stored under the key "UserInfo" inside the file of the same name.
        editor.putString("UserInfo", userInfo);
        editor.apply();
    }

    public static String getUserInfoString(Context context) {
        return getSharedPreferences(context, "UserInfo").getString("UserInfo", null);
    }

    /**
     * Returns null when no user JSON is stored or Utils.isEmpty rejects it; otherwise Gson maps
     * the JSON fields onto UserInfoItem.
     */
    public static UserInfoItem getUserInfo(Context context) {
        String userInfo = getUserInfoString(context);
        UserInfoItem item = null;
        if (!Utils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            item = gson.fromJson(userInfo, UserInfoItem.class);
        }
        return item;
    }

    public static void putUserLatLngString(Context context, String userLatLng) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putString("KEY_USER_LATLNG", userLatLng);
        editor.apply();
    }

    public static String getUserLatLngString(Context context) {
        return getSharedPreferences(context, "UserInfo").getString("KEY_USER_LATLNG", null);
    }

    public static void putUserRegion(Context context, String region) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putString("KEY_USER_REGION", region);
        editor.apply();
    }

    public static String getUserRegion(Context context) {
        return getSharedPreferences(context, "UserInfo").getString("KEY_USER_REGION", null);
    }

    /**
     * Needs user JSON stored through putUserInfoString first, because the result of getUserInfo is
     * dereferenced directly; getMyName has the same precondition.
     */
    public static String getMyID(Context context) {
        return getUserInfo(context).getUser().getUserId();
    }

    public static String getMyName(Context context) {
        return getUserInfo(context).getUser().getFullName();
    }

    public static void putRongToken(Context context, String rongToken) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putString("KEY_RONG_TOKEN", rongToken);
        editor.apply();
    }

    public static String getRongToken(Context context) {
        return getSharedPreferences(context, "UserInfo").getString("KEY_RONG_TOKEN", null);
    }

    public static void putCheckedIn(Context context, boolean hasCheckedIn) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putBoolean("KEY_CHECK_IN", hasCheckedIn);
        editor.apply();
    }

    public static boolean getHasCheckedIn(Context context) {
        return getSharedPreferences(context, "UserInfo").getBoolean("KEY_CHECK_IN", false);
    }

    public static void putUserStatus(Context context, int status) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "UserInfo").edit();
        editor.putInt("UserStatu", status);
        editor.apply();
    }

    public static int getUserStatus(Context context) {
        // -1 stands for no stored status; the key is spelled "UserStatu" in both the writer and
        // the reader.
        return getSharedPreferences(context, "UserInfo").getInt("UserStatu", -1);
    }
    public static void putMessageListString(Context context, String messageList) {
        Log.i("Log", "put_info: " + messageList.toString());
        SharedPreferences.Editor editor = getSharedPreferences(context, "MessageList").edit();
        editor.putString("MessageList", messageList);
        editor.apply();
    }

    public static String getMessageListString(Context context) {
        return getSharedPreferences(context, "MessageList").getString("MessageList", null);
    }

    public static void putMessageDetailString(Context context, String friendID, String messageDetail) {
        SharedPreferences.Editor editor = getSharedPreferences(context, "MessageDetail").edit();
        // The key combines the current user and the friend, so user "42" and friend "7" store
        // under "MessageDetail/42/7", and each account keeps its own threads.
        editor.putString("MessageDetail/" + getMyID(context) + "/" + friendID, messageDetail);
        editor.apply();
    }

    public static String getMessageDetailString(Context context, String friendID) {
        return getSharedPreferences(context, "MessageDetail").getString(
                "MessageDetail/" + getMyID(context) + "/" + friendID, null);
    }

    /**
     * Returns null if opening the file throws, after printing the stack trace; every getter and
     * writer above goes through here with the file name it needs.
     */
    private static SharedPreferences getSharedPreferences(Context context, String name) {
        SharedPreferences sp = null;
        try {
            sp = context.getSharedPreferences(name, Context.MODE_APPEND);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }
}
