/*
 * Carries six user profile strings (id, phone number, nickname, first name, last name and head
 * image URL) and makes them Parcelable for passing between Android components. writeToParcel
 * writes them in declaration order, and the Parcel constructor, called through CREATOR, reads them
 * in the same order. Because every value is a String, a mismatch would not fail; it would silently
 * put values into the wrong fields.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfileViewModelEntity implements Parcelable {

    private String UserId;
    private String PhoneNumber;
    private String NickName;
    private String FirstName;
    private String LastName;
    private String HeadImgUrl;

    public void setUserId(String UserId) {
        this.UserId = UserId;
    }

    public void setPhoneNumber(String PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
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

    public String getHeadImgUrl() {
        return HeadImgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString records a null field as a null marker, and readString returns null for it,
        // so unset fields survive the round trip.
        dest.writeString(this.UserId);
        dest.writeString(this.PhoneNumber);
        dest.writeString(this.NickName);
        dest.writeString(this.FirstName);
        dest.writeString(this.LastName);
        dest.writeString(this.HeadImgUrl);
    }

    public UserProfileViewModelEntity() {
    }

    protected UserProfileViewModelEntity(Parcel in) {
        this.UserId = in.readString();
        this.PhoneNumber = in.readString();
        this.NickName = in.readString();
        this.FirstName = in.readString();
        this.LastName = in.readString();
        this.HeadImgUrl = in.readString();
    }

    /**
     * Must stay public static final and named CREATOR, since Android finds it by that name when
     * rebuilding the object.
     */
    public static final Creator<UserProfileViewModelEntity> CREATOR = new Creator<UserProfileViewModelEntity>() {
        @Override
        public UserProfileViewModelEntity createFromParcel(Parcel source) {
            return new UserProfileViewModelEntity(source);
        }

        @Override
        public UserProfileViewModelEntity[] newArray(int size) {
            return new UserProfileViewModelEntity[size];
        }
    };
}
