/*
 * Replacement (real work) for the sea_monster HTTP library's request description: method
 * (GET = 1, POST = 2, the numbers http/NetApi passes), URI, form parameters and callback.
 * obtainRequest binds a parser and an optional signer and gives the request that
 * NetworkManager.requestAsync runs. The app extends it (http.DefaultApiReqeust).
 */
package com.sea_monster.network;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;

public abstract class ApiReqeust<T> {
    public static final int GET_METHOD = 1;
    public static final int POST_METHOD = 2;

    private final int mMethod;
    private final URI mUri;
    private final List<NameValuePair> mParams;
    private final ApiCallback<T> mCallback;

    public ApiReqeust(int method, URI uri, List<NameValuePair> params, ApiCallback<T> callback) {
        mMethod = method;
        mUri = uri;
        mParams = params;
        mCallback = callback;
    }

    public ApiReqeust(int method, URI uri, ApiCallback<T> callback) {
        this(method, uri, null, callback);
    }

    public AbstractHttpRequest<T> obtainRequest(IEntityParser<T> parser, AuthType authType) {
        return obtainRequest(parser, authType, null);
    }

    /** headers: extra request headers (name, value), may be null. */
    public AbstractHttpRequest<T> obtainRequest(IEntityParser<T> parser, AuthType authType,
                                                List<NameValuePair> headers) {
        return new AbstractHttpRequest<T>(mMethod, mUri, mParams, headers, parser, authType, mCallback);
    }
}
