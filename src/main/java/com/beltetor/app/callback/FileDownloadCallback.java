/*
 * Listener for a file download that receives integer progress, a failure signal, or success with
 * the file path.
 */
package com.beltetor.app.callback;

/**
 * 文件下载进度回调
 */

public interface FileDownloadCallback {
    void progress(int progress);
    void downloadFail();
    void downloadSuccess(String filePath);
}
