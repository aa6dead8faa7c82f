/*
 * Persists cached JSON and login state in shared preferences through ToolSharedPreference, under
 * fixed keys, some of them suffixed with the account id so that each account gets its own entry.
 * The login object written by saveUserInfo is the hub: getUserInfo, getToken, getHeadUrl and
 * isLogin re-read and re-parse it with Gson on each call, and the per-account keys are built from
 * it. Nothing is held in memory, so a saveUserInfo call changes what every later read sees.
 * Missing or incomplete login data can send a relogin broadcast through DefaultCallback.
 */
package com.beltetor.app.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.bean.DataBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.http.DefaultCallback;

public class CacheUtil {
    /**
     * 保存查询结果
     */
    public static void saveSearchResultJson(String json) {
        // The account id is part of the key, so with no usable account the result is not stored at
        // all. Each getUserInfo() call here parses the stored JSON again.
        if (getUserInfo() == null
                || getUserInfo().getData() == null
                || getUserInfo().getData().getAccount() == null
                || TextUtils.isEmpty(getUserInfo().getData().getAccount().getAccount_id())) {
            return;
        }
        ToolSharedPreference.setString(KfkApplication.getApp(), "sp_key_search_result_json" + getUserInfo().getData().getAccount().getAccount_id(), json);
    }

    public static String readSearchResultJson() {
        if (getUserInfo() == null
                || getUserInfo().getData() == null
                || getUserInfo().getData().getAccount() == null
                || TextUtils.isEmpty(getUserInfo().getData().getAccount().getAccount_id())) {
            return "";
        }
        // Example: account id "42" uses key "sp_key_search_result_json42", so one account never
        // reads another's entry. Returns an empty string when nothing is stored or there is no
        // account.
        return ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_search_result_json" + getUserInfo().getData().getAccount().getAccount_id(), "");
    }


    /**
     * 保存数据菜单结果
     */
    public static void saveDataMenuJson(DataBean dataBean) {
        // A null bean stores an empty string, which getDataMenuJson treats as absent and answers
        // with null.
        ToolSharedPreference.setString(KfkApplication.getApp(), "sp_key_data_menu_json", dataBean == null ? "" : new Gson().toJson(dataBean));
    }

    public static DataBean getDataMenuJson() {
        String json = ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_data_menu_json", "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, DataBean.class);
        }
        return null;
    }

    /**
     * 保存首页列表结果
     */
    public static void saveHomeListJson(String json) {
        ToolSharedPreference.setString(KfkApplication.getApp(), "sp_key_home_list_json", json);
    }

    public static String readHomeListJson() {
        return ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_home_list_json", "");
    }

    /**
     * 保存我的列表结果
     */
    public static void saveMineListJson(String json) {
        ToolSharedPreference.setString(KfkApplication.getApp(), "sp_key_mine_list_json", json);
    }

    public static String readMineListJson() {
        return ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_mine_list_json", "");
    }


    /**
     * 保存用户登录对象
     *
     * @param loginBean
     */
    public static void saveUserInfo(LoginBean loginBean) {
        // Passing null writes an empty string, after which getUserInfo returns null and isLogin
        // returns false.
        ToolSharedPreference.setString(KfkApplication.getApp(), "sp_key_user_info_json", loginBean == null ? "" : new Gson().toJson(loginBean));
    }

    /**
     * 获取头像
     */
    public static String getHeadUrl() {
        String json = ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_user_info_json", "");
        if (!TextUtils.isEmpty(json)) {
            LoginBean bean = new Gson().fromJson(json, LoginBean.class);
            if (bean != null && bean.getData() != null && bean.getData().getAccount() != null && !TextUtils.isEmpty(bean.getData().getAccount().getHead_img_url())) {
                return bean.getData().getAccount().getHead_img_url();
            }
        }
        return "";
    }

    /**
     * 获取用户登录对象
     */
    public static LoginBean getUserInfo() {
        String json = ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_user_info_json", "");
        if (!TextUtils.isEmpty(json)) {
            LoginBean bean = new Gson().fromJson(json, LoginBean.class);
            // A stored but incomplete object (no data, no account or an empty token) sends the
            // relogin broadcast, yet the bean is still returned, so callers must null-check its
            // parts.
            if (bean == null || bean.getData() == null || bean.getData().getAccount() == null || TextUtils.isEmpty(bean.getData().getToken())) {//为空或者解析bean失败
                DefaultCallback.sendReloginBroadCast();
            }
            return bean;
        } else {
            return null;
        }
    }


    /**
     * 获取token
     */
    public static String getToken(boolean showDialog) {
        String json = ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_user_info_json", "");
        if (!TextUtils.isEmpty(json)) {
            LoginBean bean = new Gson().fromJson(json, LoginBean.class);
            // Unlike getUserInfo, the account is not checked here; only the data and a non-empty
            // token matter. The broadcast is sent only when showDialog is true.
            if (bean != null && bean.getData() != null && !TextUtils.isEmpty(bean.getData().getToken())) {
                return bean.getData().getToken();
            } else {
                if (showDialog) {
                    DefaultCallback.sendReloginBroadCast();
                }
                return "";
            }
        } else {
            if (showDialog) {
                DefaultCallback.sendReloginBroadCast();
            }
            return "";
        }
    }

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        // Logged in means stored data with a non-empty token. Because this goes through
        // getUserInfo, an incomplete stored object also sends the relogin broadcast.
        return (getUserInfo() != null && getUserInfo().getData() != null && !TextUtils.isEmpty(getUserInfo().getData().getToken()));
    }

    /**
     * 获取融云token
     */
    public static String getRongImToken() {
        // Returns null rather than an empty string when there is no account. An empty account id
        // still builds the plain key "sp_key_rong_im_token".
        if (getUserInfo() == null || getUserInfo().getData() == null || getUserInfo().getData().getAccount() == null) {
            return null;
        }
        return ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_rong_im_token" + getUserInfo().getData().getAccount().getAccount_id(), "");
    }

    /**
     * 保存融云token
     */
    public static void saveRongImToken(String token) {
        // The token is saved only while logged in with an account, so it is filed under the
        // current account id.
        if (isLogin() && getUserInfo().getData().getAccount() != null) {
            ToolSharedPreference.setString(KfkApplication.getApp(), "sp_key_rong_im_token" + getUserInfo().getData().getAccount().getAccount_id(), token);
        }
    }

    /**
     * 保存融云key
     */
    public static void saveRongImKey(String key) {
        // Unlike the IM token, this key is shared by all accounts.
        ToolSharedPreference.setString(KfkApplication.getApp(), "sp_key_rong_im_key", key);

    }

    /**
     * 获取融云key
     */
    public static String getRongImKey() {
        return ToolSharedPreference.getString(KfkApplication.getApp(), "sp_key_rong_im_key", "");
    }

}
