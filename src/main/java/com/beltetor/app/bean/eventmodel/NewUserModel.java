/*
 * Immutable event that carries the new account's name and password from registration back to the
 * login form.
 */
package com.beltetor.app.bean.eventmodel;

/**
 * 注册成功后回填登录账号密码
 */

public class NewUserModel {
    private String name;
    private String pwd;

    public NewUserModel(String name, String pwd) {
        this.name = name;
        this.pwd = pwd;
    }

    public String getName() {
        return name;
    }

    public String getPwd() {
        return pwd;
    }
}
