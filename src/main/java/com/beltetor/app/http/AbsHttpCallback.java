/*
 * Gives HttpCallback empty defaults for success, failure and network error, so callers override
 * only what they need; a permission denial shows its message as a toast.
 */
package com.beltetor.app.http;

import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.util.ToolToast;

public class AbsHttpCallback implements HttpCallback {
    @Override
    public void onSuccess(BaseBean bean) {

    }

    @Override
    public void onFail(String error) {

    }

    @Override
    public void onNetWorkError() {

    }

    @Override
    public void onPermissionDenied(String message) {
        ToolToast.showToast(message);
    }
}
