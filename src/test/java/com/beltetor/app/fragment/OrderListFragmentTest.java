/*
 * Robolectric tests drive the Orders tab of MainActivity against the local test server: switching
 * between own and proxy orders, searching, the filter panel, paging with select-all, export, card
 * lists and the picker dialogs. The fields controller, main and orders are set by openOrders() (or
 * by the same steps inline) and shared by every helper, so each test opens the tab before anything
 * else. Helpers read the fragment's adapter and private members through ReflectionHelpers, and
 * expectRows() waits for the list to match an exact sequence of order numbers. Taps go through
 * click(), which spaces repeat taps on one view past the app's half-second tap filter and then
 * lets 510 ms pass.
 */
package com.beltetor.app.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.activity.CardListActivity;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.bean.OrderListNewBean;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.callback.FileDownloadCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.beltetor.app.AppRun.find;
import static com.beltetor.app.fragment.DataFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** O1-O4: the Orders tab of MainActivity, logged in as the seeded merchant. */
@RunWith(RobolectricTestRunner.class)
public class OrderListFragmentTest {

    /**
     * Kept so a test can pause and resume the activity, which the clipboard check in o1 needs.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private OrderListFragment orders;

    /**
     * Logs in, builds MainActivity up to the resumed state, switches to the orders tab and waits
     * until the merchant's two seeded own orders are listed in that order.
     */
    private void openOrders() {
        AppRun.logIn();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup();
        main = controller.get();
        main.findViewById(R.id.main_tab_search).performClick();
        // The fragment is looked up by its class name as tag; if it were added under another tag
        // this would be null and every helper would fail.
        orders = (OrderListFragment) main.getSupportFragmentManager().findFragmentByTag(OrderListFragment.class.getName());
        expectRows("T2401050001", "T2401030005");
    }

