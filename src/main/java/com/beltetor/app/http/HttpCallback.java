/*
 * Listener that DefaultCallback notifies of failed server states and network errors.
 */
package com.beltetor.app.http;

import com.beltetor.app.bean.BaseBean;

public interface HttpCallback {
    void onPermissionDenied(String msg);

    void onSuccess(BaseBean baseBean);

    void onFail(String msg);

    void onNetWorkError();
}
