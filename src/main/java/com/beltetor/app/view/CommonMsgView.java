/*
 * Shows a list of saved quick-reply messages loaded from the server and lets the user add, edit,
 * delete and drag them to reorder, reporting selections and add/edit requests to an optional
 * CommonMsgEventCallback. init inflates and binds the layout, and initRecyclerView must then run
 * before anything that touches commonMsgAdapter. commonMsgData is the single list shared with the
 * adapter, and server replies change it in place and notify the adapter. Adding or editing content
 * schedules a reload through the handler 200 ms later. A drag records its first and last
 * positions, and on release dragSort gives the moved row a new sort value, sends it to the server
 * and re-sorts the list by descending sort.
 */
package com.beltetor.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.adapter.CommonMsgAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.chatbean.CommonListBean;
import com.beltetor.app.callback.CommonMsgEventCallback;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommonMsgView extends FrameLayout implements Handler.Callback {
    @Bind(R.id.common_msg_list)
    SwipeRecyclerView commonMsgList;
    @Bind(R.id.add_set_msg)
    TextView addSetMsg;
    @Bind(R.id.set_auto_msg)
    ImageButton setAutoMsg;
    @Bind(R.id.auto_msg_layout)
    RelativeLayout autoMsgLayout;
    private Context context;
    /**
     * Mirrors the adapter's edit mode, since it is always taken from setEditModel's return value,
     * and it drives the button text and long-press dragging.
     */
    private boolean isCommonMsgCanDrag = false;
    /**
     * This same instance is passed to the adapter, so reassigning the field would leave the
     * adapter showing a stale list.
     */
    private List<CommonListBean.Data> commonMsgData = new ArrayList<>();
    private CommonMsgAdapter commonMsgAdapter;

    /**
     * Handler(Callback) uses the looper of the thread that constructs the view, so handleMessage
     * runs on that thread.
     */
    private Handler handler = new Handler(this);
    /**
     * Message code that triggers a full reload through commonMsg.
     */
    private final int WHAT_REFRESH_COMMON_LIST = 102;


    /**
     * The callback may stay null, and every use below checks for that first.
     */
    public void setCommonMsgEventCallback(CommonMsgEventCallback commonMsgEventCallback) {
        this.commonMsgEventCallback = commonMsgEventCallback;
    }

    private CommonMsgEventCallback commonMsgEventCallback;


    public CommonMsgView(@NonNull Context context) {
        this(context, null);
    }

    public CommonMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.view_common_msg, null);
        // Binding must come before the listener below, which reads addSetMsg.
        ButterKnife.bind(this, view);
        addView(view);
        // In edit mode the button acts as "done" and leaves edit mode; otherwise it asks the
        // callback to open the add dialog.
        addSetMsg.setOnClickListener(view1 -> {
            if (isCommonMsgCanDrag) {
                isCommonMsgCanDrag = commonMsgAdapter.setEditModel(false);
                addSetMsg.setText(isCommonMsgCanDrag ? "完成" : "+ 添加常用语");
                commonMsgList.setLongPressDragEnabled(isCommonMsgCanDrag);
            } else {
                if (commonMsgEventCallback != null) {
                    // The true flag, empty content and zero id, sort and position mark a new
                    // entry, unlike clickEditIcon, which passes false and the row's real values.
                    commonMsgEventCallback.addSetMsg("新增常用语", true, "", 0, 0, 0);
                }
            }
        });
    }

    /**
     * Clears and refills the same list object that was handed to the adapter, instead of
     * reassigning the field. Retrofit hands the reply to the UI thread; the refresh is posted
     * through the Activity all the same, so context must be an Activity.
     */
    public void commonMsg() {
        ApiManager.getCommonMessages(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // The reply's data is cast to CommonListBean, and that bean's own getData holds
                // the rows.
                CommonListBean commonListBean = (CommonListBean) baseBean.getData();
                commonMsgData.clear();
                commonMsgData.addAll(commonListBean.getData());
                ((Activity) context).runOnUiThread(() -> commonMsgAdapter.notifyDataSetChanged());
            }
        });
    }

    /**
     * Forces edit mode off with the same three steps as the add button's first branch, and it
     * needs initRecyclerView to have run.
     */
    public void hideAutoMsgLayout() {
        isCommonMsgCanDrag = commonMsgAdapter.setEditModel(false);
        addSetMsg.setText(isCommonMsgCanDrag ? "完成" : "+ 添加常用语");
        commonMsgList.setLongPressDragEnabled(isCommonMsgCanDrag);
    }

    private void delCommonMsg(int position) {
        // The id is read when the request is sent, but the row is removed only in onSuccess, so a
        // failed delete leaves the list unchanged.
        ApiManager.delCommonMessage(commonMsgData.get(position).getCommon_message_id(), new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                commonMsgData.remove(position);
                commonMsgAdapter.notifyDataSetChanged();
            }
        });
    }

    public void initRecyclerView() {
        // Swipe-to-dismiss is off, so rows are deleted only through the swipe menu's button.
        commonMsgList.setItemViewSwipeEnabled(false);
        commonMsgList.setLongPressDragEnabled(isCommonMsgCanDrag);
        commonMsgList.setLayoutManager(new LinearLayoutManager(context));
        commonMsgAdapter = new CommonMsgAdapter(commonMsgData, context);
        commonMsgAdapter.setSelectCallback(new CommonMsgAdapter.AutoMessageCallback() {
            @Override
            public void messageSelect(String messageStr, int position) {
                if (commonMsgEventCallback != null) {
                    commonMsgEventCallback.messageSelect(messageStr, position);
                }
            }

            @Override
            public void clickRemoveIcon(CommonMsgAdapter.AutoMsgHolder holder, int position) {
                // Opens the row's right swipe menu, which holds the single delete item built
                // below.
                commonMsgList.smoothOpenRightMenu(position);
            }

            @Override
            public void clickMoveIcon(CommonMsgAdapter.AutoMsgHolder holder, int position) {
                // Lets the move icon start a drag directly, without a long press.
                commonMsgList.startDrag(holder);
            }

            @Override
            public void clickEditIcon(CommonListBean.Data data, int position) {
                if (commonMsgEventCallback != null) {
                    commonMsgEventCallback.addSetMsg("编辑常用语", false, data.getContent(), data.getCommon_message_id(), data.getSort(), position);
                }
            }
        });
        // The same listener is registered again in onViewClicked whenever edit mode turns on.
        commonMsgList.setOnItemMoveListener(mOnItemMoveListener);
        commonMsgList.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            // The menu is closed before acting, so it does not stay open on a row that is about to
            // be removed.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeRecyclerView.RIGHT_DIRECTION) {
                // Only one item is added to the right menu, so index 0 is the delete button.
                if (menuPosition == 0) {
                    delCommonMsg(adapterPosition);
                }
            }
        });
        // Every row gets one red delete item on the right, 60 dp wide and as tall as the row.
        SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackground(R.color.colorFF5B5B)
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setWidth(Utils.dp2px(60f))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);
        };
        commonMsgList.setSwipeMenuCreator(mSwipeMenuCreator);
        commonMsgList.setOnItemStateChangedListener((viewHolder, actionState) -> {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color68EAEAEA));
                // Clearing both positions lets onItemMove capture the first source index of this
                // drag.
                dragFromPosition = -1;
                dragToPosition = -1;
            } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                // onItemMove only moved rows visually, so this refresh snaps the display back to
                // commonMsgData's unchanged order.
                commonMsgAdapter.notifyDataSetChanged();
                Log.e("常用语移动", "initRecyclerView: 松开手指");
                // Both positions still at -1 means no row was crossed, such as a long press
                // without moving, so nothing is sent.
                if (dragFromPosition != -1 && dragToPosition != -1) {
                    dragSort(dragFromPosition, dragToPosition);
                    // The comparator t1 - t0 sorts by descending sort, and since the list itself
                    // was never reordered during the drag, this sort is what moves the row.
                    // Collections.sort is stable, so rows with equal sort keep their existing
                    // order.
                    Collections.sort(commonMsgData, (t0, t1) -> t1.getSort() - t0.getSort());
                    commonMsgAdapter.notifyDataSetChanged();
                }
            }
        });
        commonMsgList.setAdapter(commonMsgAdapter);
    }

    /**
     * 拖拽排序：sort 越大越靠前。
     * 拖到最后一位，值为最后一位的 sort - 5000；
     * 拖到第一位，值为第一位的 sort + 5000；
     * 拖到 A 与 B 之间，值为两者中间值，相差不大于 1 时取 B。
     */
    private void dragSort(int fromIndex, int toIndex) {
        // The last-place case is tested before the first-place one. Example: sorts [30000, 20000,
        // 10000, 0] with toIndex 3 give the moved row -5000, which places it last.
        if (toIndex >= commonMsgData.size() - 1) {
            int b = commonMsgData.get(toIndex).getSort();
            int sort = b - 5000;
            commonMsgData.get(fromIndex).setSort(sort);
            editCommonMsg(commonMsgData.get(fromIndex).getContent(), commonMsgData.get(fromIndex).getCommon_message_id(), sort, fromIndex, false);
        } else if (toIndex <= 0) {
            int b = commonMsgData.get(toIndex).getSort();
            int sort = b + 5000;
            commonMsgData.get(fromIndex).setSort(sort);
            editCommonMsg(commonMsgData.get(fromIndex).getContent(), commonMsgData.get(fromIndex).getCommon_message_id(), sort, fromIndex, false);
        } else if (fromIndex < toIndex) {
            // Moving down lands between the target and the row after it. Example: from 0 to 2 in
            // [30000, 20000, 10000, 0] gives a=10000, b=0 and c=5000, and the re-sort yields
            // [20000, 10000, 5000, 0].
            int a = commonMsgData.get(toIndex).getSort();
            int b = commonMsgData.get(toIndex + 1).getSort();
            int sub = (a - b);
            int c = 0;
            // When the neighbours differ by at most 1, no integer lies strictly between them, so
            // the row takes b's value and ties with it.
            if (sub > 1) {
                c = b + (sub / 2);
            } else {
                c = b;
            }
            commonMsgData.get(fromIndex).setSort(c);
            editCommonMsg(commonMsgData.get(fromIndex).getContent(), commonMsgData.get(fromIndex).getCommon_message_id(), c, fromIndex, false);
        } else {
            // Moving up lands between the row before the target and the target. Example: from 3 to
            // 1 gives a=30000, b=20000 and c=25000, so the row becomes second.
            int a = commonMsgData.get(toIndex - 1).getSort();
            int b = commonMsgData.get(toIndex).getSort();
            int sub = (a - b);
            int c = 0;
            if (sub > 1) {
                c = b + sub / 2;
            } else {
                c = b;
            }
            commonMsgData.get(fromIndex).setSort(c);
            // isUpdate is false because the new sort is already set locally, so no reload is
            // scheduled.
            editCommonMsg(commonMsgData.get(fromIndex).getContent(), commonMsgData.get(fromIndex).getCommon_message_id(), c, fromIndex, false);
        }
    }

    /**
     * Index in commonMsgData where the current drag began, or -1 before any move.
     */
    private int dragFromPosition = -1;
    /**
     * Index of the latest row crossed during the drag, or -1 before any move.
     */
    private int dragToPosition = -1;
    OnItemMoveListener mOnItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // Refusing moves between different view types keeps rows from swapping with headers or
            // other kinds of item.
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }
            // Subtracting the header count turns adapter positions into indices in commonMsgData.
            int fromPosition = srcHolder.getAdapterPosition() - commonMsgList.getHeaderCount();
            int toPosition = targetHolder.getAdapterPosition() - commonMsgList.getHeaderCount();
            Log.e("常用语移动", "onItemMove: fromPosition==" + fromPosition + " , toPosition==" + toPosition);
            // The library reports a drag one step at a time, so only the first source is kept.
            // Example: dragging row 0 to row 2 reports 0→1 and then 1→2, leaving from=0 and to=2.
            if (dragFromPosition == -1) {
                dragFromPosition = fromPosition;
            }
            dragToPosition = toPosition;

            // Only the adapter is told about the move, and commonMsgData keeps its order until the
            // drag ends.
            commonMsgAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            int position = srcHolder.getAdapterPosition();
            int trulyPosition = position - commonMsgList.getHeaderCount();
            // The removal is skipped only when a header exists and the swiped item is adapter
            // position 0.
            if (commonMsgList.getHeaderCount() <= 0 || position != 0) {
                // The row is removed locally only, and no server request is sent here.
                commonMsgData.remove(trulyPosition);
                commonMsgAdapter.notifyItemRemoved(trulyPosition);
                ToolToast.showToast("现在的第" + trulyPosition + "条被删除。");
            }
        }
    };

    public void addCommonMsg(String content) {
        ApiManager.addCommonMessage(content, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                // A placeholder holding only the content appears at the top at once, and the
                // reload 200 ms later replaces it with the server's rows, which carry the id and
                // sort.
                CommonListBean.Data data = new CommonListBean.Data();
                data.setContent(content);
                commonMsgData.add(0, data);
                commonMsgAdapter.notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(WHAT_REFRESH_COMMON_LIST, 200);
            }
        });
    }

    /**
     * isUpdate is true for content edits, which update the local row and then reload; dragSort
     * passes false.
     */
    public void editCommonMsg(String content, int common_message_id, int sort, int position, boolean isUpdate) {
        ApiManager.editCommonMessage(content, common_message_id, sort, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (isUpdate) {
                    commonMsgData.get(position).setContent(content);
                    commonMsgAdapter.notifyDataSetChanged();
                    handler.sendEmptyMessageDelayed(WHAT_REFRESH_COMMON_LIST, 200);
                }
            }
        });
    }

    @OnClick({R.id.set_auto_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.set_auto_msg:
                // Calling setEditModel with no argument returns the adapter's new edit state, and
                // the flag, drag setting and button text all follow that state.
                isCommonMsgCanDrag = commonMsgAdapter.setEditModel();
                commonMsgList.setLongPressDragEnabled(isCommonMsgCanDrag);
                if (isCommonMsgCanDrag) {
                    commonMsgList.setOnItemMoveListener(mOnItemMoveListener);
                }
                addSetMsg.setText(isCommonMsgCanDrag ? "完成" : "+ 添加常用语");
                break;
        }
    }

    public void distory() {
        // Removes this view from the default EventBus.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The reload runs on the handler's thread after the 200 ms delay set in addCommonMsg or
        // editCommonMsg.
        if (msg.what == WHAT_REFRESH_COMMON_LIST) {
            commonMsg();
        }
        return false;
    }
}
