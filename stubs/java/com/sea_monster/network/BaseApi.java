/*
 * Replacement (real work) for the sea_monster HTTP library's API base class (http/NetApi extends it):
 * keeps the network manager and the context it was built with.
 */
package com.sea_monster.network;

import android.content.Context;

public class BaseApi {
    protected final NetworkManager mNetworkManager;
    protected final Context mBaseContext;

    public BaseApi(NetworkManager networkManager, Context context) {
        mNetworkManager = networkManager;
        mBaseContext = context;
    }
}
