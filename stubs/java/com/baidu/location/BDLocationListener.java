/*
 * Replacement for the Baidu location SDK's BDLocationListener (real work): receives the fixes a
 * LocationClient reports, on the main looper.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
