/*
 * Gets the ApiCallback network results onto the UI thread. onComplete and onFailure each post the
 * matching abstract hook, onCallApiSuccess or onCallApiFailure, through runOnUiThread. Subclasses
 * can therefore touch views in those hooks, whatever thread the request ends on.
 */
package com.ixnovel.tiantianlianche.chat.activity;

import com.sea_monster.exception.BaseException;
import com.sea_monster.network.AbstractHttpRequest;
import com.sea_monster.network.ApiCallback;

/**
 * BaseApiActivity,接口请求的基本类,需要处理的共同回调方法,集成了 BaseActivity.
 */
public abstract class BaseApiActivity extends BaseActivity implements ApiCallback {

    @Override
    public void onComplete(final AbstractHttpRequest abstractHttpRequest, final Object result) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // posts it to the main thread's queue.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallApiSuccess(abstractHttpRequest, result);
            }
        });
    }

    @Override
    public void onFailure(final AbstractHttpRequest abstractHttpRequest, final BaseException e) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onCallApiFailure(abstractHttpRequest, e);
            }
        });
    }

    /**
     * 请求数据返回成功回调.
     *
     * @param request
     * @param result
     */
    public abstract void onCallApiSuccess(AbstractHttpRequest request, Object result);

    /**
     * 请求数据返回失败回调.
     *
     * @param callFailRequest
     * @param e
     */
    public abstract void onCallApiFailure(AbstractHttpRequest callFailRequest, BaseException e);
}
