/*
 * Holds one URL and has no setter or public constructor. In this class only the Parcel constructor
 * fills Url, and writeToParcel writes just that string.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture attached to a rating or a post: its address on the server.
 */
public class ImagesEntity implements Parcelable {

    private String Url;

    public String getUrl() {
        return Url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Url);
    }

    protected ImagesEntity(Parcel in) {
        this.Url = in.readString();
    }

    /**
     * The CREATOR Android uses to rebuild an ImagesEntity from a parcel.
     */
    public static final Parcelable.Creator<ImagesEntity> CREATOR = new Parcelable.Creator<ImagesEntity>() {
        @Override
        public ImagesEntity createFromParcel(Parcel source) {
            return new ImagesEntity(source);
        }

        @Override
        public ImagesEntity[] newArray(int size) {
            return new ImagesEntity[size];
        }
    };
}
