/*
 * Shows the signed-in user's orders as a paged, searchable list, with a keyword box, a search-type
 * picker, a date range, a slide-in filter panel, and a multi-select bar for exporting or totalling
 * chosen orders. Search paths that start over set page to 0 and then call queryOrder, which builds
 * its request from getParams plus the keyword and page number; setResultData then replaces or
 * appends adapter rows. The filter state lives in the String fields and is shared by queries, the
 * filter panel, export and calculation, while selectModel and totalOrder drive the selected-count
 * labels. initView must run first: it binds views, registers with EventBus, wires every listener
 * and issues the first query, and onDestroyView undoes the binding and registration.
 */
package com.beltetor.app.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.util.ConvertUtils;

import com.cjj.LoadingView;
import com.beltetor.app.R;
import com.beltetor.app.activity.CardListActivity;
import com.beltetor.app.adapter.OrderListAdapter;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CalcOrdersBean;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.bean.OrderListNewBean;
import com.beltetor.app.callback.FileDownloadCallback;
import com.beltetor.app.callback.SearchResultAdpaterCallback;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.OrderScreenView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OrderListFragment extends BaseFragment {

    @Bind(R.id.search_bt)
    TextView searchBt;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.search_type_btn)
    TextView searchTypeBtn;
    @Bind(R.id.mul_select_btn)
    TextView mulSelectBtn;
    @Bind(R.id.input_et)
    EditText inputEt;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.progress)
    LoadingView progress;
    @Bind(R.id.clear)
    ImageButton clear;
    @Bind(R.id.bottom_layout)
    RelativeLayout bottomLayout;
    @Bind(R.id.check_all_btn)
    TextView checkAllBtn;
    @Bind(R.id.check_page_btn)
    TextView checkPageBtn;
    @Bind(R.id.export_info)
    TextView exportInfo;
    @Bind(R.id.get_order_data)
    TextView getOrderData;
    @Bind(R.id.empty_view)
    TextView emptyView;
    @Bind(R.id.refresh)
    SmartRefreshLayout refresh;
    @Bind(R.id.my_order_btn)
    TextView myOrderBtn;
    @Bind(R.id.my_order_line)
    View myOrderLine;
    @Bind(R.id.pxory_order_btn)
    TextView pxoryOrderBtn;
    @Bind(R.id.proxy_order_line)
    View proxyOrderLine;
    @Bind(R.id.screen_btn)
    TextView screenBtn;
    @Bind(R.id.start_time_tv)
    TextView startTimeTv;
    @Bind(R.id.bottom_line)
    View bottomLine;
    @Bind(R.id.end_time_tv)
    TextView endTimeTv;
    @Bind(R.id.slide_view)
    OrderScreenView slideView;
    @Bind(R.id.slide_layout)
    LinearLayout slideLayout;
    @Bind(R.id.container)
    RelativeLayout container;

    /**
     * Created in initView before the first query. The listeners and callbacks below all read it,
     * and none of them can fire before initView has assigned it.
     */
    OrderListAdapter adapter;
    /**
     * Number of the last page requested, not received: queryOrder increments it before sending, so
     * 0 means the next call asks for page 1. Each fresh search sets it back to 0 first.
     */
    private int page = 0;
    /**
     * last_page from the most recent reply. It stays 0 until the first reply arrives, and 0 turns
     * off queryOrder's end-of-list check.
     */
    private int totalPage = 0;
    /**
     * Holds the card-password dialog built by showTipsDialog; each call replaces it.
     */
    AlertDialog dialog;
    //订单选择模式
    private int selectModel = 0; //0:未选择  1:全选  2：选中当前页数据
    //总订单数量
    private int totalOrder = 0;
    /**
     * Set to excel each time showExportOrderAlert opens, and switched between excel and txt by
     * that dialog's two buttons; the value is sent as the export parameter.
     */
    private String exportType = "excel";//导出类型 excel,txt
    //订单搜索条件数据缓存
    private String type = "1";//搜索方式 1订单编号 2商品名称 3联系方式 4卡号卡密 5订单总价 6优惠券名 7商品数量
    /**
     * Like type above, these filter fields hold empty strings rather than null: the filter
     * callback maps null to "", so getParams never puts a null value into a request map.
     */
    private String cate_id = ""; //商品分类id
    private String product_id = ""; //商品id
    /**
     * Changed by selectMyOrderTab and selectProxyOrderTab and reset in loginSuccess; sent as mode
     * in list, export and calculation requests.
     */
    private String mode = "1";  //1：我的订单 2：代理订单
    /**
     * selectTime splits these with split("-") and parses three integers, so each must stay either
     * empty or three dash-separated numbers; only the date picker callback writes a non-empty
     * value.
     */
    private String start_date = ""; //起始时间  格式yyyy-MM-dd
    private String end_date = "";  //结束时间  格式yyyy-MM-dd
    /**
     * Starts at "1", so the very first query already filters on it; loginSuccess restores "1" as
     * well.
     */
    private String zfzt = "1"; //订单状态
    private String zflx = "";  //支付方式
    private String proxy_grade_id = ""; //上下级订单选择
    private String proxy_bind_id = "";  //绑定代理用户条件选中
    private String isHelp = "";  //是否为导购订单

    public static OrderListFragment newInstance() {
        return new OrderListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void initView(View view) {
        // Must come first: every bound field used below is null until this runs.
        ButterKnife.bind(this, view);
        //设置顶部布局状态栏高度
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The top margin equals the status bar height reported by UiUtil, so container's content
        // starts just below the bar.
        layoutParams.topMargin = UiUtil.getStatusBarHeight(getmActivity());
        container.setLayoutParams(layoutParams);
        // Pairs with the unregister in onDestroyView; loginSuccess and loginOut receive String
        // events only while the view exists.
        EventBus.getDefault().register(this);
        //侧滑筛选条件回调
        slideView.setSelectCallback(new OrderScreenView.SelectDataCallback() {
            // Null arguments become empty strings, so getParams never sends null. page goes back
            // to 0, so queryOrder asks for page 1 and setResultData replaces the list instead of
            // appending.
            @Override
            public void selectData(String status, String payType, String cateId, String productId, String gradeId, String bindId, String help) {
                zfzt = status == null ? "" : status;
                zflx = payType == null ? "" : payType;
                cate_id = cateId == null ? "" : cateId;
                product_id = productId == null ? "" : productId;
                proxy_grade_id=gradeId==null?"":gradeId;
                proxy_bind_id=bindId==null?"":bindId;
                isHelp= TextUtils.isEmpty(help)?"":help;
                page = 0;
                //搜索更新数据
                String kw = inputEt.getText().toString().trim();
                queryOrder(kw, true);
            }

            @Override
            public void viewClose() {
                // Slides the panel out to the right by its own width; slideLayoutAnim hides the
                // panel and its background once the animation ends.
                slideLayoutAnim(false, slideView, slideView.getWidth());
            }
        });
        //侧滑筛选背景点击隐藏
        slideLayout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A tap on the background outside the panel closes it in the same way as
                // viewClose, and also calls slideView.close.
                slideLayoutAnim(false, slideView, slideView.getWidth());
                slideView.close();
            }
        });
        //全选
        checkAllBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Mode 1 counts every matching order on the server, so the label is totalOrder
                // minus getSelectCount(false). With totalOrder 120 and getSelectCount(false)
                // returning 3, it reads 导出订单信息(117).
                selectModel = 1;
                adapter.checkAll();
                checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_sel, 0, 0, 0);
                checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
                int selectCount = totalOrder - adapter.getSelectCount(false);
                exportInfo.setText("导出订单信息(" + selectCount + ")");
                getOrderData.setText("计算订单数据(" + selectCount + ")");
            }
        });
        //选择当页数据
        checkPageBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Mode 2 counts only loaded rows: getItemCount minus getSelectCount(false). For
                // example, 40 loaded rows with getSelectCount(false) returning 0 give 40, whatever
                // totalOrder is.
                selectModel = 2;
                adapter.checkAll();
                checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
                checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_sel, 0, 0, 0);
                int selectCount = adapter.getItemCount() - adapter.getSelectCount(false);
                exportInfo.setText("导出订单信息(" + selectCount + ")");
                getOrderData.setText("计算订单数据(" + selectCount + ")");
            }
        });
        //导出订单信息
        exportInfo.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Both export and calculate require a nonzero getSelectCount(true) before anything
                // is sent.
                int checkCount = adapter.getSelectCount(true);
                if (checkCount > 0) {
                    //导出订单
                    showExportOrderAlert();
                } else {
                    ToolToast.showToast("请勾选您要操作的订单");
                }
            }
        });
        //计算订单信息
        getOrderData.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                int checkCount = adapter.getSelectCount(true);
                if (checkCount > 0) {
                    //计算订单信息
                    calcOrdersInfo();
                } else {
                    ToolToast.showToast("请勾选您要操作的订单");
                }
            }
        });
        //搜索类型选择
        searchTypeBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                searchType();
            }
        });
        //条件筛选侧滑view
        screenBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                //侧滑布局显示
                slideLayout.setVisibility(View.VISIBLE);
                //更新侧滑view数据
                slideView.getData(getParams());
                // The panel is made visible and given the current filters from getParams, then
                // slides in from the right, starting one width off-screen.
                slideLayoutAnim(true, slideView, slideView.getWidth());
            }
        });
        //开始时间选择
        startTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // true edits start_date and false edits end_date; selectTime limits each picker by
                // the value of the other end.
                selectTime(true);
            }
        });
        //结束时间选择
        endTimeTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectTime(false);
            }
        });
        //搜索触发
        searchBt.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String kw = inputEt.getText().toString().trim();
                // The search paths set page to 0 before queryOrder, so the request is for page 1
                // and the list is replaced.
                page = 0;
                queryOrder(kw, true);
            }
        });
        // Returns true for every editor action, so the keyboard action is always consumed; only
        // the search action runs a query.
        inputEt.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String kw = inputEt.getText().toString().trim();
                page = 0;
                queryOrder(kw, true);
            }
            return true;
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds text.
                if (!TextUtils.isEmpty(s)) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Clearing the box changes only the text; it does not run a new query.
                inputEt.setText("");
            }
        });
        refresh.setEnableAutoLoadMore(true);//开启自动加载功能（非必须）
        // Pull-to-refresh starts over from page 1 without the full-screen spinner, because
        // isLoading is false; finishLoadMore is given a 1000 ms delay.
        refresh.setOnRefreshListener(refreshlayout -> {
            refresh.finishLoadMore(1000);
            page = 0;
            //重置加载条目为第一页
            queryOrder(inputEt.getText().toString().trim(), false);
        });
        // Load-more leaves page as it is, so queryOrder asks for page + 1. Once page reaches
        // totalPage, queryOrder returns without sending a request.
        refresh.setOnLoadMoreListener(refreshlayout -> {
            refresh.finishLoadMore(1000);
            queryOrder(inputEt.getText().toString().trim(), false);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        // Row events come back through this callback; positions index the adapter's rows at the
        // time of the event.
        adapter = new OrderListAdapter(getmActivity(), new SearchResultAdpaterCallback() {
            @Override
            public void showCardWithPwd(int position, boolean isShowCard) {
                // When isShowCard is true, a password dialog comes first; otherwise cards are
                // fetched straight away with an empty password.
                if (isShowCard) {
                    //商品卡密需要输入密码 弹窗处理
                    showTipsDialog(position);
                } else {
                    queryCards(adapter.getItem(position).getOrder_num(), "");
                }
            }

            @Override
            public void changeCard(int position) {
                showChangeCard(adapter.getItem(position).getOrder_num());
            }

            // Keeps the bottom-bar icons and counts in step with single-row taps. Checking the
            // last unchecked row lights the icon of the active mode, and the page icon whenever
            // selectModel is not 1. Unchecking any row clears the icon of mode 1 or mode 2.
            @Override
            public void clickCheck(boolean isCheck) {
                //计算选中条目数量
                if (isCheck) {
                    //判断是否全选
                    if (adapter.getSelectCount(true) == adapter.getItemCount()) {
                        //判断是否为全选模式
                        if (selectModel == 1) {
                            checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_sel, 0, 0, 0);
                        } else {
                            checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_sel, 0, 0, 0);
                        }
                    }
                } else {
                    if (selectModel == 2) {
                        checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
                    } else {
                        if (selectModel == 1) {
                            checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
                        }
                    }
                }
                //根据选择结果更新选中订单数量
                int selectCount = 0;
                // These are the same three formulas used elsewhere: mode 1 starts from totalOrder,
                // mode 2 from the loaded row count, and mode 0 counts only the checked rows.
                if (selectModel == 1) {
                    selectCount = totalOrder - adapter.getSelectCount(false);
                } else if (selectModel == 2) {
                    selectCount = adapter.getItemCount() - adapter.getSelectCount(false);
                } else {
                    selectCount = adapter.getSelectCount(true);
                }
                exportInfo.setText("导出订单信息(" + selectCount + ")");
                getOrderData.setText("计算订单数据(" + selectCount + ")");
            }

            @Override
            public void clickLayout() {
                // Any tap on a row closes the soft keyboard.
                hideInput(inputEt);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // The keyboard is hidden as soon as the list starts to move, for both dragging and
                // settling.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    hideInput(inputEt);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        //选择代理列表/我的订单
        myOrderBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Switching tabs changes mode, leaves check mode if the bottom bar is showing, and
                // then reloads from page 1.
                selectMyOrderTab();
                page = 0;
                queryOrder(inputEt.getText().toString().trim(),true);
            }
        });
        pxoryOrderBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                selectProxyOrderTab();
                page = 0;
                queryOrder(inputEt.getText().toString().trim(),true);
            }
        });
        //多选导出订单
        //列表多选模式切换
        mulSelectBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Leaving check mode also resets selectModel to 0, removes the counts from the
                // button labels and clears both mode icons. Entering check mode does not change
                // selectModel.
                if (adapter.getCheckModel()) {//可多选
                    adapter.setCheckModel(false);
                    mulSelectBtn.setText("多选");
                    mulSelectBtn.setTextColor(Color.parseColor("#ffffff"));
                    mulSelectBtn.setBackgroundResource(R.drawable.order_list_more_select_btn_bg);
                    selectModel = 0;
                    //底部弹出布局消失
                    bottomLayoutAnim(false, bottomLayout, bottomLayout.getHeight());
                    //选择数量恢复编号
                    exportInfo.setText("导出订单信息");
                    getOrderData.setText("计算订单数据");
                    //选中模式恢复
                    checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
                    checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
                } else {
                    adapter.setCheckModel(true);
                    mulSelectBtn.setText("取消");
                    mulSelectBtn.setTextColor(Color.parseColor("#4F4F4F"));
                    mulSelectBtn.setBackgroundResource(R.drawable.order_list_more_select_cancel_btn_bg);
                    // Slides the bar up from one bar height below its resting place;
                    // bottomLayoutAnim makes it visible when the animation starts.
                    bottomLayoutAnim(true, bottomLayout, bottomLayout.getHeight());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load happens here, after the adapter is attached, so setResultData has an
        // adapter to fill.
        page = 0;
        queryOrder(inputEt.getText().toString().trim(), true);
    }

    /**
     * Lets the user replace the cards of one order. The input starts disabled, is enabled and
     * shown while the switch is on, and is hidden and disabled when the switch is turned off. The
     * local inputEt hides the fragment's search box field inside this method.
     */
    private void showChangeCard(String order_num) {
        View view = LayoutInflater.from(getmActivity()).inflate(R.layout.dialog_change_card, null, false);
        EditText inputEt = view.findViewById(R.id.input_et);
        Switch aSwitch = view.findViewById(R.id._switch);
        aSwitch.setChecked(false);
        inputEt.setEnabled(false);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView confirm = view.findViewById(R.id.confirm);
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(getmActivity(), R.style.DialogStyle)
                .setView(view).create();
        alertDialog.show();
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                inputEt.setEnabled(true);
                inputEt.setVisibility(View.VISIBLE);
            } else {
                inputEt.setVisibility(View.GONE);
                inputEt.setEnabled(false);
            }
        });
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                alertDialog.dismiss();
            }
        });
        confirm.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String newCard = inputEt.getText().toString().trim();
                // With the switch off, num is sent as an empty string whatever the box holds; the
                // dialog closes without waiting for the reply.
                changeCards(order_num,!aSwitch.isChecked() ? "":newCard);
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Only success is overridden here, and it shows a toast; other outcomes go to
     * AbsHttpCallback's own methods.
     */
    private void changeCards(String orderNum, String newCard) {
        Map<String,String> params=new HashMap<>();
        params.put("order_num",orderNum);
        params.put("num",newCard);
        ApiManager.changeCards(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                ToolToast.showToast("更换成功");
            }
        });
    }

    /**
     * Styles the my-orders tab as active and sets mode "1"; if the bottom bar is visible, it also
     * performs the same reset as leaving check mode. It does not query; callers do that.
     */
    private void selectMyOrderTab(){
        myOrderBtn.setTextColor(getResources().getColor(R.color.colorAccent));
        myOrderBtn.getPaint().setFakeBoldText(true);
        myOrderLine.setVisibility(View.VISIBLE);
        proxyOrderLine.setVisibility(View.INVISIBLE);
        pxoryOrderBtn.setTextColor(getResources().getColor(R.color.color4F4F4F));
        pxoryOrderBtn.getPaint().setFakeBoldText(false);
        mode = "1";
        //判断多选布局是否显示
        if(bottomLayout.getVisibility()==View.VISIBLE){
            adapter.setCheckModel(false);
            mulSelectBtn.setText("多选");
            mulSelectBtn.setTextColor(Color.parseColor("#ffffff"));
            mulSelectBtn.setBackgroundResource(R.drawable.order_list_more_select_btn_bg);
            selectModel = 0;
            //底部弹出布局消失
            bottomLayoutAnim(false, bottomLayout, bottomLayout.getHeight());
            //选择数量恢复编号
            exportInfo.setText("导出订单信息");
            getOrderData.setText("计算订单数据");
            //选中模式恢复
            checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
            checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
        }
    }

    /**
     * Mirror of selectMyOrderTab for mode "2", with the two tabs' styles swapped.
     */
    private void selectProxyOrderTab(){
        myOrderBtn.setTextColor(getResources().getColor(R.color.color4F4F4F));
        myOrderBtn.getPaint().setFakeBoldText(false);
        myOrderLine.setVisibility(View.INVISIBLE);
        proxyOrderLine.setVisibility(View.VISIBLE);
        pxoryOrderBtn.setTextColor(getResources().getColor(R.color.colorAccent));
        pxoryOrderBtn.getPaint().setFakeBoldText(true);
        mode  = "2";
        //判断多选布局是否显示
        if(bottomLayout.getVisibility()==View.VISIBLE){
            adapter.setCheckModel(false);
            mulSelectBtn.setText("多选");
            mulSelectBtn.setTextColor(Color.parseColor("#ffffff"));
            mulSelectBtn.setBackgroundResource(R.drawable.order_list_more_select_btn_bg);
            selectModel = 0;
            //底部弹出布局消失
            bottomLayoutAnim(false, bottomLayout, bottomLayout.getHeight());
            //选择数量恢复编号
            exportInfo.setText("导出订单信息");
            getOrderData.setText("计算订单数据");
            //选中模式恢复
            checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
            checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
        }
    }

    //选择起始和截至时间
    private void selectTime(boolean isStart) {
        // Picks one end of the date range. The picker's range and its preselected day come from
        // the stored value of this end or of the other end, or from today when they are empty. Any
        // exception, including a parse failure on a stored date, is caught and printed, and then
        // no picker is shown.
        try {
            final Calendar c = Calendar.getInstance();
            c.setTime(new Date(System.currentTimeMillis()));
            int year;
            int month;
            int day;
            if (isStart) {
                if (!TextUtils.isEmpty(start_date)) {
                    int startYear = Integer.parseInt(start_date.split("-")[0]);
                    int startMonth = Integer.parseInt(start_date.split("-")[1]);
                    int startDay = Integer.parseInt(start_date.split("-")[2]);
                    year = startYear;
                    month = startMonth;
                    day = startDay;
                } else {
                    year = c.get(Calendar.YEAR); // 获取当前年份
                    // Calendar.MONTH counts from 0, so January reads 0; the + 1 gives the 1-based
                    // month that the picker and the stored strings use.
                    month = c.get(Calendar.MONTH) + 1;// 获取当前月份
                    day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码

                }
            } else {
                if (!TextUtils.isEmpty(end_date)) {
                    int endYear = Integer.parseInt(end_date.split("-")[0]);
                    int endMonth = Integer.parseInt(end_date.split("-")[1]);
                    int endDay = Integer.parseInt(end_date.split("-")[2]);
                    year = endYear;
                    month = endMonth;
                    day = endDay;
                } else {
                    year = c.get(Calendar.YEAR); // 获取当前年份
                    month = c.get(Calendar.MONTH) + 1;// 获取当前月份
                    day = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
                }
            }
            final DatePicker picker = new DatePicker(getmActivity());
            picker.setCanceledOnTouchOutside(true);
            picker.setUseWeight(true);
            picker.setTopPadding(ConvertUtils.toPx(getmActivity(), 10));
            if (isStart) {
                // Start picker: the earliest day is the fixed literal, and the latest is the
                // stored end date or else today, so a start after the end cannot be picked.
                picker.setRangeStart(2009, 1, 1);//开始时间
                if (!TextUtils.isEmpty(end_date)) {
                    int endYear = Integer.parseInt(end_date.split("-")[0]);
                    int endMonth = Integer.parseInt(end_date.split("-")[1]);
                    int endDay = Integer.parseInt(end_date.split("-")[2]);
                    picker.setRangeEnd(endYear, endMonth, endDay);//结束时间
                    // Compares year, then month, then day. A preselected start later than the end
                    // moves to the end date; for example, start month 5 against end month 4 in the
                    // same year selects the end date.
                    if ((year > endYear) || (year == endYear && month > endMonth) || (year == endYear && month == endMonth && day > endDay)) {
                        picker.setSelectedItem(endYear, endMonth, endDay);
                    } else {
                        picker.setSelectedItem(year, month, day);
                    }
                } else {
                    picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));//结束时间
                    if ((year > c.get(Calendar.YEAR)) || (year == c.get(Calendar.YEAR) && month > c.get(Calendar.MONTH) + 1)
                            || (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) + 1 && day > c.get(Calendar.DAY_OF_MONTH))) {
                        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    } else {
                        picker.setSelectedItem(year, month, day);
                    }
                }
            } else {
                // End picker: the latest day is always today, and the earliest is the stored start
                // date or else the fixed literal.
                picker.setRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));//结束时间
                if (!TextUtils.isEmpty(start_date)) {
                    int startYear = Integer.parseInt(start_date.split("-")[0]);
                    int startMonth = Integer.parseInt(start_date.split("-")[1]);
                    int startDay = Integer.parseInt(start_date.split("-")[2]);
                    picker.setRangeStart(startYear, startMonth, startDay);//开始时间
                    // A preselected end earlier than the start moves to the start date, using the
                    // same field-by-field compare.
                    if ((year < startYear) || (year == startYear && month < startMonth) || (year == startYear && month == startMonth && day < startDay)) {
                        picker.setSelectedItem(startYear, startMonth, startDay);
                    } else {
                        picker.setSelectedItem(year, month, day);
                    }
                } else {
                    picker.setRangeStart(2009, 1, 1);//开始时间
                    if ((year > c.get(Calendar.YEAR)) || (year == c.get(Calendar.YEAR) && month > c.get(Calendar.MONTH) + 1)
                            || (year == c.get(Calendar.YEAR) && month == c.get(Calendar.MONTH) + 1 && day > c.get(Calendar.DAY_OF_MONTH))) {
                        picker.setSelectedItem(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
                    } else {
                        picker.setSelectedItem(year, month, day);
                    }
                }
            }
            picker.setResetWhileWheel(false);
            picker.setDividerRatio(0.0f);
            picker.setTopLineColor(Color.parseColor("#f4f4f4"));
            picker.setDividerColor(Color.parseColor("#f4f4f4"));
            picker.setTextSize(16);
            picker.setOffset(4);
            picker.setCancelTextColor(Color.parseColor("#000000"));
            picker.setSubmitTextColor(Color.parseColor("#000000"));
            picker.setTextColor(Color.parseColor("#2c68fe"));
            picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                // Stores the picked day as y-m-d built from the picker's strings. It queries only
                // when both ends are set or both are empty, so choosing just one end waits for the
                // other.
                @Override
                public void onDatePicked(String y, String m, String d) {
                    log(y + "-" + m + "-" + d);
                    if (isStart) {
                        start_date = y + "-" + m + "-" + d;
                        startTimeTv.setText("开始:" + start_date);
                    } else {
                        end_date = y + "-" + m + "-" + d;
                        endTimeTv.setText("结束:" + end_date);
                    }
                    if ((!TextUtils.isEmpty(start_date) && !TextUtils.isEmpty(end_date))
                            || (TextUtils.isEmpty(start_date) && TextUtils.isEmpty(end_date))) {
                        page = 0;
                        queryOrder(inputEt.getText().toString().trim(), true);
                    }
                }

            });
            // show runs before the cancel button is retitled and given a new listener, which
            // replaces the button's earlier click handling with the reset below.
            picker.show();
            //触发重置数据并刷新列表
            picker.getCancelButton().setText("重置");
            picker.getCancelButton().setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    // Reset clears only this end, and the list reloads only when that leaves both
                    // ends empty.
                    if (isStart) {
                        start_date = "";
                        startTimeTv.setText("开始日期");
                    } else {
                        end_date = "";
                        endTimeTv.setText("结束日期");
                    }
                    if (TextUtils.isEmpty(start_date) && TextUtils.isEmpty(end_date)) {
                        page = 0;
                        queryOrder(inputEt.getText().toString().trim(), true);
                    }
                    picker.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //搜索方式选择
    private void searchType() {
        // The option order must match the type codes: indexes 0 to 6 map to type "1" to "7"
        // through index + 1, and setSelectedIndex reverses it, so type "2" preselects index 1.
        OptionPicker picker = new OptionPicker(getmActivity(), new String[]{
                "订单编号",
                "商品名称",
                "联系方式",
                "卡号卡密",
                "订单总价",
                "优惠券名",
                "商品数量"
        });
        picker.setCanceledOnTouchOutside(true);
        picker.setDividerRatio(0);
        picker.setShadowColor(Color.parseColor("#2c68fe"), 10);
        picker.setOffset(4);
        picker.setSelectedIndex(Integer.parseInt(type) - 1);
        picker.setCycleDisable(true);
        picker.setTopLineColor(Color.parseColor("#f4f4f4"));
        picker.setDividerColor(Color.parseColor("#f4f4f4"));
        picker.setCancelTextColor(Color.parseColor("#000000"));
        picker.setSubmitTextColor(Color.parseColor("#2c68fe"));
        picker.setTextColor(Color.parseColor("#2c68fe"));
        picker.setTextSize(16);
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                log("index=" + index + ", item=" + item);
                inputEt.setHint("请输入" + item);
                searchTypeBtn.setText(item);
                type = String.valueOf(index + 1);
                // For order-number search, clipboard text starting with kfk or KFK fills an empty
                // box. Switching to any other type clears a box whose text starts with that
                // prefix.
                String text = Utils.getClipOrderText(getmActivity());
                String inputText = inputEt.getText().toString().trim();
                if ("1".equals(type)) {
                    if (!TextUtils.isEmpty(text) && (text.startsWith("kfk") || text.startsWith("KFK"))) {
                        if (TextUtils.isEmpty(inputText)) {
                            inputEt.setText(text);
                        }
                    }
                } else {
                    if (inputText.startsWith("kfk") || inputText.startsWith("KFK")) {
                        inputEt.setText("");
                    }
                }
                // Queries only if something is left to search; changing the type on an empty box
                // only changes the hint.
                if (!TextUtils.isEmpty(inputEt.getText().toString().trim())) {
                    page = 0;
                    queryOrder(inputEt.getText().toString().trim(), true);
                }
            }
        });
        picker.show();
    }

    /**
     * 设置数据显示
     **/
    private void setResultData(OrderListNewBean bean) {
        // In check mode with selectModel 1 or 2, each incoming row is marked checked before it
        // reaches the adapter, so pages loaded later join the selection.
        if (adapter.getCheckModel()) { //可操作
            List<OrderListNewBean.SubData> data = bean.getData().getData();
            for (OrderListNewBean.SubData subData : data) {
                //当前选择结果为全选或者当前页 则之后所有页的数据都为选择状态
                if (selectModel == 1) {
                    subData.setCheck(true);
                } else if (selectModel == 2) {
                    subData.setCheck(true);
                }
            }
        }

        // totalPage is refreshed from every reply, and it is what stops load-more in queryOrder.
        totalPage = bean.getData().getLast_page();
        // Page 1 replaces the list and is the only place where totalOrder and the empty view
        // change; later pages are appended.
        if (bean.getData().getCurrent_page() == 1) {
            adapter.setData(bean.getData().getData());
            totalOrder = bean.getData().getTotal();
            if (bean.getData().getData().size() <= 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        } else {
            adapter.addData(bean.getData().getData());
        }

        //更新选中数量
        if (selectModel == 1) {
            // Counts are recomputed after rows change, because both formulas depend on loaded
            // rows; mode 0 labels are left as they were. The page label below shows loaded rows
            // and the page number, so two pages of 20 rows give 选中当前40条(2页).
            int selectCount = totalOrder - adapter.getSelectCount(false);
            exportInfo.setText("导出订单信息(" + selectCount + ")");
            getOrderData.setText("计算订单数据(" + selectCount + ")");
        } else if (selectModel == 2) {
            int selectCount = adapter.getItemCount() - adapter.getSelectCount(false);
            exportInfo.setText("导出订单信息(" + selectCount + ")");
            getOrderData.setText("计算订单数据(" + selectCount + ")");
        }
        //更新选择当页数量
        checkPageBtn.setText("选中当前" + adapter.getItemCount() + "条(" + page + "页)");
        recyclerView.setVisibility(View.VISIBLE);
    }

    //卡面信息分享自动搜索
    public void autoSearch(String orderNum){
        // Fills the box and runs the search from page 1.
        inputEt.setText(orderNum);
        // The search uses whatever type is currently selected; it is not switched to order number
        // here.
        page = 0;
        queryOrder(orderNum, true);
    }

    /**
     * Restores the search and filter fields listed here to their starting values, refreshes the
     * filter panel and loads page 1. selectMyOrderTab also sets mode "1" and leaves check mode if
     * the bar is showing. event must not be null, because equals is called on it.
     */
    @Subscribe
    public void loginSuccess(String event) {
        if (event.equals("msg_login_success")) {
            page = 0;
            start_date = "";
            startTimeTv.setText("开始日期");
            end_date = "";
            endTimeTv.setText("结束日期");
            inputEt.setText("");
            type = "1";
            searchTypeBtn.setText("订单编号");
            cate_id = "";
            product_id = "";
            mode = "1";
            selectMyOrderTab();
            start_date = "";
            end_date = "";
            zfzt = "1";
            zflx = "";
            proxy_grade_id="";
            proxy_bind_id="";
            // The panel is refilled with the reset values, so it shows the same choices the next
            // query uses.
            slideView.getData(getParams());
            queryOrder(inputEt.getText().toString().trim(), true);
        }
    }

    @Subscribe
    public void loginOut(String event) {
        // On logout only check mode and the bottom bar are reset; the loaded rows stay until the
        // next query.
        if (event.equals("msg_unlogin")) {
            adapter.setCheckModel(false);
            mulSelectBtn.setText("多选");
            mulSelectBtn.setTextColor(Color.parseColor("#ffffff"));
            mulSelectBtn.setBackgroundResource(R.drawable.order_list_more_select_btn_bg);
            selectModel = 0;
            //底部弹出布局消失
            bottomLayoutAnim(false, bottomLayout, bottomLayout.getHeight());
            //选择数量恢复编号
            exportInfo.setText("导出订单信息");
            getOrderData.setText("计算订单数据");
            //选中模式恢复
            checkAllBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
            checkPageBtn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.order_list_bottom_nor, 0, 0, 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so non-empty text returned by Utils.getClipOrderText replaces
        // whatever is in the search box.
        checkClipOrderText();
        // inputEt is null once ButterKnife.unbind has run in onDestroyView.
        if (inputEt != null) {
            inputEt.clearFocus();
        }
    }

    public void checkClipOrderText() {
        /*获取剪贴板内容*/
        try {
            // Exceptions here are caught and printed, and the box keeps its text.
            String textStr = Utils.getClipOrderText(getmActivity());
            if (!TextUtils.isEmpty(textStr)) {
                inputEt.setText(textStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the cards of one order behind a loading dialog and opens CardListActivity with them.
     * pwd is passed through unchanged and is empty when no password was asked for. Success,
     * failure and network error all dismiss the dialog.
     */
    private void queryCards(String orderNum, String pwd) {
        showLoadingDialog("请稍候···", false);
        ApiManager.getCards(orderNum, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                dismissLoadingDialog();
                // The activity start is posted to the UI thread; bean is cast to CardsBean, so
                // this request must answer with that type.
                getmActivity().runOnUiThread(() -> {
                    CardsBean cardsBean = (CardsBean) bean;
                    CardListActivity.startCardListActivity(getmActivity(), orderNum, cardsBean, pwd);
                });

            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                dismissLoadingDialog();
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Asks for the card password before queryCards. The first press of the back key is consumed
     * and outside touches are ignored, so only ok or cancel closes the dialog; a blank password
     * keeps it open and shows a toast. The local inputEt is the dialog's own field.
     */
    private void showTipsDialog(int position) {
        View dialogView = View.inflate(getmActivity(), R.layout.dialog_card_pwd, null);
        EditText inputEt = dialogView.findViewById(R.id.input_et);
        Button ok = dialogView.findViewById(R.id.ok);
        Button cancel = dialogView.findViewById(R.id.cancel);
        dialog = new AlertDialog.Builder(getmActivity(), R.style.DialogStyle).setView(dialogView)
                .setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        ok.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String pwd = inputEt.getText().toString().trim();
                if (!TextUtils.isEmpty(pwd)) {
                    //触发接口请求
                    queryCards(adapter.getItem(position).getOrder_num(), pwd);
                    dialog.dismiss();
                } else {
                    ToolToast.showToast("请输入取卡密码");
                }

            }
        });

        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a new map from the current search state on every call, so callers can add keys, as
     * queryOrder does with value and pageno, without changing stored state. isHelp is sent as
     * is_promotion_order.
     */
    private Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        //获取侧滑参数
        params.put("type", type);
        params.put("product_id", product_id);
        params.put("start_date", start_date);
        params.put("end_date", end_date);
        params.put("cate_id", cate_id);
        params.put("zfzt", zfzt);
        params.put("zflx", zflx);
        params.put("proxy_grade_id",proxy_grade_id);
        params.put("proxy_bind_id",proxy_bind_id);
        params.put("is_promotion_order",isHelp);
        params.put("mode", mode);
        return params;
    }

    /**
     * Sends the request for one page. When logged out, no request is sent and only the refresh is
     * finished. When page already equals totalPage, nothing is sent: with totalPage 3, a load-more
     * after page 3 returns here. Otherwise page is incremented first, so 0 becomes 1, and the
     * spinner appears only for that first page when isLoading is true.
     */
    private void queryOrder(String kw, boolean isLoading) {
        if (!CacheUtil.isLogin()) {
            refresh.finishRefresh();
            return;
        }
        // An analytics event is recorded for every call that passes the login check, load-more
        // pages included.
        MobclickAgent.onEvent(getmActivity(), "search_order");
        hideInput(inputEt);
        if (totalPage != 0 && page >= totalPage) {
            return;
        }

        page++;
        if (page == 1 && isLoading) {
            progress.setVisibility(View.VISIBLE);
            progress.start();
            // The spinner's end animation may finish after the view was destroyed.
            progress.setCallback(() -> {
                if (progress != null) progress.setVisibility(View.GONE);
            });
        }
        final Map<String, String> params = getParams();
        params.put("value", kw);
        // pageno carries the page number after the increment above.
        params.put("pageno", page + "");
        ApiManager.getOrderList(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // A reply that comes after the view was destroyed has nothing left to show.
                if (refresh == null) return;
                // Only replies while page is 1 stop the spinner and end the pull-to-refresh;
                // load-more ends itself through the delayed finishLoadMore.
                if (page == 1) {
                    if (progress != null)
                        progress.loadEnd();
                    refresh.finishRefresh();
                }
                OrderListNewBean result = (OrderListNewBean) bean;
                setResultData(result);
            }

            @Override
            public void onFail(String msg) {
                if (refresh == null) return;
                if (page == 1) {
                    if (progress != null)
                        progress.loadEnd();
                    refresh.finishRefresh();
                }
                // The indicators are stopped before the message is passed to the base callback.
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                if (refresh == null) return;
                if (page == 1) {
                    if (progress != null)
                        progress.loadEnd();
                    refresh.finishRefresh();
                }
                super.onNetWorkError();
            }
        });

    }

    //计算订单信息
    private void calcOrdersInfo() {
        // Totals the chosen orders on the server. In mode 1, orders is left empty when every
        // loaded row is checked; otherwise it holds the unchecked order numbers, with re_select
        // "1". Modes 0 and 2 send the checked numbers with re_select "0". The other entries repeat
        // the list filters under this request's own key names.
        Map<String, String> params = new HashMap<>();
        String orders = "";
        String re_select = "0";
        //将选择的订单号合并提交参数
        if (selectModel == 1) {
            if (isHasUnselectData()) {
                orders = getSelectOrders(false);
                re_select = "1";
            }
        } else if (selectModel == 2) {
            orders = getSelectOrders(true);
        } else if (selectModel == 0) {
            orders = getSelectOrders(true);
        }
        params.put("search_type", type);
        params.put("search_value", inputEt.getText().toString().trim());
        params.put("re_select", re_select);
        params.put("orders", orders);
        params.put("pay_status", zfzt);
        params.put("pay_type", zflx);
        params.put("fl_id", cate_id);
        params.put("pr_id", product_id);
        params.put("mode", mode);
        params.put("is_promotion_order",isHelp);
        // Empty dates are sent as empty strings; other dates are parsed by Utils.formatDate with
        // yyyy-MM-dd and divided by 1000.
        params.put("start_unix", TextUtils.isEmpty(start_date) ? "" : String.valueOf(Utils.formatDate(start_date, "yyyy-MM-dd") / 1000));
        params.put("end_unix", TextUtils.isEmpty(end_date) ? "" : String.valueOf(Utils.formatDate(end_date, "yyyy-MM-dd") / 1000));
        ApiManager.calcOrders(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The reply is cast to CalcOrdersBean and shown in a dialog.
                CalcOrdersBean result = (CalcOrdersBean) bean;
                showCalcOrderInfoAlert(result);
            }
        });
    }

    //导出订单信息
    private void exportOrders(String type) {
        // Uses the same selection rules and filters as calcOrdersInfo, plus export, which carries
        // the chosen format. The parameter type is the format, while this.type is the search type.
        Map<String, String> params = new HashMap<>();
        String orders = "";
        String re_select = "0";
        //将选择的订单号合并提交参数
        if (selectModel == 1) {
            if (isHasUnselectData()) {
                orders = getSelectOrders(false);
                re_select = "1";
            }
        } else if (selectModel == 2 || selectModel == 0) {
            // Page mode and hand-checked rows send the checked numbers, as in calcOrdersInfo.
            orders = getSelectOrders(true);
        }
        params.put("export", type);
        params.put("search_type", this.type);
        params.put("search_value", inputEt.getText().toString().trim());
        params.put("re_select", re_select);
        params.put("orders", orders);
        params.put("pay_status", zfzt);
        params.put("pay_type", zflx);
        params.put("fl_id", cate_id);
        params.put("pr_id", product_id);
        params.put("mode", mode);
        params.put("is_promotion_order",isHelp);
        params.put("start_unix", TextUtils.isEmpty(start_date) ? "" : String.valueOf(Utils.formatDate(start_date, "yyyy-MM-dd") / 1000));
        params.put("end_unix", TextUtils.isEmpty(end_date) ? "" : String.valueOf(Utils.formatDate(end_date, "yyyy-MM-dd") / 1000));
        ApiManager.exportOrders(params, new AbsHttpCallback() {
            @Override
            public void onFail(String msg) {
                // Failure shows only a toast; the base onFail is not called.
                ToolToast.showToast("导出失败");
            }

            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The file name is the current time as yyyyMMddHHmmss plus everything from the
                // last dot of the returned string, so a reply ending in .txt is saved as that
                // timestamp followed by .txt, in the external storage root.
                String fileName = Utils.formatDate(System.currentTimeMillis(), "yyyyMMddHHmmss") + ((String) bean.getData()).substring(((String) bean.getData()).lastIndexOf("."));
                // The download reports through its own callbacks, and both success and failure are
                // posted to the UI thread before they touch views or toasts.
                ApiManager.downloadFile((String) bean.getData(), Environment.getExternalStorageDirectory() + File.separator + fileName, new FileDownloadCallback() {
                    @Override
                    public void downloadSuccess(String filePath) {
                        log("订单导出到=====" + filePath);
                        getmActivity().runOnUiThread(() -> {
                            //导出成功弹窗提示用户
                            exportSuccessAlert(fileName);
                        });

                    }

                    @Override
                    public void downloadFail() {
                        // A failed write reports from the download's worker thread.
                        getmActivity().runOnUiThread(() -> ToolToast.showToast("导出失败"));
                    }

                    @Override
                    public void progress(int percent) {

                    }
                });
            }
        });
    }

    private void exportSuccessAlert(String fileName) {
        AlertDialog alertDialog;
        alertDialog = new AlertDialog.Builder(getmActivity()).setTitle("导出成功").setMessage("文件已导出到您的SD卡根目录，文件名称：" + fileName).create();
        alertDialog.show();
    }

    //显示选择导出方式
    private void showExportOrderAlert() {
        AlertDialog alertDialog;
        // Reset to excel on every opening, so a txt choice made in an earlier dialog is not
        // carried over.
        exportType = "excel";
        View view = LayoutInflater.from(getmActivity()).inflate(R.layout.dialog_order_export, null, false);
        TextView txtTv = view.findViewById(R.id.txt_tv);
        TextView excelTv = view.findViewById(R.id.excel_tv);
        TextView cancelTv = view.findViewById(R.id.cancel);
        TextView exportTv = view.findViewById(R.id.export);
        alertDialog = new AlertDialog.Builder(getmActivity(), R.style.DialogStyle).setView(view).create();
        alertDialog.show();

        txtTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                excelTv.setTextColor(Color.parseColor("#999999"));
                txtTv.setTextColor(Color.parseColor("#3369FF"));
                excelTv.setBackgroundResource(R.drawable.shape_export_order_txt_nor_bg);
                txtTv.setBackgroundResource(R.drawable.shape_export_order_txt_sel_bg);

                excelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.excel_unsel_icon, 0, 0);
                txtTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.txt_sel_icon, 0, 0);
                exportType = "txt";
            }
        });

        excelTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                txtTv.setTextColor(Color.parseColor("#999999"));
                excelTv.setTextColor(Color.parseColor("#3369FF"));
                txtTv.setBackgroundResource(R.drawable.shape_export_order_txt_nor_bg);
                excelTv.setBackgroundResource(R.drawable.shape_export_order_txt_sel_bg);

                excelTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.excel_sel_icon, 0, 0);
                txtTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.txt_unsel_icon, 0, 0);
                exportType = "excel";
            }
        });

        cancelTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                alertDialog.dismiss();
            }
        });

        exportTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (TextUtils.isEmpty(exportType)) {
                    ToolToast.showToast("请选择导出方式");
                } else {
                    exportOrders(exportType);
                    alertDialog.dismiss();
                }

            }
        });

    }

    //展示计算信息弹窗
    private void showCalcOrderInfoAlert(CalcOrdersBean result) {
        // The selected count is computed from local state, not from result: mode 1 uses totalOrder
        // minus getSelectCount(false), and modes 0 and 2 use getSelectCount(true). The remaining
        // lines copy the server's figures.
        AlertDialog alertDialog;
        View view = LayoutInflater.from(getmActivity()).inflate(R.layout.dialog_order_calc_info, null, false);
        TextView selectCountTv = view.findViewById(R.id.select_count_tv);
        TextView orderCountTv = view.findViewById(R.id.order_count_tv);
        TextView orderPayedTv = view.findViewById(R.id.order_payed_tv);
        TextView orderUnpayTv = view.findViewById(R.id.order_unpay_tv);
        TextView orderAllMoneyTv = view.findViewById(R.id.order_all_money_tv);
        TextView orderFenchengTv = view.findViewById(R.id.order_fencheng_tv);
        TextView orderProductCountTv = view.findViewById(R.id.order_product_count_tv);
        TextView orderCardNumTv = view.findViewById(R.id.order_card_num_tv);
        TextView cancelTv = view.findViewById(R.id.cancel);
        alertDialog = new AlertDialog.Builder(getmActivity(), R.style.DialogStyle).setView(view).create();
        alertDialog.show();

        //更新填充数据
        int selectCount = 0;
        if (selectModel == 1) {
            selectCount = totalOrder - adapter.getSelectCount(false);
        } else if (selectModel == 2) {
            selectCount = adapter.getSelectCount(true);
        } else if (selectModel == 0) {
            selectCount = adapter.getSelectCount(true);
        }
        selectCountTv.setText("选中" + selectCount + "条记录");
        orderCountTv.setText("订单数：" + result.getData().getOrder());
        orderPayedTv.setText("已支付：" + result.getData().getPay());
        orderUnpayTv.setText("未支付：" + result.getData().getNo_pay());
        orderAllMoneyTv.setText("总金额：" + result.getData().getMoney());
        orderFenchengTv.setText("总分成：" + result.getData().getRemain_money());
        orderProductCountTv.setText("商品数：" + result.getData().getBuy_count());
        orderCardNumTv.setText("卡密数：" + result.getData().getCards());
        cancelTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    //根据列表条目选中状况获取订单号
    private String getSelectOrders(boolean isCheck) {
        // Joins the order numbers of loaded rows whose check flag equals isCheck with commas, then
        // drops the final comma, so rows numbered 12 and 15 give 12,15. It expects at least one
        // matching row, which callers make sure of by checking the selection first.
        StringBuilder stringBuilder = new StringBuilder();
        List<OrderListNewBean.SubData> data = adapter.getData();
        for (OrderListNewBean.SubData subData : data) {
            if (subData.isCheck() == isCheck) {
                stringBuilder.append(subData.getOrder_num() + ",");
            }
        }
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }

    //判断当前数据中是否有未勾选数据
    private boolean isHasUnselectData() {
        // True when any loaded row is unchecked; rows that have not been loaded are not seen.
        boolean isHasUnselect = false;
        List<OrderListNewBean.SubData> data = adapter.getData();
        for (OrderListNewBean.SubData subData : data) {
            if (subData.isCheck() == false) {
                isHasUnselect = true;
            }
        }
        return isHasUnselect;
    }

    /**
     * Uses the given view's window token; nothing happens if the input service is unavailable.
     */
    private void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getmActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is why the async callbacks test refresh and
        // progress; unregistering stops the String events.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    //底部多选布局动画
    public void bottomLayoutAnim(boolean isShow, View view, int height) {
        // Slides vertically by height: showing runs translationY from height to 0, and hiding runs
        // it from 0 to height, so a 120 px bar starts 120 px down. The view becomes visible when a
        // show starts, and becomes gone, together with bottomLine, when a hide ends; each run
        // takes 500 ms.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", isShow ? height : 0, isShow ? 0 : height);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    view.setVisibility(View.GONE);
                    bottomLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }

    //侧滑筛选布局动画
    public void slideLayoutAnim(boolean isShow, View view, int width) {
        // Same pattern horizontally for the filter panel, measured by its width, and slideLayout
        // is switched with it: visible when a show starts and gone when a hide ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", isShow ? width : 0, isShow ? 0 : width);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (isShow) {
                    view.setVisibility(View.VISIBLE);
                    slideLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isShow) {
                    view.setVisibility(View.GONE);
                    slideLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setDuration(500);
        objectAnimator.start();
    }
}
