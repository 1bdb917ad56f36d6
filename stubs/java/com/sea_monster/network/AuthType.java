/*
 * Replacement (real work) for the sea_monster HTTP library's request signer: called with the
 * request and its parameters just before it is sent; headers it adds are sent with the request.
 */
package com.sea_monster.network;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

public interface AuthType {
    void signRequest(HttpRequest request, List<NameValuePair> pairs)
            throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException;
}
