/*
 * Replacement (real work) for the sea_monster HTTP library's request runner: requestAsync runs a
 * request on a worker thread; the request calls its ApiCallback there.
 */
package com.sea_monster.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkManager {
    private static NetworkManager sInstance;

    private final ExecutorService mExecutor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "sea_monster-network");
        t.setDaemon(true);
        return t;
    });

    public static synchronized NetworkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkManager();
        }
        return sInstance;
    }

    public <T> void requestAsync(AbstractHttpRequest<T> request) {
        mExecutor.execute(request);
    }
}
