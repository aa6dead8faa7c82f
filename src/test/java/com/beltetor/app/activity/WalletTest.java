/*
 * Runs the wallet screen, the withdrawal screen and three menu screens against the server from
 * AppRun's seeded account. It checks the shown texts, the toasts, and the web page or activity
 * each tap leads to. Each test starts a fresh app, keeps a copy of the server's data and logs in.
 * The copy is put back afterwards, because a withdrawal lowers the stored balance and one test
 * edits the cash rules, while every test expects the balance 1288.60.
 */
package com.beltetor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.beltetor.app.activity.LoginTest.tap;
import static com.beltetor.app.AppRun.toast;
import static com.beltetor.app.activity.LoginTest.webPage;
import static com.beltetor.app.activity.SettingsTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A14-A16: wallet, withdrawal and the three web-menu screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Before
    public void fresh() throws Exception {
        AppRun.freshApp();
        AppRun.keepServerData();
        AppRun.logIn();
    }

    @After
    public void putBack() throws Exception {
        AppRun.restoreServerData();
    }

    /**
     * Reads the current text of the view with this id; the view must be a TextView or the cast
     * fails.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void a14_wallet_balanceDetailPagesAndWithdraw() throws Exception {
        WalletActivity wallet = AppRun.start(new Intent(AppRun.app(), WalletActivity.class));
        // The balance comes from a server reply, so the test waits for it rather than reading it
        // at once.
        assertTrue(AppRun.waitFor(() -> "1288.60".equals(text(wallet, R.id.money))));
        tap(wallet.findViewById(R.id.cash_detail));
        assertEquals(page(Constants.urls.getSettlement_record()), webPage(wallet));
        wallet.onBackPressed();
        tap(wallet.findViewById(R.id.cash));
        // Only the launched intent is checked; the withdrawal screen itself is not started here.
        assertEquals(CashActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void a15_withdraw_feePreviewRefusalsAndSubmit() throws Exception {
        CashActivity cash = AppRun.start(new Intent(AppRun.app(), CashActivity.class));
        assertTrue(AppRun.waitFor(() -> "1288.60".equals(text(cash, R.id.yue_tv))));
        assertEquals("1.00%)", text(cash, R.id.end_cash));
        tap(cash.findViewById(R.id.confirm_bt));
        assertEquals("请输入提现金额", toast());
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) cash.findViewById(R.id.cash_money)).getInputType());
        ((EditText) cash.findViewById(R.id.cash_money)).setText("1287");
        // At the 1.00% rate, 1287 gives a fee of 12.87, shown as 13.0; 1287 plus 13 is 1300, above
        // the 1288.60 balance, so the next tap is refused.
        assertEquals("￥13.0", text(cash, R.id.shouxufei));
        tap(cash.findViewById(R.id.confirm_bt));
        assertEquals("余额不足", toast());
        ((EditText) cash.findViewById(R.id.cash_money)).setText("5000");
        tap(cash.findViewById(R.id.confirm_bt));
        // 5000 is refused the same way, being above the balance even before any fee.
        assertEquals("余额不足", toast());

        ((EditText) cash.findViewById(R.id.cash_money)).setText("150");
        // The fee on 150 is 1.50, shown as 2.0.
        assertEquals("￥2.0", text(cash, R.id.shouxufei));
        tap(cash.findViewById(R.id.confirm_bt));
        assertTrue(AppRun.waitFor(() -> "申请提现：150元成功".equals(toast())));
        // The balance falls by amount plus fee, 1288.60 − 152 = 1136.6, and the amount field is
        // emptied after success.
        assertEquals("1136.6", text(cash, R.id.yue_tv));
        assertEquals("", text(cash, R.id.cash_money));
    }

    @Test
    public void a15_withdraw_feeRateThatDoesNotTerminate() throws Exception {
        AppRun.serverData().getAsJsonObject("cash_rules").addProperty("interval", 3);
        CashActivity cash = AppRun.start(new Intent(AppRun.app(), CashActivity.class));
        assertTrue(AppRun.waitFor(() -> "33.33%)".equals(text(cash, R.id.end_cash))));
        ((EditText) cash.findViewById(R.id.cash_money)).setText("10");
        // With interval 3 the rate is one third, shown as 33.33%; 10 gives 3.33, and the expected
        // 4.0 rather than 3.0 means the fee is rounded up, not to the nearest whole.
        assertEquals("￥4.0", text(cash, R.id.shouxufei));
    }

    @Test
    public void a16_webMenus_eachEntryOpensItsPage() throws Exception {
        // Each row holds the screen to start, the id of its menu entry and the page that entry
        // should open.
        Object[][] screens = {
                {CardsManageActivity.class, R.id.add_card_tv, Constants.urls.getAdd_card()},
                {ProductManageActivity.class, R.id.product_list_tv, Constants.urls.getGoods_list()},
                {ProxyManageActivity.class, R.id.my_proxy_tv, Constants.urls.getMy_proxy()}};
        for (Object[] s : screens) {
            Activity a = AppRun.start(new Intent(AppRun.app(), (Class<?>) s[0]));
            tap(a.findViewById((Integer) s[1]));
            assertEquals(page((String) s[2]), webPage(a));
            a.onBackPressed();
        }
    }
}