    /**
     * Order numbers of all adapter data in adapter order, including rows not laid out on screen.
     */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        for (OrderListNewBean.SubData row : orders.adapter.getData()) out.add(row.getOrder_num());
        return out;
    }

    /**
     * The result of waitFor is ignored so that on timeout assertEquals reports the actual list;
     * the empty view must be visible exactly when no numbers are expected, so expectRows() with no
     * arguments requires it shown.
     */
    private void expectRows(String... numbers) {
        List<String> want = Arrays.asList(numbers);
        AppRun.waitFor(() -> rows().equals(want));
        assertEquals(want, rows());
        assertEquals(numbers.length == 0, orders.emptyView.getVisibility() == View.VISIBLE);
    }

    /** The shown card of an order, scrolled into view. */
    private View row(String number) {
        // Scrolling and then letting 100 ms pass makes the RecyclerView bind a holder at that
        // position; without it findViewHolderForAdapterPosition returns null for an off-screen
        // row.
        int position = rows().indexOf(number);
        orders.recyclerView.scrollToPosition(position);
        AppRun.pass(100);
        RecyclerView.ViewHolder holder = orders.recyclerView.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    /**
     * Wall-clock time of the last tap on each view, read by click() to space repeat taps.
     */
    private final Map<View, Long> clicked = new HashMap<>();

    /** Taps a view; a listener drops a second tap within 0.5 s of wall-clock time, so a user waits. */
    private void click(View view) {
        Long last = clicked.get(view);
        // Example: a view last tapped at t=1000 and tapped again at t=1200 waits 1000+510−1200 =
        // 310 ms, until about t=1510, just past the 500 ms window; the condition never holds, so
        // waitFor serves only as a timed wait.
        if (last != null) AppRun.waitFor(() -> false, last + 510 - System.currentTimeMillis());
        view.performClick();
        clicked.put(view, System.currentTimeMillis());
        // After each tap 510 ms pass so the work it queued gets time to run before the next step.
        AppRun.pass(510);
    }

    /** The next screen the app opened, once the reply that opens it has come. */
    private static Intent started() {
        // A one-element array lets the lambda keep the intent it polled; the result is null if
        // none came before waitFor gives up.
        Intent[] got = new Intent[1];
        AppRun.waitFor(() -> (got[0] = AppRun.nextIntent()) != null);
        return got[0];
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String clip() {
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Sets the picker's wheels (by the listener, as a turn does) and taps 确定. */
    private static void pick(int... values) {
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog().getWindow().getDecorView(), wheels);
        for (int i = 0; i < values.length; i++) {
            NumberPicker wheel = wheels.get(i);
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            NumberPicker.OnValueChangeListener turned = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
            if (turned != null) turned.onValueChange(wheel, old, values[i]);
        }
        tap(dialog().getWindow().getDecorView(), "确定");
    }

    /**
     * Depth-first, in child order, so index 0 is the first wheel in the layout.
     */
    private static void wheels(View view, List<NumberPicker> out) {
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Calls the fragment's private getParams, the map of query fields it sends, so tests can check
     * what each filter choice puts in the request.
     */
    private Map<String, String> params() {
        return ReflectionHelpers.callInstanceMethod(orders, "getParams");
    }

    /**
     * Calls the refresh layout's stored load-more listener directly, as a pull-up would, without
     * needing a scroll gesture.
     */
    private void loadMore() {
        ((OnLoadMoreListener) ReflectionHelpers.getField(orders.refresh, "loadMoreListener")).onLoadMore(orders.refresh);
    }

    /**
     * Opens the export dialog, selects a format view (txt_tv or excel_tv), then taps export;
     * dialog() is read again each time because it always returns the latest dialog.
     */
    private void exportAs(int formatId) {
        click(orders.exportInfo);
        click(dialog().findViewById(formatId));
        click(dialog().findViewById(R.id.export));
    }

    /** The file the export saved, after its success dialog names it. */
    private String exportedFile() throws Exception {
        // The success message holds "文件名称：" followed by the file name relative to external
        // storage, and substring skips those 5 characters: "…文件名称：a.csv" gives "a.csv". The dialog
        // is dismissed so a later dialog() lookup does not find it.
        assertTrue(AppRun.waitFor(() -> dialog().isShowing() && dialog().findViewById(android.R.id.message) != null
                && ((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains("文件名称：")));
        String message = ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
        dialog().dismiss();
        File file = new File(Environment.getExternalStorageDirectory(), message.substring(message.indexOf("文件名称：") + 5));
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    public void o1_listTabsSearchTypeAndClipboard() {
        openOrders();
        // Own orders are labelled "订单号："; proxy orders use "代理订单号：", as checked below.
        assertEquals("订单号：T2401050001", ((TextView) row("T2401050001").findViewById(R.id.order_num_tv)).getText().toString());
        click(row("T2401050001").findViewById(R.id.bottom_arrow));
        assertEquals(View.VISIBLE, row("T2401050001").findViewById(R.id.layout_2).getVisibility());
        // pxoryOrderBtn switches the list to proxy orders; the row expanded above must not make
        // the new rows start expanded.
        click(orders.pxoryOrderBtn);
        expectRows("T2401040004", "T2401020006");
        assertEquals("the rows of other orders start folded", Arrays.asList(View.GONE, View.GONE), Arrays.asList(
                row("T2401040004").findViewById(R.id.layout_2).getVisibility(), row("T2401020006").findViewById(R.id.layout_2).getVisibility()));
        assertEquals("代理订单号：T2401020006", ((TextView) row("T2401020006").findViewById(R.id.order_num_tv)).getText().toString());
        click(orders.myOrderBtn);
        expectRows("T2401050001", "T2401030005");

        click(orders.searchTypeBtn);
        pick(2);
        assertEquals("联系方式", orders.searchTypeBtn.getText().toString());
        orders.inputEt.setText("buyer@example.com");
        click(orders.searchBt);
        expectRows("T2401030005");

        // Clipboard text that looks like an order number fills the box on return to the screen.
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Pausing and resuming runs the clipboard check; "KFK20240001" is taken as an order number
        // and placed in the search box.
        cm.setPrimaryClip(ClipData.newPlainText("text", "KFK20240001"));
        controller.pause().resume();
        assertEquals("KFK20240001", orders.inputEt.getText().toString());
        click(orders.searchTypeBtn);
        // Switching the search type to index 1 clears the box, and back at index 0 the clipboard
        // number is filled in again; no order carries it, so the list ends empty with the empty
        // view shown.
        pick(1);
        assertEquals("", orders.inputEt.getText().toString());
        click(orders.searchTypeBtn);
        pick(0);
        assertEquals("KFK20240001", orders.inputEt.getText().toString());
        expectRows();
    }

    /**
     * Twelve copies of the last seeded order, P10 to P21, are added with no proxy and no fetch
     * password, each a further minute earlier (P10 one minute, P21 twelve), so the merchant has 14
     * own orders over two pages of 10.
     */
    @Test
    public void pagingStopsAtTheLastPageAndSelectAllCountsRowsNotYetLoaded() {
        AppRun.server();
        JsonObject db = AppRun.serverData();
        JsonArray all = db.getAsJsonArray("orders");
        List<JsonObject> extra = new ArrayList<>();
        // The seeded data is shared with the server, so edits are made holding its monitor; the
        // finally removes the copies under the same lock so later tests see the original data.
        synchronized (AppRun.server()) {
            JsonObject last = all.get(all.size() - 1).getAsJsonObject();
            for (int i = 0; i < 12; i++) {
                JsonObject o = last.deepCopy();
                o.addProperty("order_num", "P" + (10 + i));
                o.addProperty("proxy_id", 0);
                o.addProperty("fetch_password", "");
                o.addProperty("time", last.get("time").getAsLong() - (i + 1) * 60_000L);
                all.add(o);
                extra.add(o);
            }
        }
        try {
            AppRun.logIn();
            controller = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup();
            main = controller.get();
            main.findViewById(R.id.main_tab_search).performClick();
            orders = (OrderListFragment) main.getSupportFragmentManager().findFragmentByTag(OrderListFragment.class.getName());
            assertTrue(AppRun.waitFor(() -> orders.adapter.getItemCount() == 10));
            // The label counts loaded rows and pages: 10 rows from 1 page.
            assertEquals("选中当前10条(1页)", orders.checkPageBtn.getText().toString());

            click(orders.mulSelectBtn);
            // Select-all covers all 14 orders on the server, not just the 10 loaded; unchecking
            // P10 drops the count to 13.
            click(orders.checkAllBtn);
            assertEquals("导出订单信息(14)", orders.exportInfo.getText().toString());
            click(row("P10").findViewById(R.id.checkbox));
            assertEquals("计算订单数据(13)", orders.getOrderData.getText().toString());
            loadMore();
            assertTrue(AppRun.waitFor(() -> orders.adapter.getItemCount() == 14));
            // The second page arrives already selected: 14 rows with P10 unchecked still gives 13.
            assertEquals("the next page arrives selected", 13, orders.adapter.getSelectCount(true));
            assertEquals("导出订单信息(13)", orders.exportInfo.getText().toString());
            // Loading again after the last page must fetch nothing, so the label stays at 14 rows
            // from 2 pages.
            loadMore();
            AppRun.waitFor(() -> false, 500);
            assertEquals("no page after the last", "选中当前14条(2页)", orders.checkPageBtn.getText().toString());

            // The order-data dialog shows the server's count for the 13 selected orders.
            click(orders.getOrderData);
            assertTrue(AppRun.waitFor(() -> dialog().findViewById(R.id.order_count_tv) != null
                    && "订单数：13".equals(((TextView) dialog().findViewById(R.id.order_count_tv)).getText().toString())));
            assertEquals("选中13条记录", ((TextView) dialog().findViewById(R.id.select_count_tv)).getText().toString());
            click(dialog().findViewById(R.id.cancel));
            // Selecting the current page checks all 14 loaded rows, P10 included, so the export
            // count returns to 14.
            click(orders.checkPageBtn);
            assertEquals("导出订单信息(14)", orders.exportInfo.getText().toString());
        } finally {
            synchronized (AppRun.server()) {
                for (JsonObject o : extra) all.remove(o);
            }
        }
    }

    @Test
    public void o2_filterPanelSendsEachSectionAndDatesNeedBothEnds() {
        openOrders();
        click(orders.screenBtn);
        View panel = orders.slideView;
        assertTrue(AppRun.waitFor(() -> find(panel, "微信支付") != null && find(panel, "游戏点卡") != null));
        // "等待支付" and "微信支付" are sent as zfzt "0" and zflx "wxpay"; only T2401050002 matches both.
        tap(panel, "等待支付");
        tap(panel, "微信支付");
        click(panel.findViewById(R.id.confirm_bt));
        assertEquals("0", params().get("zfzt"));
        assertEquals("wxpay", params().get("zflx"));
        expectRows("T2401050002");

        // The categories are fetched again each time the panel opens, so the held view must be
        // replaced by a new one.
        View cate = find(panel, "游戏点卡");
        click(orders.screenBtn);
        assertTrue("the categories come again", AppRun.waitFor(() -> find(panel, "游戏点卡") != cate));
        // clear_bt empties the earlier payment choices, so zfzt and zflx are sent empty; picking a
        // category loads its products, and "是" sets is_promotion_order to "1".
        click(panel.findViewById(R.id.clear_bt));
        tap(panel, "游戏点卡");
        assertTrue(AppRun.waitFor(() -> find(panel, "游戏充值卡50元") != null));
        tap(panel, "游戏充值卡50元");
        tap(panel, "是");
        click(panel.findViewById(R.id.confirm_bt));
        Map<String, String> sent = params();
        assertEquals(Arrays.asList("", "", "2", "3", "1"), Arrays.asList(sent.get("zfzt"), sent.get("zflx"),
                sent.get("cate_id"), sent.get("product_id"), sent.get("is_promotion_order")));
        expectRows("T2401030005");

        click(orders.pxoryOrderBtn);
        click(orders.screenBtn);
        // The proxy level and proxy name sections only appear on the proxy list, and each choice
        // is sent as its id.
        assertTrue(AppRun.waitFor(() -> find(panel, "二级代理") != null && find(panel, "小李代理") != null));
        click(panel.findViewById(R.id.clear_bt));
        tap(panel, "二级代理");
        tap(panel, "小李代理");
        click(panel.findViewById(R.id.confirm_bt));
        assertEquals("2", params().get("proxy_grade_id"));
        assertEquals("2", params().get("proxy_bind_id"));
        expectRows("T2401020006");
        // On my orders the proxy sections are hidden, and their choices are no longer sent.
        click(orders.myOrderBtn);
        click(orders.screenBtn);
        click(panel.findViewById(R.id.confirm_bt));
        assertEquals(Arrays.asList("", ""), Arrays.asList(params().get("proxy_grade_id"), params().get("proxy_bind_id")));
        click(orders.pxoryOrderBtn);

        // The panel shows the filters it is handed, the promotion row included.
        Map<String, String> handed = params();
        handed.put("is_promotion_order", "1");
        orders.slideView.getData(handed);
        // Given params with is_promotion_order "1", the panel must mark "是" with the chosen colour
        // #2A62FF.
        assertEquals(Color.parseColor("#2A62FF"), ((TextView) find(panel, "是")).getCurrentTextColor());

        // Dates: one end alone does not reload; both ends (today) do; resetting both reloads all.
        click(orders.myOrderBtn);
        click(orders.screenBtn);
        click(panel.findViewById(R.id.clear_bt));
        tap(panel, "支付成功");
        click(panel.findViewById(R.id.confirm_bt));
        expectRows("T2401050001", "T2401030005");
        click(orders.startTimeTv);
        // pick() with no values accepts the picker's default date; with only the start set, the
        // list stays unchanged after 500 ms.
        pick();
        AppRun.waitFor(() -> false, 500);
        expectRows("T2401050001", "T2401030005");
        click(orders.endTimeTv);
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(dialog().getWindow().getDecorView(), wheels);
        // With the start already chosen, the first wheel of the end picker offers a single value.
        assertEquals("the end can't be before the start", 1, wheels.get(0).getDisplayedValues().length);
        pick();
        // With both ends set, T2401030005 falls outside the range and drops out.
        assertTrue(AppRun.waitFor(() -> !rows().contains("T2401030005")));
        click(orders.startTimeTv);
        // Resetting each end in its picker reloads the list without a date range.
        tap(dialog().getWindow().getDecorView(), "重置");
        click(orders.endTimeTv);
        tap(dialog().getWindow().getDecorView(), "重置");
        expectRows("T2401050001", "T2401030005");
    }

    @Test
    public void o3_multiSelectExportsCheckedRowsOrThePageAndRefusesNone() throws Exception {
        openOrders();
        click(orders.mulSelectBtn);
        // With nothing checked, export is refused with a toast.
        click(orders.exportInfo);
        assertEquals("请勾选您要操作的订单", AppRun.toast());
        click(row("T2401030005").findViewById(R.id.checkbox));
        assertEquals("导出订单信息(1)", orders.exportInfo.getText().toString());
        exportAs(R.id.txt_tv);
        String txt = exportedFile();
        assertTrue(txt.contains("T2401030005"));
        assertFalse("only the checked row", txt.contains("T2401050001"));

        // Selecting the page checks both own orders; the proxy order T2401040004 is not on this
        // list and must not be exported.
        click(orders.checkPageBtn);
        exportAs(R.id.excel_tv);
        String csv = exportedFile();
        assertTrue(csv.contains("T2401030005") && csv.contains("T2401050001") && !csv.contains("T2401040004"));
    }

    @Test
    public void o3_anExportDownloadThatGetsNoFileReportsTheFailure() {
        AppRun.logIn();
        // The count lives in an array so the anonymous callback can increment it.
        int[] fails = new int[1];
        FileDownloadCallback callback = new FileDownloadCallback() {
            @Override
            public void progress(int progress) {
            }

            @Override
            public void downloadFail() {
                fails[0]++;
            }

            @Override
            public void downloadSuccess(String filePath) {
            }
        };
        String path = new File(Environment.getExternalStorageDirectory(), "orders.csv").getPath();
        // A 404 and a refused connection on port 1 must each call downloadFail exactly once.
        ApiManager.downloadFile(AppRun.server().baseUrl() + "files/orders_gone.csv", path, callback); // HTTP 404
        assertTrue(AppRun.waitFor(() -> fails[0] == 1));
        ApiManager.downloadFile("http://127.0.0.1:1/orders.csv", path, callback); // no server there
        assertTrue(AppRun.waitFor(() -> fails[0] == 2));
    }

    @Test
    public void refreshEndsWhenLoggedOutOrWhenTheQueryFails() {
        openOrders();
        // Refresh is tried first without storage permission and then logged out; each time the
        // layout's private state must read 0 again within a second, so the refresh ended instead
        // of staying pending.
        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(orders.refresh.autoRefresh());
        AppRun.pass(1000);
        assertEquals(0, (int) ReflectionHelpers.getField(orders.refresh, "state"));
        AppRun.grantStartPermissions();
        CacheUtil.saveUserInfo(null);
        assertTrue(orders.refresh.autoRefresh());
        AppRun.pass(1000);
        assertEquals(0, (int) ReflectionHelpers.getField(orders.refresh, "state"));
    }

    @Test
    public void aListReplyThatComesAfterTheScreenWasLeftIsDropped() {
        openOrders();
        assertTrue(orders.refresh.autoRefresh());
        // The fragment is removed while its auto-refresh request is outstanding; the late reply
        // must then be handled without failing.
        main.getSupportFragmentManager().beginTransaction().remove(orders).commitNow();
        AppRun.repliesHandled();
    }

    @Test
    public void o4_cardsListCopyExportChangeAndPickupPassword() throws Exception {
        openOrders();
        View row = row("T2401050001");
        // Long clicks copy the order number and the buyer contact to the clipboard.
        row.findViewById(R.id.order_num_tv).performLongClick();
        assertEquals("T2401050001", clip());
        row.findViewById(R.id.buyer_info_layout).performLongClick();
        assertEquals("13912345678", clip());
        click(row.findViewById(R.id.show_card));
        CardListActivity cards = AppRun.start(started());
        assertEquals("共2张", ((TextView) cards.findViewById(R.id.card_send_count)).getText().toString());
        click(cards.findViewById(R.id.export));
        // Export copies a header line followed by one "number-----password" line per card.
        assertEquals("以下为卡密信息(格式：卡号-----卡密)\nVIP8841203-----K7Q2-M9XA\nVIP8841204-----P3D8-W1ZR", clip());
        cards.findViewById(R.id.order_num).performLongClick();
        assertEquals("T2401050001", clip());
        find(cards.getWindow().getDecorView(), "VIP8841204").performLongClick();
        assertEquals("VIP8841204", clip());

        // Changing a card with the switch on and "1" in its input must succeed, and the card list
        // still shows 2 cards afterwards.
        click(row("T2401030005").findViewById(R.id.change_card));
        ((android.widget.Switch) dialog().findViewById(R.id._switch)).setChecked(true);
        ((EditText) dialog().findViewById(R.id.input_et)).setText("1");
        click(dialog().findViewById(R.id.confirm));
        assertTrue(AppRun.waitFor(() -> "更换成功".equals(AppRun.toast())));
        click(row("T2401030005").findViewById(R.id.show_card));
        cards = AppRun.start(started());
        assertEquals("the changed card stays listed, marked", "共2张", ((TextView) cards.findViewById(R.id.card_send_count)).getText().toString());

        click(orders.pxoryOrderBtn);
        expectRows("T2401040004", "T2401020006");
        row = row("T2401020006");
        // A proxy order with a pickup password copies "8888" on long click; show_card asks for it,
        // refuses an empty one with a toast and passes the password and order number to the next
        // screen.
        row.findViewById(R.id.layout_2_2_2_tv).performLongClick();
        assertEquals("8888", clip());
        click(row.findViewById(R.id.show_card));
        click(dialog().findViewById(R.id.ok));
        assertEquals("请输入取卡密码", AppRun.toast());
        ((EditText) dialog().findViewById(R.id.input_et)).setText("8888");
        click(dialog().findViewById(R.id.ok));
        Intent intent = started();
        assertEquals("8888", intent.getStringExtra("extra_order_pwd"));
        assertEquals("T2401020006", intent.getStringExtra("extra_order_num"));
    }

    /** A card without a password exports as its number alone. */
    @Test
    public void cardsExportACardWithoutPasswordAsItsNumberAlone() throws Exception {
        CardsBean bean = new Gson().fromJson("{'state':'ok','data':[{'no':'VIP1'},{'no':'VIP2','pwd':'K7Q2'}]}", CardsBean.class);
        // The card data is passed as an extra directly, so no server request is involved.
        CardListActivity cards = AppRun.start(new Intent(AppRun.app(), CardListActivity.class).putExtra("extra_order_card_data", bean));
        click(cards.findViewById(R.id.export));
        ClipboardManager cm = (ClipboardManager) cards.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("以下为卡密信息(格式：卡号-----卡密)\nVIP1\nVIP2-----K7Q2", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void bottomBarAndFilterPanelHideByTheirOwnSize() {
        openOrders();
        click(orders.mulSelectBtn);
        click(orders.mulSelectBtn);
        assertTrue(orders.bottomLayout.getHeight() > 0);
        assertEquals(orders.bottomLayout.getHeight(), orders.bottomLayout.getTranslationY(), 0.5f);
        click(orders.screenBtn);
        click(orders.slideView.findViewById(R.id.confirm_bt));
        assertTrue(orders.slideView.getWidth() > 0);
        assertEquals(orders.slideView.getWidth(), orders.slideView.getTranslationX(), 0.5f);
    }

    @Test
    public void anOrderSentFromTheWebLayerIsSearched() {
        openOrders();
        main.findViewById(R.id.main_tab_data).performClick();
        // SelectTabModel(1, number) switches to the orders tab and searches that number.
        EventBus.getDefault().post(new SelectTabModel(1, "T2401030005"));
        expectRows("T2401030005");
        assertEquals("T2401030005", orders.inputEt.getText().toString());
    }
}
