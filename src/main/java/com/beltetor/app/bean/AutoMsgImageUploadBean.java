/*
 * Each Data pairs an image's file name with the path the server gave it, one entry per image in
 * the list.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 自动回复图片上传结果：每张图片的文件名与服务器地址。
 */
public class AutoMsgImageUploadBean extends BaseBean<List<AutoMsgImageUploadBean.Data>> {
    public class Data {
        String name;
        String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
