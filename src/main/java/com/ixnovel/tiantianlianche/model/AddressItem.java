/*
 * A plain value object: set once in the constructor, read through getters, and written to and
 * rebuilt from a Parcel in the order name, address, distance.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place found by the map search: its name, address and distance from the user in kilometres.
 */
public class AddressItem implements Parcelable {

    private String name;
    private String address;
    private double distance;

    public AddressItem(String name, String address, double distance) {
        this.name = name;
        this.address = address;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getDistance() {
        return distance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // LatLngAddressItem writes these three in the same order before its point, so both classes
        // read the same leading fields.
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeDouble(this.distance);
    }

    /**
     * Reads back in exactly writeToParcel's order.
     */
    protected AddressItem(Parcel in) {
        this.name = in.readString();
        this.address = in.readString();
        this.distance = in.readDouble();
    }

    /**
     * Android looks up this public static CREATOR to rebuild items from a parcel.
     */
    public static final Parcelable.Creator<AddressItem> CREATOR = new Parcelable.Creator<AddressItem>() {
        @Override
        public AddressItem createFromParcel(Parcel source) {
            return new AddressItem(source);
        }

        @Override
        public AddressItem[] newArray(int size) {
            return new AddressItem[size];
        }
    };
}
