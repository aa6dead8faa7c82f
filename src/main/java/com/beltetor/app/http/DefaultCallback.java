/*
 * Adapts Retrofit's Callback to the app's HttpCallback. Each finished call first updates the
 * application's network-available flag. A body that arrived is then read as a BaseBean, and its
 * state string is dispatched through isStateOk. Failure states reach the listener's onFail with
 * the server message, and some also show a toast, close all activities or broadcast
 * "action_relogin". A transport failure instead calls onNetWorkError.
 */
package com.beltetor.app.http;

import android.content.Intent;
import android.text.TextUtils;

import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultCallback<T> implements Callback<T> {

    /**
     * Listener for this call; it may be null, so every use below is guarded.
     */
    HttpCallback callback;

    public DefaultCallback(HttpCallback callback) {
        this.callback = callback;
    }

    /**
     * Any HTTP response reaches here, even one with an error status, so the network is marked
     * reachable first. If the body is null or not a BaseBean, or its state is null, the exception
     * is caught and printed and the listener gets no call.
     */
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        try {
            KfkApplication.getApp().setNetWorkAvailable(true);
            BaseBean baseBean = (BaseBean) response.body();
            isStateOk(baseBean, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches the state string exactly. "ok" returns true with no side effects. Each named failure
     * state calls onFail and then falls through to false. Any unlisted state returns false without
     * touching the listener.
     */
    private static boolean isStateOk(BaseBean baseBean, HttpCallback callback) {
        String state = baseBean.getState();
        switch (state) {
            case "ok":
                return true;

            case "no"://操作失败
                if (callback != null) callback.onFail(baseBean.getMsg());

                // The message is shown only when non-empty, so a failure with no text stays silent
                // apart from onFail.
                if (!TextUtils.isEmpty(baseBean.getMsg()))
                    ToolToast.showToast(baseBean.getMsg());
                break;

            case "limit":
                if (callback != null) callback.onFail(baseBean.getMsg());
                if (!TextUtils.isEmpty(baseBean.getMsg()))
                    ToolToast.showToast(baseBean.getMsg());
                break;

            case "need_update"://版本需要更新
                if (callback != null) callback.onFail(baseBean.getMsg());
                break;
            case "has_update"://版本有更新
                if (callback != null) callback.onFail(baseBean.getMsg());
                break;
            case "version_is_disable"://版本是停用版本不能使用
                if (callback != null) callback.onFail(baseBean.getMsg());
                Utils.finishAll();
                break;
            case "token_invalid"://无效的Token
                if (callback != null) callback.onFail(baseBean.getMsg());
                ToolToast.showToast(R.string.state_token_invalid);
                sendReloginBroadCast();
                break;
            case "token_timeout"://Token过期
                if (callback != null) callback.onFail(baseBean.getMsg());
                // Unlike the other token states, this one also passes null to
                // CacheUtil.saveUserInfo before the relogin broadcast.
                CacheUtil.saveUserInfo(null);
                ToolToast.showToast(R.string.state_token_timeout);
                sendReloginBroadCast();
                break;
            case "user_notfound"://用户未找到
                if (callback != null) callback.onFail(baseBean.getMsg());
                ToolToast.showToast(R.string.state_user_notfound);
                sendReloginBroadCast();
                break;
            case "user_not_exist"://用户不存在
                if (callback != null) callback.onFail(baseBean.getMsg());
                break;
            case "token_notset"://未设置Token
                if (callback != null) callback.onFail(baseBean.getMsg());
                ToolToast.showToast(R.string.state_token_notset);
                sendReloginBroadCast();
                break;
            case "balck_list"://黑名单用户
                if (callback != null) callback.onFail(baseBean.getMsg());
                ToolToast.showToast(R.string.state_balck_list);
                break;
            case "account_invalid"://账号异常
                if (callback != null) callback.onFail(baseBean.getMsg());
                ToolToast.showToast(R.string.state_account_invalid);
                break;
            case "user_ban":
                if (callback != null) callback.onFail(baseBean.getMsg());
                // Reuses the account_invalid string but, unlike that state, also broadcasts
                // relogin.
                ToolToast.showToast(R.string.state_account_invalid);
                sendReloginBroadCast();
                break;
        }
        return false;
    }

    /**
     * Sends a broadcast with action "action_relogin" and no extras. token_invalid, token_timeout,
     * user_notfound, token_notset and user_ban call it.
     */
    public static void sendReloginBroadCast() {
        Intent intent = new Intent("action_relogin");
        KfkApplication.getApp().sendBroadcast(intent);
    }

    /**
     * Retrofit calls this when no usable response arrives, such as on a timeout, a lost connection
     * or a body the converter cannot parse. Every such case is reported as a network error.
     */
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        KfkApplication.getApp().setNetWorkAvailable(false);
        if (callback != null) callback.onNetWorkError();
    }

}
