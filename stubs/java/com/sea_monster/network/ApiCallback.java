/*
 * Replacement (real work) for the sea_monster HTTP library's request callback. It is called on the
 * library's worker thread, not the main thread (NetApi and BaseApiActivity post to the UI themselves).
 */
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

public interface ApiCallback<T> {
    void onComplete(AbstractHttpRequest<T> request, T result);

    void onFailure(AbstractHttpRequest<T> request, BaseException e);
}
