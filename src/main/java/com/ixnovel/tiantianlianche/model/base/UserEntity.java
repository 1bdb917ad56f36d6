/*
 * Carries one user's profile as seven strings and lets it travel between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in the same order,
 * because a Parcel keeps no field names and is read back strictly in the order it was written.
 * CREATOR is the entry point the platform uses to rebuild instances, and it goes through that
 * protected constructor.
 */
package com.ixnovel.tiantianlianche.model.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as the server describes one: student or trainer.
 */
public class UserEntity implements Parcelable {

    private String UserId;
    private String PhoneNumber;
    private String NickName;
    private String FirstName;
    private String LastName;
    private String FullName;
    private String HeadImgUrl;

    public UserEntity() {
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

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here, id, phone, nick name, first, last, full name, image url, is the order
        // the Parcel constructor reads back; adding a field means adding it at the same position
        // in both places.
        dest.writeString(this.UserId);
        dest.writeString(this.PhoneNumber);
        dest.writeString(this.NickName);
        dest.writeString(this.FirstName);
        dest.writeString(this.LastName);
        dest.writeString(this.FullName);
        dest.writeString(this.HeadImgUrl);
    }

    /**
     * Reads the strings in exactly the order writeToParcel wrote them. Reading one more or one
     * fewer shifts every later field into the wrong member.
     */
    protected UserEntity(Parcel in) {
        this.UserId = in.readString();
        this.PhoneNumber = in.readString();
        this.NickName = in.readString();
        this.FirstName = in.readString();
        this.LastName = in.readString();
        this.FullName = in.readString();
        this.HeadImgUrl = in.readString();
    }

    /**
     * Used by the platform whenever a UserEntity is read from a Bundle or Intent; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<UserEntity> CREATOR = new Parcelable.Creator<UserEntity>() {
        @Override
        public UserEntity createFromParcel(Parcel source) {
            return new UserEntity(source);
        }

        @Override
        public UserEntity[] newArray(int size) {
            return new UserEntity[size];
        }
    };
}
