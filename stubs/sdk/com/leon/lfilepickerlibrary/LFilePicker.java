// Stand-in for LFilePicker (not served by any registry): only the members this app calls.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

/**
 * Builder that opens LFilePickerActivity for a result; the picked paths come back under
 * Constant.RESULT_INFO.
 */
public class LFilePicker {
    private Activity activity;
    private int requestCode;
    private final Intent options = new Intent();

    public LFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        options.putExtra(LFilePickerActivity.EXTRA_TITLE, title);
        return this;
    }

    /** The stand-in lists names only, so there are no icons to style. */
    public LFilePicker withIconStyle(int style) {
        return this;
    }

    public LFilePicker withMutilyMode(boolean multiple) {
        options.putExtra(LFilePickerActivity.EXTRA_MULTIPLE, multiple);
        return this;
    }

    public LFilePicker withMaxNum(int maxNum) {
        options.putExtra(LFilePickerActivity.EXTRA_MAX_NUM, maxNum);
        return this;
    }

    public LFilePicker withStartPath(String path) {
        options.putExtra(LFilePickerActivity.EXTRA_START_PATH, path);
        return this;
    }

    public LFilePicker withNotFoundBooks(String message) {
        options.putExtra(LFilePickerActivity.EXTRA_NOT_FOUND, message);
        return this;
    }

    /** true picks files, false picks a folder. */
    public LFilePicker withChooseMode(boolean chooseFile) {
        options.putExtra(LFilePickerActivity.EXTRA_CHOOSE_FILE, chooseFile);
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, LFilePickerActivity.class);
        intent.putExtras(options);
        activity.startActivityForResult(intent, requestCode);
    }
}
