/*
 * Replacement for the Baidu map SDK's CityInfo (real work): a city where a POI search keyword was
 * found, suggested when the city searched has no match.
 */
package com.baidu.mapapi.search.core;

/**
 * The SDK's CityInfo also carries num, the count of results in that city; only the name is kept
 * here.
 */
public class CityInfo {
    public String city;
}
