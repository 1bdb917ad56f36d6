/*
 * Holds the token endpoint's reply as three strings; no constructor or setter fills them, so they
 * are set from outside and read only through these getters.
 */
package com.ixnovel.tiantianlianche.model;

/**
 * The reply of the token endpoint: the bearer token and the role it was issued for.
 */
public class TokenItem {

    private String access_token;
    private String token_type;
    private String UserType;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getUserType() {
        return UserType;
    }
}
