/*
 * Shows push messages in a RecyclerView inside a pull frame. initData, pull-down refresh and
 * pull-up load-more all call getPushMsg, which asks ApiManager.pushMsgList for messages keyed by
 * the time field. When time is 0 the adapter's list is replaced; otherwise the result goes to
 * adapter.addData. Pull-up resets time to 0 first, while pull-down keeps the cursor left by the
 * previous success, which is the create time of the item at position 0. Leaving the screen also
 * opens MainActivity when it is not found running.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.adapter.PushMsgAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.PushMsgBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.Utils;
import com.tuyenmonkey.mkloader.MKLoader;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;

public class PushMsgActivity extends BaseActivity {

    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.loading)
    MKLoader loading;
    @Bind(R.id.rotate_header_frame)
    PtrClassicFrameLayout mPtrFrame;

    private PushMsgAdapter adapter;
    /**
     * Cursor sent to pushMsgList. The value 0 means a full reload; any other value is the create
     * time of the adapter's first item after the last success.
     */
    long time = 0;

    @Override
    protected void initWidget(View root) {
        // Binds against the activity's own window rather than root, filling the four fields used
        // below.
        ButterKnife.bind(this);
        adapter = new PushMsgAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Routes the back icon through onBackPressed, so it also gets the MainActivity check.
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                onBackPressed();
            }
        });
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Resetting the cursor makes pull-up reload and replace the whole list rather than
                // add to it.
                time = 0;
                getPushMsg();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Only refresh shows the loader, and each getPushMsg callback hides it again.
                loading.setVisibility(View.VISIBLE);
                getPushMsg();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The check runs against recyclerView instead of the content view passed in, so a
                // pull only starts when the list itself is at its edge.
                return super.checkCanDoLoadMore(frame, recyclerView, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }
        });
        // The footer shown while pulling up is inflated with no parent, and setFooterView attaches
        // it to the frame.
        View v = LayoutInflater.from(this).inflate(R.layout.footer_msg_update, null, false);
        mPtrFrame.setFooterView(v);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_msg;
    }

    @Override
    protected void initData() {
        super.initData();
        getPushMsg();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after finishing, and opens MainActivity when Utils.containsAct does not report it,
        // so leaving this screen lands on the main screen.
        if (!Utils.containsAct("activity.MainActivity")) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    private void getPushMsg() {
        ApiManager.pushMsgList(time, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                PushMsgBean msgBean = (PushMsgBean) bean;
                // A null list is replaced by an empty one, so the sort and the adapter calls below
                // always receive a list.
                if (msgBean.getData() == null) msgBean.setData(new ArrayList<>());
                //按时间升序
                Collections.sort(msgBean.getData(), (pushMsg, t1) -> (int) (pushMsg.getCreate_time() - t1.getCreate_time()));
                // After the ascending sort, the last item is the newest. With 20 messages, the
                // list scrolls to position 19.
                if (time == 0) {
                    adapter.setData(msgBean.getData());
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                } else {
                    adapter.addData(msgBean.getData());
                }
                // Next cursor comes from position 0 after the update (0 while the list is empty).
                time = adapter.getItemCount() > 0 ? adapter.getCreateTime(0) : 0;
                // The loader and refresh indicator stay for one second after success.
                mPtrFrame.postDelayed(() -> {
                    loading.setVisibility(View.GONE);
                    mPtrFrame.refreshComplete();
                }, 1000);
            }

            @Override
            public void onFail(String msg) {
                // Unlike success, a failure ends the indicators at once and leaves time unchanged,
                // so the next pull repeats the same request.
                loading.setVisibility(View.GONE);
                mPtrFrame.refreshComplete();
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                // Network errors clear the indicators the same way before passing on to the base
                // callback.
                loading.setVisibility(View.GONE);
                mPtrFrame.refreshComplete();
                super.onNetWorkError();
            }
        });
    }
}
