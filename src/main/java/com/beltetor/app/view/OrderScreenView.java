/*
 * Builds an order filter panel with seven sections: pay status, help status, pay channel, product
 * category, product, proxy grade and proxy. Each section shows its options two per row as tappable
 * text tiles backed by a bean list. A tap toggles one bean, leaves at most one option of that
 * section selected, and rebuilds that section's rows from its list. Pay status and help options
 * are made locally, while channels, categories, products, grades and proxies arrive through
 * ApiManager callbacks that refill their lists. getData seeds selections from a filter map, and
 * close compares the selected beans with the last reported values and calls
 * SelectDataCallback.selectData only when something differs.
 */
package com.beltetor.app.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CateBean;
import com.beltetor.app.bean.GradeListBean;
import com.beltetor.app.bean.HelpSellBean;
import com.beltetor.app.bean.PayChannelBean;
import com.beltetor.app.bean.PayStatusBean;
import com.beltetor.app.bean.ProductInCateBean;
import com.beltetor.app.bean.ProxyBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OrderScreenView extends RelativeLayout {

    private static final String TAG = "OrderScreenView";
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Each section layout keeps child 0 from the inflated layout, and option rows are appended
     * after it. Row r therefore sits at child r + 1, and every rebuild loop below removes children
     * only down to index 1.
     */
    @Bind(R.id.product_cate_layout)
    LinearLayout productCateLayout;//商品类别 LinearLayout
    @Bind(R.id.pay_status_layout)
    LinearLayout payStatusLayout;//支付状态 LinearLayout
    @Bind(R.id.product_name_layout)
    LinearLayout productNameLayout;//商品名称 LinearLayout
    @Bind(R.id.pay_channel_layout)
    LinearLayout payChannelLayout;//支付渠道 LinearLayout
    @Bind(R.id.proxy_grade_layout)
    LinearLayout proxyGradeLayout;//代理等级 LinearLayout
    @Bind(R.id.proxy_layout)
    LinearLayout proxyLayout;//代理 LinearLayout
    @Bind(R.id.clear_bt)
    TextView clearBt;//清除 Button
    @Bind(R.id.confirm_bt)
    TextView confirmBt;//确定 Button
    @Bind(R.id.help_status_layout)
    LinearLayout helpStatusLayout;//代付状态 LinearLayout
    /**
     * leftBTLp and rightBTLp are single instances set on every tile of their column, so changing
     * either one affects all tiles that use it. Both stay null until initView runs.
     */
    LinearLayout.LayoutParams leftBTLp;
    LinearLayout.LayoutParams rightBTLp;
    /**
     * Row parameters shared by every option row. initEvent adds a 10dp top margin before any row
     * is built.
     */
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);


    /**
     * The select flag on each bean is the only record of a choice: tiles read it when they are
     * created, and getSelectData reads it on close. The first two lists are filled once in
     * initData, and the others are replaced by network callbacks.
     */
    List<PayStatusBean> payStatusBeanList = new ArrayList<>();
    List<HelpSellBean> helpSellBeanList = new ArrayList<>();
    List<PayChannelBean> payChannelBeanList = new ArrayList<>();
    List<CateBean.Data> cateInfoList = new ArrayList<>();
    List<GradeListBean.Data> gradeList = new ArrayList<>();
    List<ProxyBean.Data> proxyList = new ArrayList<>();
    List<ProductInCateBean.Data> productList = new ArrayList<>();

    /**
     * Values last reported through selectData or seeded by syncStatus, one string per section.
     * Null or "" means no choice. getSelectData compares the current beans against these to decide
     * whether to raise isChanged.
     */
    private String isHelp;
    private String payStatus;
    private String payChannel;
    private String productCate;
    private String productId;
    private String proxyGrade;
    private String proxy;


    private Context context;
    /**
     * Raised by getSelectData when any section differs from its stored value, and cleared by close
     * just before reporting. With no callback set it stays raised, so the change is reported on a
     * later close once a callback exists.
     */
    private boolean isChanged = false;
    private SelectDataCallback callback;

    /**
     * With no listener set, close still updates the stored values but reports nothing.
     */
    public void setSelectCallback(SelectDataCallback callback) {
        this.callback = callback;
    }

    public OrderScreenView(Context context) {
        this(context, null);
    }

    public OrderScreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance whichever
     * constructor is used.
     */
    public OrderScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Order matters here. The tile parameters must exist before initEvent sets their margins,
        // and the fields must be bound before initEvent attaches listeners to clearBt and
        // confirmBt. initData builds the first tiles only after both.
        this.context = context;
        // Two tiles share the width left after 60dp and 30dp are taken off. Example: if dp2px(60)
        // is 180 and dp2px(30) is 90 on a 1080px-wide screen, each tile is (1080 - 180 - 90) / 2 =
        // 405px wide, and integer division drops any odd pixel.
        leftBTLp = new LinearLayout.LayoutParams(
                (UiUtil.getScreenWidth(context) - Utils.dp2px(60) - Utils.dp2px(30)) / 2,
                Utils.dp2px(35));
        rightBTLp = new LinearLayout.LayoutParams(
                (UiUtil.getScreenWidth(context) - Utils.dp2px(60) - Utils.dp2px(30)) / 2,
                Utils.dp2px(35));

        // The layout is inflated without a parent and added afterwards. ButterKnife.bind fills the
        // annotated fields from this root, so every field access below depends on this call having
        // run.
        View root = inflate(context, R.layout.view_order_list_slide, null);
        ButterKnife.bind(this, root);
        addView(root);
        initEvent();
        initData();
    }

    private void initEvent() {
        // Clear deselects every option in all seven sections and redraws them, but reports
        // nothing. The change surfaces when close next runs and getSelectData finds the sections
        // empty.
        clearBt.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                cateUnSelect(null);
                payChannelUnSelect(null);
                payStatusUnSelect(null);
                productNameUnSelect(null);
                proxGradeUnSelect(null);
                proxUnSelect(null);
                helpStatusUnSelect(null);
            }
        });
        // Confirm first runs close, which may call selectData, and then always tells the callback
        // to close the panel.
        confirmBt.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                close();
                if (callback != null) {
                    callback.viewClose();
                }
            }
        });

        // Only the right column gets a 10dp left gap, which separates the two tiles of a row.
        // These margins must be set before initData creates the first tiles that share these
        // objects.
        rightBTLp.leftMargin = Utils.dp2px(10f);

        layoutParams.topMargin = Utils.dp2px(10f);
    }


    /**
     * 关闭侧滑呢
     */
    public void close() {
        // getSelectData must run first, because it refreshes the seven stored strings and decides
        // isChanged. The flag is cleared before selectData, so a second close with no new taps
        // finds no differences and reports nothing.
        getSelectData();
        if (callback != null && isChanged) {
            isChanged = false;
            callback.selectData(payStatus, payChannel, productCate,
                    productId, proxyGrade, proxy, isHelp);
        }
    }

    private void initData() {
        // Three fixed statuses with codes 1, 0 and 2. Tile order follows the label array, and only
        // the first one, code 1, starts selected.
        String[] labels = new String[]{"支付成功", "等待支付", "支付超时"};
        int[] statusCodes = new int[]{1, 0, 2};

        for (int i = 0; i < labels.length; i++) {
            PayStatusBean bean = new PayStatusBean();
            bean.setSelect(i == 0);
            bean.setDec(labels[i]);
            bean.setStatus(statusCodes[i]);
            payStatusBeanList.add(bean);
        }
        setPayStatusLayout();

        // Builds help values 0 and 1 in that order, both unselected, with the label chosen by the
        // value.
        for (int i = 0; i < 2; i++) {
            HelpSellBean bean = new HelpSellBean();
            bean.setHelp(i);
            bean.setText(1 == i ? "是" : "否");
            helpSellBeanList.add(bean);
        }
        setHelpSellLayout();

        // Called with no map, so syncStatus does nothing, no category is preselected, and the
        // proxy sections are not fetched.
        getData(null);
    }


    /**
     * 根据 map 同步支付状态、支付类型和代付状态的选中
     *
     * @param map 筛选条件
     */
    private void syncStatus(Map<String, String> map) {
        // A null map leaves the three local sections, their stored values and their rows
        // untouched.
        if (map == null) {
            return;
        }

        // For each recognized key, only the bean whose value equals the map value is selected, and
        // that value is stored in the matching field so the next close sees no change from it.
        // Example: zfzt = "0" selects the second status tile and sets payStatus to "0". An empty
        // or unmatched value deselects the whole section and leaves the stored field as it was, so
        // the next close reports the section as cleared if a value was stored. Unknown keys are
        // ignored.
        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();

            switch ((String) entry.getKey()) {
                case "zfzt": // 支付状态
                    String statusValue = (String) entry.getValue();
                    for (PayStatusBean bean : payStatusBeanList) {
                        if (!TextUtils.isEmpty(statusValue)) {
                            if (statusValue.equals(String.valueOf(bean.getStatus()))) {
                                bean.setSelect(true);
                                payStatus = statusValue;
                            } else {
                                bean.setSelect(false);
                            }
                        } else {
                            bean.setSelect(false);
                        }
                    }
                    break;
                case "zflx": // 支付类型
                    String channelValue = (String) entry.getValue();
                    // Channels may not have arrived yet. With an empty list nothing is selected
                    // and payChannel is not set, and setPayChannelData later builds every channel
                    // unselected.
                    for (PayChannelBean bean : payChannelBeanList) {
                        if (!TextUtils.isEmpty(channelValue)) {
                            if (channelValue.equals(bean.getChannel())) {
                                bean.setSelect(true);
                                payChannel = channelValue;
                            } else {
                                bean.setSelect(false);
                            }
                        } else {
                            bean.setSelect(false);
                        }
                    }
                    break;
                case "is_promotion_order":
                    String helpValue = (String) entry.getValue();
                    for (HelpSellBean bean : helpSellBeanList) {
                        if (!TextUtils.isEmpty(helpValue)) {
                            // The bean's help value is compared in its String.valueOf form, so the
                            // map must carry that same text.
                            if (helpValue.equals(String.valueOf(bean.isHelp()))) {
                                bean.setSelect(true);
                                isHelp = helpValue;
                            } else {
                                bean.setSelect(false);
                            }
                        } else {
                            bean.setSelect(false);
                        }
                    }
                    break;
            }
        }

        // All three sections are redrawn even when only one key was present, and removal stops at
        // index 1 to keep child 0.
        for (int i = payChannelLayout.getChildCount() - 1; i > 0; i--) {
            payChannelLayout.removeViewAt(i);
        }
        for (int i = payStatusLayout.getChildCount() - 1; i > 0; i--) {
            payStatusLayout.removeViewAt(i);
        }
        for (int i = helpStatusLayout.getChildCount() - 1; i > 0; i--) {
            helpStatusLayout.removeViewAt(i);
        }
        setPayStatusLayout();
        setPayChannelLayout();
        setHelpSellLayout();

    }


    public void getData(Map<String, String> map) {

        // Each call resets the scroll position and seeds the local sections. It then always starts
        // the channel and category fetches, and cate_id preselects a category only once its reply
        // arrives.
        scrollView.scrollTo(0, 0);
        syncStatus(map);

        getPayChannelData();
        getProductCate(map == null ? "" : map.get("cate_id"));
        // With no map, the proxy sections keep their current state. When mode is "1" they are
        // hidden, their selections dropped, and not fetched. Any other mode fetches them again and
        // preselects by id.
        if (map != null)
            if ("1".equals(map.get("mode"))) {
                proxGradeUnSelect(null);
                proxUnSelect(null);
                proxyGradeLayout.setVisibility(GONE);
                proxyLayout.setVisibility(GONE);
            } else {
                gradeList(map.get("proxy_grade_id"));
                getAllProxy(map.get("proxy_bind_id"));
            }
    }

    /**
     * 获取选中的数据
     * <p>
     * 侧滑关闭
     */
    private void getSelectData() {
        // Each of the seven blocks follows one pattern. It takes the selected bean's id as a
        // string, raises isChanged when that differs from the stored value or the stored value is
        // empty, and stores it. If nothing is selected, it raises isChanged only when a value was
        // stored, then stores "". Example: proxy stored as "12" and all proxies deselected gives
        // isChanged true and proxy "". isChanged is never cleared here, only in close.
        boolean productSelect = false;
        // The product and help loops scan to the end rather than stopping at the first hit. With
        // the single selection the tap handlers keep, the result is the same.
        for (ProductInCateBean.Data bean : productList) {
            if (bean.isSelect()) {
                if (TextUtils.isEmpty(productId)
                        || !productId.equals(bean.getProduct_id())) {
                    isChanged = true;
                }
                productId = bean.getProduct_id();
                productSelect = true;
            }
        }
        if (!productSelect) {
            if (!TextUtils.isEmpty(productId)) {
                isChanged = true;
            }
            productId = "";
        }
        boolean isHelpSelect = false;
        for (HelpSellBean bean : helpSellBeanList) {
            if (bean.isSelect()) {
                if (TextUtils.isEmpty(isHelp)
                        || !isHelp.equals(String.valueOf(bean.isHelp()))) {
                    isChanged = true;
                }
                isHelp = String.valueOf(bean.isHelp());
                isHelpSelect = true;
            }
        }

        if (!isHelpSelect) {
            if (!TextUtils.isEmpty(isHelp)) {
                isChanged = true;
            }
            isHelp = "";
        }

        boolean proxySelect = false;
        for (ProxyBean.Data bean : proxyList) {
            if (bean.isSelect()) {
                // Numeric ids are turned into text by appending "", the same form that syncStatus
                // and the fetch callbacks compare against.
                if (TextUtils.isEmpty(proxy) || !proxy.equals(bean.getProxy_bind_id() + "")) {
                    isChanged = true;
                }
                proxy = bean.getProxy_bind_id() + "";
                proxySelect = true;
                break;
            }
        }
        if (!proxySelect) {
            if (!TextUtils.isEmpty(proxy)) {
                isChanged = true;
            }
            proxy = "";
        }
        boolean gradeSelect = false;
        for (GradeListBean.Data bean : gradeList) {
            if (bean.isSelect()) {
                if (TextUtils.isEmpty(proxyGrade) || !proxyGrade.equals(bean.getProxy_grade_id() + "")) {
                    isChanged = true;
                }
                proxyGrade = bean.getProxy_grade_id() + "";
                gradeSelect = true;
                break;
            }
        }
        if (!gradeSelect) {
            if (!TextUtils.isEmpty(proxyGrade)) {
                isChanged = true;
            }
            proxyGrade = "";
        }
        boolean cateSlet = false;
        for (CateBean.Data bean : cateInfoList) {
            if (bean.isSelect()) {
                if (TextUtils.isEmpty(productCate) || !productCate.equals(bean.getId())) {
                    isChanged = true;
                }
                productCate = bean.getId();
                cateSlet = true;
                break;
            }
        }
        if (!cateSlet) {
            if (!TextUtils.isEmpty(productCate)) {
                isChanged = true;
            }
            productCate = "";
        }
        boolean cannelSelect = false;
        for (PayChannelBean bean : payChannelBeanList) {
            if (bean.isSelect()) {
                if (TextUtils.isEmpty(payChannel) || !payChannel.equals(bean.getChannel())) {
                    isChanged = true;
                }
                payChannel = bean.getChannel();
                cannelSelect = true;
                break;
            }
        }
        if (!cannelSelect) {
            if (!TextUtils.isEmpty(payChannel)) {
                isChanged = true;
            }
            payChannel = "";
        }
        // Because the first status bean starts selected while payStatus starts null, the first
        // close always reports this section as changed, unless that tile was deselected.
        boolean statusSet = false;
        for (PayStatusBean bean : payStatusBeanList) {
            if (bean.isSelect()) {
                if (TextUtils.isEmpty(payStatus) || !payStatus.equals(bean.getStatus() + "")) {
                    isChanged = true;
                }
                payStatus = bean.getStatus() + "";
                statusSet = true;
                break;
            }
        }
        if (!statusSet) {
            if (!TextUtils.isEmpty(payStatus)) {
                isChanged = true;
            }
            payStatus = "";
        }
    }

    /**
     * Fills the channel list only once: if channels are already loaded, later replies are ignored,
     * so channel selections survive repeated getData calls. Each inner list must hold the channel
     * code at index 0 and the display name at index 1. An empty reply hides the section.
     */
    public void setPayChannelData(List<List<String>> lists) {
        if (payChannelBeanList.size() > 0) {
            return;
        }

        for (int i = 0; i < lists.size(); i++) {
            PayChannelBean bean = new PayChannelBean();
            bean.setSelect(false);
            bean.setChannel(lists.get(i).get(0));
            bean.setName(lists.get(i).get(1));
            payChannelBeanList.add(bean);
        }
        if (payChannelBeanList.size() > 0) {
            setPayChannelLayout();
            payChannelLayout.setVisibility(VISIBLE);
        } else {
            payChannelLayout.setVisibility(GONE);
        }
    }


    /**
     * Channel toggle. A null bean clears every option. Otherwise the bean with the same channel
     * flips and all others are cleared, so tapping a selected tile unselects it and tapping
     * another moves the selection. Rows are then stripped down to child 1 and rebuilt, because
     * tiles read the select flag only when created.
     */
    private void payChannelUnSelect(PayChannelBean bean) {
        for (int i = 0; i < payChannelBeanList.size(); i++) {
            PayChannelBean b = payChannelBeanList.get(i);
            if (bean == null && b != null) {
                b.setSelect(false);
            } else if (Utils.isEquals(bean.getChannel(), b.getChannel())) {
                if (payChannelBeanList.get(i).isSelect()) {
                    payChannelBeanList.get(i).setSelect(false);
                } else {
                    payChannelBeanList.get(i).setSelect(true);
                }
            } else {
                payChannelBeanList.get(i).setSelect(false);
            }
        }

        for (int i = payChannelLayout.getChildCount() - 1; i > 0; i--) {
            payChannelLayout.removeViewAt(i);
        }

        setPayChannelLayout();
    }

    /**
     * Same toggle as payChannelUnSelect, matching on the numeric status code.
     */
    private void payStatusUnSelect(PayStatusBean bean) {
        for (int i = 0; i < payStatusBeanList.size(); i++) {
            PayStatusBean b = payStatusBeanList.get(i);
            if (bean == null && b != null) {
                b.setSelect(false);
            } else if (bean.getStatus() == b.getStatus()) {
                if (payStatusBeanList.get(i).isSelect()) {
                    payStatusBeanList.get(i).setSelect(false);
                } else {
                    payStatusBeanList.get(i).setSelect(true);
                }
            } else {
                payStatusBeanList.get(i).setSelect(false);
            }
        }

        for (int i = payStatusLayout.getChildCount() - 1; i > 0; i--) {
            payStatusLayout.removeViewAt(i);
        }
        setPayStatusLayout();
    }


    /**
     * Same toggle, matching on the help value; the clear button passes null.
     */
    private void helpStatusUnSelect(HelpSellBean bean) {
        for (int i = 0; i < helpSellBeanList.size(); i++) {
            HelpSellBean b = helpSellBeanList.get(i);
            if (bean == null && b != null) {
                b.setSelect(false);
            } else if (bean.isHelp() == b.isHelp()) {
                if (helpSellBeanList.get(i).isSelect()) {
                    helpSellBeanList.get(i).setSelect(false);
                } else {
                    helpSellBeanList.get(i).setSelect(true);
                }
            } else {
                helpSellBeanList.get(i).setSelect(false);
            }
        }

        for (int i = helpStatusLayout.getChildCount() - 1; i > 0; i--) {
            helpStatusLayout.removeViewAt(i);
        }
        setHelpSellLayout();
    }

    /**
     * Category toggle with one extra step. Unselecting the already-selected category also hides
     * the product section and empties productList. Moving to another category keeps the old
     * products until the new reply replaces them. This method loads nothing; the tile's click
     * handler does that after it returns.
     */
    private void cateUnSelect(CateBean.Data bean) {
        for (int i = 0; i < cateInfoList.size(); i++) {
            CateBean.Data b = cateInfoList.get(i);
            if (bean == null && b != null) {
                b.setSelect(false);
            } else if (bean.getId().equals(b.getId())) {
                if (cateInfoList.get(i).isSelect()) {
                    cateInfoList.get(i).setSelect(false);
                    productNameLayout.setVisibility(GONE);
                    productList.clear();
                } else {
                    cateInfoList.get(i).setSelect(true);
                }
            } else {
                cateInfoList.get(i).setSelect(false);
            }
        }

        for (int i = productCateLayout.getChildCount() - 1; i > 0; i--) {
            productCateLayout.removeViewAt(i);
        }

        setCateInfoLayout();
    }


    /**
     * Same toggle for grades, matching on the grade id.
     */
    private void proxGradeUnSelect(GradeListBean.Data bean) {
        for (int i = 0; i < gradeList.size(); i++) {
            GradeListBean.Data b = gradeList.get(i);
            if (bean == null && b != null) {
                b.setSelect(false);
            } else if (bean.getProxy_grade_id() == b.getProxy_grade_id()) {
                if (gradeList.get(i).isSelect()) {
                    gradeList.get(i).setSelect(false);
                } else {
                    gradeList.get(i).setSelect(true);
                }
            } else {
                gradeList.get(i).setSelect(false);
            }
        }

        for (int i = proxyGradeLayout.getChildCount() - 1; i > 0; i--) {
            proxyGradeLayout.removeViewAt(i);
        }

        setGradeLayout();
    }

    /**
     * Same toggle for proxies, matching on the bind id.
     */
    private void proxUnSelect(ProxyBean.Data bean) {
        for (int i = 0; i < proxyList.size(); i++) {
            ProxyBean.Data b = proxyList.get(i);
            if (bean == null && b != null) {
                b.setSelect(false);
            } else if (bean.getProxy_bind_id() == b.getProxy_bind_id()) {
                if (proxyList.get(i).isSelect()) {
                    proxyList.get(i).setSelect(false);
                } else {
                    proxyList.get(i).setSelect(true);
                }
            } else {
                proxyList.get(i).setSelect(false);
            }
        }

        for (int i = proxyLayout.getChildCount() - 1; i > 0; i--) {
            proxyLayout.removeViewAt(i);
        }

        setProxyLayout();
    }

    /**
     * Same toggle for products, matching on product_id text.
     */
    private void productNameUnSelect(ProductInCateBean.Data bean) {
        for (int i = 0; i < productList.size(); i++) {
            ProductInCateBean.Data b = productList.get(i);
            if (bean == null && b != null) {
                b.setSelect(false);
            } else if (bean.getProduct_id().equals(b.getProduct_id())) {
                if (productList.get(i).isSelect()) {
                    productList.get(i).setSelect(false);
                } else {
                    productList.get(i).setSelect(true);
                }
            } else {
                productList.get(i).setSelect(false);
            }
        }

        for (int i = productNameLayout.getChildCount() - 1; i > 0; i--) {
            productNameLayout.removeViewAt(i);
        }

        setProductNameLayout();

    }


    /**
     * Lays out options two per row. An even index starts a new horizontal row with a left tile,
     * and the next odd index adds a right tile to the row at child (i / 2) + 1, offset by one for
     * child 0. Example: index 3 goes into child 2, the row created by index 2. Old rows must be
     * stripped first, or odd indexes would land in stale rows.
     */
    private void setPayStatusLayout() {

        for (int i = 0; i < payStatusBeanList.size(); i++) {
            PayStatusBean bean = payStatusBeanList.get(i);
            LinearLayout linearLayout;
            TextView textView;
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                textView = getLeftTextView(bean.getDec(), bean.isSelect());
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                // Each listener captures its own bean, so a tap toggles that object in the list
                // that the rebuild reads.
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        payStatusUnSelect(bean);
                    }
                });
                payStatusLayout.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) payStatusLayout.getChildAt((i / 2) + 1);
                textView = getRightTextView(bean.getDec(), bean.isSelect());
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        payStatusUnSelect(bean);
                    }
                });
            }

        }
    }

    /**
     * Same two-column build as setPayStatusLayout, labelled with getText.
     */
    private void setHelpSellLayout() {
        for (int i = 0; i < helpSellBeanList.size(); i++) {
            HelpSellBean bean = helpSellBeanList.get(i);
            LinearLayout linearLayout;
            TextView textView;
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                textView = getLeftTextView(bean.getText(), bean.isSelect());
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        helpStatusUnSelect(bean);
                    }
                });
                helpStatusLayout.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) helpStatusLayout.getChildAt((i / 2) + 1);
                textView = getRightTextView(bean.getText(), bean.isSelect());
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        helpStatusUnSelect(bean);
                    }
                });
            }

        }
    }

    /**
     * Same build for channels, labelled with the channel name.
     */
    private void setPayChannelLayout() {
        for (int i = 0; i < payChannelBeanList.size(); i++) {
            PayChannelBean bean = payChannelBeanList.get(i);
            LinearLayout linearLayout;
            TextView textView;
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                textView = getLeftTextView(bean.getName(), bean.isSelect());
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        payChannelUnSelect(bean);
                    }
                });
                payChannelLayout.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) payChannelLayout.getChildAt((i / 2) + 1);
                textView = getRightTextView(bean.getName(), bean.isSelect());
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        payChannelUnSelect(bean);
                    }
                });
            }

        }
    }


    /**
     * Same build for categories. Their tiles also start a product fetch when the tap leaves the
     * category selected; a tap that unselects it fetches nothing.
     */
    private void setCateInfoLayout() {
        for (int i = 0; i < cateInfoList.size(); i++) {
            CateBean.Data bean = cateInfoList.get(i);
            LinearLayout linearLayout;
            TextView textView;
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                textView = getLeftTextView(bean.getName(), bean.isSelect());
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        // The toggle must run before the check, because bean.isSelect() is read
                        // afterwards to decide on the fetch.
                        cateUnSelect(bean);
                        if (bean.isSelect()) {
                            getProductWithCate(bean.getId());
                        }
                    }
                });
                productCateLayout.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) productCateLayout.getChildAt((i / 2) + 1);
                textView = getRightTextView(bean.getName(), bean.isSelect());
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        cateUnSelect(bean);
                        if (bean.isSelect()) {
                            getProductWithCate(bean.getId());
                        }
                    }
                });
            }

        }
    }


    /**
     * Same build for grades, labelled with the proxy name.
     */
    private void setGradeLayout() {
        for (int i = 0; i < gradeList.size(); i++) {
            GradeListBean.Data bean = gradeList.get(i);
            LinearLayout linearLayout;
            TextView textView;
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                textView = getLeftTextView(bean.getProxy_name(), bean.isSelect());
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        proxGradeUnSelect(bean);
                    }
                });
                proxyGradeLayout.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) proxyGradeLayout.getChildAt((i / 2) + 1);
                textView = getRightTextView(bean.getProxy_name(), bean.isSelect());
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        proxGradeUnSelect(bean);
                    }
                });
            }

        }
    }


    /**
     * Same build for proxies.
     */
    private void setProxyLayout() {
        for (int i = 0; i < proxyList.size(); i++) {
            ProxyBean.Data bean = proxyList.get(i);
            LinearLayout linearLayout;
            TextView textView;
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                textView = getLeftTextView(bean.getName(), bean.isSelect());
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        proxUnSelect(bean);
                    }
                });
                proxyLayout.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) proxyLayout.getChildAt((i / 2) + 1);
                textView = getRightTextView(bean.getName(), bean.isSelect());
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        proxUnSelect(bean);
                    }
                });
            }

        }
    }


    /**
     * Same build for products.
     */
    private void setProductNameLayout() {
        for (int i = 0; i < productList.size(); i++) {
            ProductInCateBean.Data bean = productList.get(i);
            LinearLayout linearLayout;
            TextView textView;
            if (i % 2 == 0) {
                linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                textView = getLeftTextView(bean.getName(), bean.isSelect());
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        productNameUnSelect(bean);
                    }
                });
                productNameLayout.addView(linearLayout);
            } else {
                linearLayout = (LinearLayout) productNameLayout.getChildAt((i / 2) + 1);
                textView = getRightTextView(bean.getName(), bean.isSelect());
                linearLayout.addView(textView);
                textView.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        productNameUnSelect(bean);
                    }
                });
            }

        }
    }


    /**
     * Builds one left-column tile on the shared leftBTLp. It uses 12sp centred single-line text
     * cut with an ellipsis and 8dp side padding, with background and text colour chosen by
     * isSelect.
     */
    private TextView getLeftTextView(String text, boolean isSelect) {
        TextView textView = new TextView(context);
        textView.setPadding(Utils.dp2px(8), 0, Utils.dp2px(8), 0);
        textView.setLayoutParams(leftBTLp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
        textView.setMaxLines(1);
        if (!isSelect) {
            textView.setBackgroundResource(R.drawable.shape_order_list_screen_item_unsel_bg);

            textView.setTextColor(Color.parseColor("#4F4F4F"));
        } else {
            textView.setBackgroundResource(R.drawable.shape_order_list_screen_item_sel_bg);
            textView.setTextColor(Color.parseColor("#2A62FF"));
        }
        return textView;
    }


    /**
     * Right-column version of getLeftTextView. The setter order differs, but the only change in
     * result is the shared rightBTLp with its left margin.
     */
    private TextView getRightTextView(String text, boolean isSelect) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(Utils.dp2px(8), 0, Utils.dp2px(8), 0);
        textView.setLayoutParams(rightBTLp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (!isSelect) {
            textView.setBackgroundResource(R.drawable.shape_order_list_screen_item_unsel_bg);
            textView.setTextColor(Color.parseColor("#4F4F4F"));
        } else {
            textView.setTextColor(Color.parseColor("#2A62FF"));
            textView.setBackgroundResource(R.drawable.shape_order_list_screen_item_sel_bg);
        }
        textView.setGravity(Gravity.CENTER);
        return textView;
    }


    /**
     * Runs only for a logged-in session. On success the list and rows are replaced by the reply's
     * categories, a category whose id equals cate_id is preselected, and the section is shown, or
     * hidden when the reply is empty. Preselecting here does not fetch that category's products;
     * only a tap does.
     */
    private void getProductCate(final String cate_id) {
        if (!CacheUtil.isLogin()) {
            return;
        }

        ApiManager.getAllCate(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                CateBean cateBean = (CateBean) baseBean;
                cateInfoList.clear();
                for (int i = productCateLayout.getChildCount() - 1; i > 0; i--) {
                    productCateLayout.removeViewAt(i);
                }
                cateInfoList.addAll(cateBean.getData());
                if (!TextUtils.isEmpty(cate_id)) {
                    for (CateBean.Data b : cateInfoList) {
                        if (b.getId().equals(cate_id)) {
                            b.setSelect(true);
                        }
                    }
                }
                if (cateInfoList != null && cateInfoList.size() > 0) {
                    setCateInfoLayout();
                    productCateLayout.setVisibility(VISIBLE);
                } else {
                    productCateLayout.setVisibility(GONE);
                }
            }

            // A failure leaves the previous list and rows as they were.
            @Override
            public void onFail(String result) {
                super.onFail(result);
            }
        });
    }


    /**
     * 支付
     */
    private void getPayChannelData() {
        if (!CacheUtil.isLogin()) {
            return;
        }

        // Also runs only when logged in. The reply's data is cast directly to a list of string
        // lists and handed to setPayChannelData, which ignores it once channels are loaded.
        ApiManager.getPayChannel(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                List<List<String>> list = (List<List<String>>) baseBean.getData();
                setPayChannelData(list);
            }
        });
    }


    /**
     * Unlike the category and channel fetches, this runs without a login check. The reply replaces
     * the grade list and rows, and an empty reply hides the section. A grade whose id as text
     * equals proxy_grade_id is preselected; for example, "3" selects the grade with id 3.
     */
    private void gradeList(String proxy_grade_id) {
        ApiManager.gradeList(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                GradeListBean gradeBean = (GradeListBean) baseBean;
                gradeList.clear();
                for (int i = proxyGradeLayout.getChildCount() - 1; i > 0; i--) {
                    proxyGradeLayout.removeViewAt(i);
                }
                gradeList.addAll(gradeBean.getData());
                if (!TextUtils.isEmpty(proxy_grade_id)) {
                    for (GradeListBean.Data b : gradeList) {
                        if (proxy_grade_id.equals(String.valueOf(b.getProxy_grade_id()))) {
                            b.setSelect(true);
                        }
                    }
                }
                if (gradeList.size() > 0) {
                    setGradeLayout();
                    proxyGradeLayout.setVisibility(VISIBLE);
                } else {
                    proxyGradeLayout.setVisibility(GONE);
                }
            }
        });

    }


    /**
     * Same as gradeList for proxies, matching proxy_bind_id against each bind id as text. It also
     * runs without a login check.
     */
    private void getAllProxy(String proxy_bind_id) {
        ApiManager.getAllProxy(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                ProxyBean proxyBean = (ProxyBean) baseBean;

                // Rows are removed before the list is cleared. Either order works, since both are
                // rebuilt below.
                for (int i = proxyLayout.getChildCount() - 1; i > 0; i--) {
                    proxyLayout.removeViewAt(i);
                }
                proxyList.clear();
                proxyList.addAll(proxyBean.getData());
                if (!TextUtils.isEmpty(proxy_bind_id)) {
                    for (ProxyBean.Data b : proxyList) {
                        if (proxy_bind_id.equals(String.valueOf(b.getProxy_bind_id()))) {
                            b.setSelect(true);
                        }
                    }
                }

                if (proxyList.size() > 0) {
                    setProxyLayout();
                    proxyLayout.setVisibility(VISIBLE);
                } else {
                    proxyLayout.setVisibility(GONE);
                }
            }
        });

    }


    /**
     * Requests the products of one category, passing its id under the fl_id key.
     */
    private void getProductWithCate(String fl_id) {
        Map<String, String> map = new HashMap<>();
        map.put("fl_id", fl_id);
        ApiManager.getProductWithCate(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                // A reply for a category no longer selected is dropped.
                for (CateBean.Data b : cateInfoList) {
                    if (b.getId().equals(fl_id) && !b.isSelect()) {
                        return;
                    }
                }
                ProductInCateBean productInCateBean = (ProductInCateBean) baseBean;
                // A non-empty reply replaces the rows. An empty reply hides the section but leaves
                // the old rows in place until a later non-empty reply removes them.
                productList.clear();
                productList.addAll(productInCateBean.getData());
                if (productList.size() > 0) {
                    productNameLayout.setVisibility(VISIBLE);
                    for (int i = productNameLayout.getChildCount() - 1; i > 0; i--) {
                        productNameLayout.removeViewAt(i);
                    }
                    setProductNameLayout();
                } else {
                    productNameLayout.setVisibility(GONE);
                }
            }
        });

    }


    /**
     * Implemented by whatever owns the panel. viewClose follows every confirm tap. selectData
     * follows a close that found a change and receives each section's value as a string, "" when
     * nothing is selected.
     */
    public interface SelectDataCallback {
        void viewClose();

        void selectData(String payStatus, String payChannel, String productCate,
                        String productId, String proxyGrade, String proxy, String isHelp);

    }


}
