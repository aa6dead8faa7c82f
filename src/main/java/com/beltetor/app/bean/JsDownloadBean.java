/*
 * Defines the payload of a BaseBean as the inner class Data, which holds two strings with plain
 * accessors. js_version is kept as a string, and this class does no parsing or comparison of it.
 */
package com.beltetor.app.bean;

public class JsDownloadBean extends BaseBean<JsDownloadBean.Data> {

    public class Data {
        String js_version;
        String js_download;

        public String getJs_version() {
            return js_version;
        }

        public void setJs_version(String js_version) {
            this.js_version = js_version;
        }

        public String getJs_download() {
            return js_download;
        }

        public void setJs_download(String js_download) {
            this.js_download = js_download;
        }
    }
}
