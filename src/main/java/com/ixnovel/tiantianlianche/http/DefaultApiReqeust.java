/*
 * Both constructors hand their arguments unchanged to ApiReqeust; the second one is for requests
 * without a parameter list.
 */
package com.ixnovel.tiantianlianche.http;

import com.sea_monster.network.ApiCallback;
import com.sea_monster.network.ApiReqeust;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * A request to the older chat account service, with or without form parameters.
 */
public class DefaultApiReqeust<T> extends ApiReqeust<T> {

    public DefaultApiReqeust(int method, URI uri, List<NameValuePair> params, ApiCallback<T> callback) {
        super(method, uri, params, callback);
    }

    public DefaultApiReqeust(int method, URI uri, ApiCallback<T> callback) {
        super(method, uri, callback);
    }
}
