/*
 * Carries a single text, the assistant tip for the Data page.
 */
package com.beltetor.app.bean;

/**
 * 数据页助手提示
 */
public class NewWorkTipsBean extends BaseBean<NewWorkTipsBean.Data> {
    public class Data {
        String content;

        public String getContent() {
            return content;
        }
    }
}
