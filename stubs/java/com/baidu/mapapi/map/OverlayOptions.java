/*
 * Replacement for the Baidu map SDK's OverlayOptions (real work): what BaiduMap.addOverlay makes an
 * overlay from.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
