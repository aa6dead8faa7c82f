/*
 * Base for the app's fragments: it keeps the host activity from attach, inflates each view from
 * the layout id a subclass returns, and then calls the subclass's initView and initData in that
 * order. It also holds a URL callback that subclasses may invoke, a log helper tagged with the
 * concrete class, and one loading dialog that dismisses itself when its countdown runs out.
 */
package com.beltetor.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltetor.app.R;
import com.beltetor.app.callback.WebUrlCallback;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.ProgressDialogBuilder;

public abstract class BaseFragment extends Fragment {

    /**
     * Set by the owner through setCallback and null until then, so subclasses check it before use.
     */
    protected WebUrlCallback callback;

    public void setCallback(WebUrlCallback callback) {
        this.callback = callback;
    }

    private Context mActivity;

    Dialog loadDialog;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as a Context and cast back to Activity by getmActivity; it stays null until attach.
        mActivity = activity;
    }

    public Activity getmActivity() {
        return ((Activity) mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView runs before initData, so initData may use the views a subclass binds there.
        // Both run again whenever the view is recreated.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * 获取布局id
     */
    public abstract int getLayoutId();

    /**
     * 初始化 view
     */
    public abstract void initView(View view);

    /**
     * 初始化数据
     */
    public void initData() {
    }

    protected void log(String msg) {
        // Uses the runtime class name, so each subclass logs under its own tag.
        Utils.log(getClass().getName(), msg);
    }


    public void showLoadingDialog(String msg, boolean cancelable) {
        // 圈圈进度条
        loadDialog = new ProgressDialogBuilder(getActivity(), R.layout.inflate_progressdialog, 0.5f)
                .setMessage(msg).setDialogAnimation(R.style.DialogAnimation)
                .setOnProgressTimingListener(60, new ProgressDialogBuilder.onProgressTimingListener() {
                    @Override
                    public void onProgressTick(CountDownTimer countDownTimer, Dialog progressDialog,
                                               TextView mTv_message, Long millisUntilFinished) {
                        // Once the dialog is no longer showing, the countdown stops itself instead
                        // of ticking to the end.
                        if (!progressDialog.isShowing()) {
                            countDownTimer.cancel();
                        }
                    }

                    @Override
                    public void onProgressOutTime(Dialog mProgressDialog, TextView mTv_message) {
                        mProgressDialog.dismiss();
                    }
                }).create();
        loadDialog.setCancelable(true);
        loadDialog.setCanceledOnTouchOutside(cancelable);
        loadDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
