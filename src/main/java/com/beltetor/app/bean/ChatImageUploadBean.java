/*
 * Returns only the server path of an uploaded chat image or avatar.
 */
package com.beltetor.app.bean;

/**
 * 聊天图片、头像上传结果
 */
public class ChatImageUploadBean extends BaseBean<ChatImageUploadBean.Data> {
    public class Data {
        String path;

        public String getPath() {
            return path;
        }
    }
}
