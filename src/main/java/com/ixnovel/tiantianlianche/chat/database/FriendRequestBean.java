/*
 * A LitePal-stored record of a friend request. Gson fills it from the JSON keys named in
 * SerializedName, and ownerId is added afterwards.
 */
package com.ixnovel.tiantianlianche.chat.database;

import com.google.gson.annotations.SerializedName;

import org.litepal.crud.DataSupport;

/**
 * 好友请求: a request another user sent to this user (ownerId), as GET /api/Social/FriendRequests
 * gives it. status 0 待添加, 1 已添加.
 */
public class FriendRequestBean extends DataSupport {

    /**
     * Not read from the reply, so it stays null until setOwnerId is called.
     */
    private String ownerId;
    @SerializedName("UserId")
    private String userId;
    @SerializedName("FullName")
    private String userName;
    @SerializedName("HeadImgUrl")
    private String headUrl;
    @SerializedName("PhoneNumber")
    private String phone;
    /**
     * The only parsed field with a setter, so it can be changed after parsing, for example from 0
     * to 1.
     */
    @SerializedName("Status")
    private int status;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPhone() {
        return phone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
