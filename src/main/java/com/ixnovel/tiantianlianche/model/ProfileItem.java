/*
 * Holds a user's profile fields with plain setters and getters. Only the nickname and last-name
 * setters change their input.
 */
package com.ixnovel.tiantianlianche.model;

public class ProfileItem {

    private String UserId;
    private String PhoneNumber;
    private String NickName;
    private String FirstName;
    private String LastName;
    private String FullName;
    private String HeadImgUrl;

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setNickName(String NickName) {
        // A null nickname is stored as an empty string, so after this setter runs getNickName does
        // not return null. If the setter is never called, the field stays null. setLastName below
        // works the same way.
        this.NickName = NickName==null?"":NickName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName==null?"":LastName;
    }

    public void setFullName(String FullName) {
        // FullName is set on its own and is not built from FirstName and LastName.
        this.FullName = FullName;
    }

    public void setHeadImgUrl(String HeadImgUrl) {
        this.HeadImgUrl = HeadImgUrl;
    }

    public String getUserId() {
        return UserId;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public String getNickName() {
        return NickName;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getFullName() {
        return FullName;
    }

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

}
