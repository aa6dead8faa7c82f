/*
 * Carries a login result inside BaseBean data: the token, the WeChat ids, and the account record
 * with id, name and avatar url.
 */
package com.beltetor.app.bean;

/**
 * 登录结果；微信登录的用户不存在时 data 中带 openid、unionid。
 */
public class LoginBean extends BaseBean<LoginBean.Data> {
    public class Data {
        String token;
        String openid;
        String unionid;
        Account account;

        public String getToken() {
            return token;
        }

        public String getOpenid() {
            return openid;
        }

        public String getUnionid() {
            return unionid;
        }

        public Account getAccount() {
            return account;
        }
    }

    /**
     * Inner class, so each Account belongs to an enclosing LoginBean instance.
     */
    public class Account {
        String account_id;
        String name;
        String head_img_url;

        public String getAccount_id() {
            return account_id;
        }

        public String getName() {
            return name;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        /**
         * The avatar url is the only account field with a setter, so it is the only one that can
         * change after parsing.
         */
        public void setHead_img_url(String head_img_url) {
            this.head_img_url = head_img_url;
        }
    }
}
