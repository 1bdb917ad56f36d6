/*
 * Replacement for the Baidu map SDK's GeoCodeResult (stand-in): the type of the forward geocode
 * callback. Nothing in the app geocodes an address, so none is ever made.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
