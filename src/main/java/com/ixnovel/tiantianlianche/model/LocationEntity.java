/*
 * Wraps a single geography value so it can travel through an Android Parcel. The outer entity
 * writes its nested GeographyEntity as a Parcelable, and that nested entity writes its int system
 * id and then its text. Reading repeats the same steps in the same order through each protected
 * Parcel constructor, which Android reaches through the CREATOR fields.
 */
package com.ixnovel.tiantianlianche.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地理信息实体
 */
public class LocationEntity implements Parcelable {

    /**
     * May be null: writeParcelable records a null marker for it, and readParcelable returns null
     * on the other side.
     */
    private GeographyEntity Geography;

    public void setGeography(GeographyEntity Geography) {
        this.Geography = Geography;
    }

    public GeographyEntity getGeography() {
        return Geography;
    }

    public static class GeographyEntity implements Parcelable {

        private int CoordinateSystemId;
        private String WellKnownText;

        public void setCoordinateSystemId(int CoordinateSystemId) {
            this.CoordinateSystemId = CoordinateSystemId;
        }

        public void setWellKnownText(String WellKnownText) {
            this.WellKnownText = WellKnownText;
        }

        public int getCoordinateSystemId() {
            return CoordinateSystemId;
        }

        public String getWellKnownText() {
            return WellKnownText;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // These writes must stay in this order, int then String, because the Parcel
            // constructor reads them back by position.
            dest.writeInt(this.CoordinateSystemId);
            dest.writeString(this.WellKnownText);
        }

        public GeographyEntity() {
        }

        protected GeographyEntity(Parcel in) {
            this.CoordinateSystemId = in.readInt();
            this.WellKnownText = in.readString();
        }

        public static final Creator<GeographyEntity> CREATOR = new Creator<GeographyEntity>() {
            @Override
            public GeographyEntity createFromParcel(Parcel source) {
                return new GeographyEntity(source);
            }

            @Override
            public GeographyEntity[] newArray(int size) {
                return new GeographyEntity[size];
            }
        };
    }

    public LocationEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag 0 asks for no special write behaviour. The nested object's class name is written
        // before its contents so the reader can find its CREATOR.
        dest.writeParcelable(this.Geography, 0);
    }

    protected LocationEntity(Parcel in) {
        // The class loader of GeographyEntity lets readParcelable resolve the nested class named
        // in the stream.
        this.Geography = in.readParcelable(GeographyEntity.class.getClassLoader());
    }

    public static final Creator<LocationEntity> CREATOR = new Creator<LocationEntity>() {
        @Override
        public LocationEntity createFromParcel(Parcel source) {
            return new LocationEntity(source);
        }

        @Override
        public LocationEntity[] newArray(int size) {
            return new LocationEntity[size];
        }
    };
}
