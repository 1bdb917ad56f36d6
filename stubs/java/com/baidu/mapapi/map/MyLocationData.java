/*
 * Replacement for the Baidu map SDK's MyLocationData (real work): the device position the map's
 * my-location layer shows, with its accuracy (metres) and direction (degrees).
 */
package com.baidu.mapapi.map;

public final class MyLocationData {
    public final double latitude;
    public final double longitude;
    public final float accuracy;
    /**
     * This MapView never draws direction, unlike the SDK, which turns the location icon to it when
     * direction is enabled.
     */
    public final float direction;

    private MyLocationData(Builder b) {
        latitude = b.mLatitude;
        longitude = b.mLongitude;
        accuracy = b.mAccuracy;
        direction = b.mDirection;
    }

    public static final class Builder {
        private double mLatitude;
        private double mLongitude;
        private float mAccuracy;
        private float mDirection;

        public Builder latitude(double latitude) {
            mLatitude = latitude;
            return this;
        }

        public Builder longitude(double longitude) {
            mLongitude = longitude;
            return this;
        }

        public Builder accuracy(float accuracy) {
            mAccuracy = accuracy;
            return this;
        }

        public Builder direction(float direction) {
            mDirection = direction;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
