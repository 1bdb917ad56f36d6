/*
 * Stand-in for the Umeng social SDK's platform list: only the platform the app signs in with.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA
}
