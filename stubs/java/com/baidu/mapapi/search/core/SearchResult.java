/*
 * Replacement for the Baidu map SDK's SearchResult (real work): the outcome of a search, shared by
 * the POI and geocode results.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        /** The keyword was not found in the city searched but was found in other cities. */
        AMBIGUOUS_KEYWORD
    }
}
