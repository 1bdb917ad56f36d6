/*
 * Adds a LatLng to AddressItem and overrides the parcel code so the point travels with the three
 * inherited fields. It has its own CREATOR, so a parcel read as this class comes back with its
 * point.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.baidu.mapapi.model.LatLng;

/**
 * A picked place: the AddressItem's name, address and distance plus the point it stands at.
 */
public class LatLngAddressItem extends AddressItem {

    private LatLng latLng;

    public LatLngAddressItem(String name, String address, double distance, LatLng latLng) {
        super(name, address, distance);
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written in the order the Parcel constructor reads: name, address, distance, then the point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getName());
        dest.writeString(getAddress());
        dest.writeDouble(getDistance());
        dest.writeParcelable(latLng, flags);
    }

    protected LatLngAddressItem(Parcel in) {
        // Java evaluates arguments left to right, so the three reads run in written order: name,
        // address, distance.
        super(in.readString(), in.readString(), in.readDouble());
        // LatLng's class loader lets the parcel find LatLng's CREATOR.
        this.latLng = in.readParcelable(LatLng.class.getClassLoader());
    }

    public static final Parcelable.Creator<LatLngAddressItem> CREATOR = new Parcelable.Creator<LatLngAddressItem>() {
        @Override
        public LatLngAddressItem createFromParcel(Parcel source) {
            return new LatLngAddressItem(source);
        }

        @Override
        public LatLngAddressItem[] newArray(int size) {
            return new LatLngAddressItem[size];
        }
    };
}
