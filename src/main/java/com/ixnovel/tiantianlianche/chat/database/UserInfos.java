/*
 * A LitePal row for a chat user. The status string tells the logged-in user ("0") from a friend
 * ("1"), and ContactsFragment loads the rows with status "1".
 */
package com.ixnovel.tiantianlianche.chat.database;

import com.ixnovel.tiantianlianche.model.ProfileItem;

import org.litepal.crud.DataSupport;

/**
 * A user known to the chat: the logged-in user (status "0") or a friend (status "1").
 */
public class UserInfos extends DataSupport {

    /**
     * The row id. There is no setter here, so it stays 0 until LitePal fills it on save.
     */
    private int id;
    private String userid;
    private String username;
    private String portrait;
    /**
     * Kept as a string, so queries compare it as text, as in where("status = ?", "1").
     */
    private String status;
    private String phone;

    public UserInfos() {
    }

    public UserInfos(String userid, String username, String portrait, String status, String phone) {
        this.userid = userid;
        this.username = username;
        this.portrait = portrait;
        this.status = status;
        this.phone = phone;
    }

    /**
     * Leaves status null, so a row built this way matches neither "0" nor "1" until setStatus is
     * called.
     */
    public UserInfos(ProfileItem item) {
        this(item.getUserId(), item.getFullName(), item.getHeadImgUrl(), null, item.getPhoneNumber());
    }

    public int getId() {
        return id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPhone() {
        return phone;
    }
}
