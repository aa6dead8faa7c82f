/*
 * Pairs a token string with its expiry time, a long named token_expire_at, both set without
 * checks; the class never compares the expiry itself.
 */
package com.beltetor.app.bean;

public class RongImTokenBean {

    private String token;
    private long token_expire_at;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getToken_expire_at() {
        return token_expire_at;
    }

    public void setToken_expire_at(long token_expire_at) {
        this.token_expire_at = token_expire_at;
    }
}
