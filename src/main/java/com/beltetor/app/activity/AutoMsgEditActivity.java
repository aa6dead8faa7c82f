/*
 * Screen for editing the automatic reply sent to buyers when they open a chat, built on a
 * rich-text editor that holds HTML. At start it loads the saved reply and keeps it as lastHtml, so
 * the save button shows only while the text differs from it. Inserted images are tracked by local
 * path in a map. Saving drops images no longer in the HTML, then compresses the rest on a worker
 * thread. If there are any, it uploads them and swaps their local paths in the HTML for the server
 * paths before posting it. isUploading blocks a second save until one of the callbacks clears it.
 */
package com.beltetor.app.activity;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kfk.editer.RichEditor;
import com.beltetor.app.R;
import com.beltetor.app.bean.AutoMsgImageUploadBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.eventmodel.AutoMsgBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.beltetor.app.util.imageselect.ImageSelectUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AutoMsgEditActivity extends BaseActivity {

    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.editor)
    RichEditor mEditor;
    /**
     * Maps each inserted image's local path to its compressed file path; the value is "" until
     * uploadImage() fills it in.
     */
    Map<String, String> images = new HashMap<>();
    /**
     * Guards the save flow; cleared on every failure path and on save success.
     */
    private boolean isUploading = false;
    /**
     * HTML last loaded from the server; stays "" when nothing was saved, so any typed text counts
     * as a change.
     */
    String lastHtml = "";

    @Override
    protected void initWidget(View root) {
        ButterKnife.bind(this, root);
        removeStatusView();
        //初始化富文本编辑控制
        mEditor.setEditorFontSize(18);
        mEditor.setEditorFontColor(Color.BLACK);
        mEditor.setEditorBackgroundColor(Color.WHITE);
        mEditor.setPadding(10, 10, 10, 10);
        mEditor.setPlaceholder("请设置自动回复语，买家在进入聊天页面时，系统将自动发送此回复，建议写上联系方式或问题");
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                if (TextUtils.isEmpty(text))
                    mEditor.setPlaceholder("请设置自动回复语，买家在进入聊天页面时，系统将自动发送此回复，建议写上联系方式或问题");
                // Save stays visible only while the content differs from lastHtml; typing back to
                // the loaded text hides it again.
                if (!text.equals(lastHtml))
                    save.setVisibility(View.VISIBLE);
                else save.setVisibility(View.GONE);
                log("html文本：" + text);
            }
        });
        getAutoReplyMsg();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auto_msg_edit;
    }
    @OnClick({R.id.sel_image,R.id.back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sel_image:
                // Only the first selected image is used. Any exception in the callback is
                // swallowed, so a bad pick just inserts nothing.
                ImageSelectUtil.getInstence(this , list -> {
                    try {
                        String path = list.get(0).getPath();
                        if (TextUtils.isEmpty(path))
                            return;
                        mEditor.insertImage(path, "自动回复-图片");
                        // Recorded with an empty value; the compressed path is filled in later
                        // during upload.
                        images.put(path, "");
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }).getSingleImage(true);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // A second tap during a save only shows a "please wait" toast.
                if (isUploading){
                    ToolToast.showToast("正在保存中，请稍等");
                    return;
                }
                String html = mEditor.getHtml();
                log("点击保存，内容是===" + html);
                if (html == null) {
                    ToolToast.showToast("请输入内容");
                    return;
                }
                // Unchanged content closes the screen with no network call.
                if (html.equals(lastHtml)){
                    finish();
                    return;
                }
                // Runs on the UI thread before the worker starts, so the worker sees the map
                // already pruned.
                asyncImage(html);
                // Set before the worker starts, so a quick failure there clears it for good.
                isUploading = true;
                // Compression does file work, so it runs off the UI thread while the loading
                // dialog shows.
                new Thread(){
                    @Override
                    public void run() {
                        uploadImage();
                    }
                }.start();
                showLoadingDialog(R.string.saving,false);
                break;
        }
    }

    /**
     * 同步图片
     *
     * @param html
     */
    private void asyncImage(String html) {
        // Removes tracked images whose path no longer appears in the HTML, for example ones
        // deleted in the editor. With keys /a.jpg and /b.jpg and HTML holding only /a.jpg, /b.jpg
        // is dropped. Paths are collected first and removed after the loop, because calling
        // images.remove while iterating the entry set would throw ConcurrentModificationException.
        Set<Map.Entry<String, String>> entries = images.entrySet();
        Iterator<Map.Entry<String, String>> iterator = entries.iterator();
        List<String> tempPaths = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (!html.contains(entry.getKey())) {
                tempPaths.add(entry.getKey());
            }
        }
        for (String temppath : tempPaths) {
            images.remove(temppath);
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Compresses every remaining image and records its compressed path in the map and in the
        // upload list.
        List<String> paths = new ArrayList<>();
        Set<Map.Entry<String, String>> entries = images.entrySet();
        for (Map.Entry<String, String> imageEntry : entries) {
            String path = imageEntry.getKey();
            File compressImage = null;
            try {
                compressImage = Utils.compressImage(this, path, "kfk_auto_msg_" + System.currentTimeMillis(), 400);
                long size =  compressImage.length();
                log("压缩后图片大小===="+size);
                // Integer division means a second pass runs only at 401 KB or more. 450,000 bytes
                // gives 439, so it is compressed again; 410,000 bytes gives 400 and is kept.
                if (size/1024 > 400){
                    compressImage = Utils.compressImage(this, compressImage.getPath(), "kfk_auto_msg_" + System.currentTimeMillis(), 400);
                }
                paths.add(compressImage.getPath());
                imageEntry.setValue(compressImage.getPath());
            } catch (Exception e) {
                // One failed image stops the whole save; nothing is uploaded and the user is asked
                // to retry.
                isUploading = false;
                e.printStackTrace();
                runOnUiThread(() -> {
                    dismissLoadingDialog();
                    ToolToast.showToast("保存失败，请重试");
                });
                return;
            }
        }
        // With no images the HTML is saved as it is, skipping the upload.
        if (paths.size() > 0) {
            uploadImage(paths);
        } else {
            saveAutoMsg(null);
        }

    }


    /**
     * Builds the HTML to store: each local path is replaced by the server path of the uploaded
     * file whose name ends its compressed path. For example, a compressed file ending
     * kfk_auto_msg_123.jpg is matched to the response entry named kfk_auto_msg_123.jpg. A path
     * with no match keeps its compressed local path. A null bean leaves the HTML unchanged.
     */
    private void saveAutoMsg(AutoMsgImageUploadBean bean) {
        String html = mEditor.getHtml();
        if (bean != null) {
            Set<String> keys = images.keySet();
            for (String key : keys) {
                String value = images.get(key);
                for (int i = 0; i < bean.getData().size(); i++) {
                    if (value.endsWith(bean.getData().get(i).getName())) {
                        value = bean.getData().get(i).getPath();
                        break;
                    }
                }
                if (html.contains(key)) {
                    html = html.replace(key, value);
                }
            }
        }
        log("保存的自动回复消息===" + html);
        saveAutoReply(html);
    }

    private void saveAutoReply(String html) {
        // The last step of a save: success closes the screen, and every outcome clears isUploading
        // so saving can be tried again.
        ApiManager.saveAutoReply(html, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                dismissLoadingDialog();
                runOnUiThread(() -> ToolToast.showToast("保存成功"));
                isUploading = false;
                finish();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dismissLoadingDialog();
                runOnUiThread(() -> ToolToast.showToast("保存失败，请重试"));
                isUploading = false;
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                runOnUiThread(() -> ToolToast.showToast("保存失败，网络异常"));
                dismissLoadingDialog();
                isUploading = false;
            }
        });
    }

    /**
     * 上传图片
     *
     * @param paths
     */
    private void uploadImage(List<String> paths) {
        // On success the response is cast to the upload result and handed to saveAutoMsg; failure
        // ends the save here.
        ApiManager.uploadAutoMsgImage(paths, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                AutoMsgImageUploadBean uploadBean = (AutoMsgImageUploadBean) result;
                saveAutoMsg(uploadBean);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dismissLoadingDialog();
                runOnUiThread(() -> ToolToast.showToast("保存失败，请重试"));
                isUploading = false;
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                runOnUiThread(() -> ToolToast.showToast("保存失败，网络异常"));
                dismissLoadingDialog();
                isUploading = false;
            }
        });
    }

    /**
     * 获取自动回复信息
     */
    private void getAutoReplyMsg() {
        // Only a non-empty stored reply sets lastHtml and the editor content; failures leave the
        // editor empty with no message shown.
        ApiManager.getAutoReplyMsg(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean result) {
                super.onSuccess(result);
                AutoMsgBean bean = (AutoMsgBean) result;
                String auto_reply = bean.getData().getAuto_reply();
                if (!TextUtils.isEmpty(auto_reply)) {
                    lastHtml = auto_reply;
                    mEditor.setHtml(auto_reply);
                    mEditor.focusEditor();
                }else{
                    mEditor.setPlaceholder("请设置自动回复语，买家在进入聊天页面时，系统将自动发送此回复，建议写上联系方式或问题");
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared temp image folder, deleting only the files directly inside it.
        File file = new File(Utils.getTempImagePath());
        if(file.exists()){
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }

    }
}
