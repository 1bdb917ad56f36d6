/*
 * Replacement for the Baidu location SDK's LocationClientOption (stand-in): the location request's
 * settings. The stand-in device has one way of locating, answers in the map's coordinates and
 * reports one fix per start, so the settings are only kept.
 */
package com.baidu.location;

public class LocationClientOption {
    private boolean mOpenGps;
    private String mCoorType;
    private int mScanSpan;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
