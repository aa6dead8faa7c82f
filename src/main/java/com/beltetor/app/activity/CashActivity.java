/*
 * Shows a balance fetched from the server, recomputes a fee and the remaining balance as the user
 * types a whole-number amount, and submits that amount. getData fills the labels and stores the
 * response in data. The text watcher registered in initData reads data to set isBalanceEnough and
 * balanceAfterCash, and the confirm handler reads those flags before calling tixian. On success
 * tixian posts an EventBus message and writes balanceAfterCash back into the labels and into data.
 * Until the first response arrives data is null, so typing only toggles the clear button and the
 * confirm button's alpha.
 */
package com.beltetor.app.activity;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CashDataBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe:提现
 */

public class CashActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.yue_tv)
    TextView yueTv;
    @Bind(R.id.cash_money)
    EditText cashMoney;
    @Bind(R.id.clear)
    ImageButton clear;
    @Bind(R.id.shouxufei)
    TextView shouxufei;
    @Bind(R.id.end_cash)
    TextView endCash;
    @Bind(R.id.confirm_bt)
    TextView confirmBt;
    @Bind(R.id.dongjie_tv)
    TextView dongjieTv;
    @Bind(R.id.tips1)
    TextView tips1;
    @Bind(R.id.cash_fee)
    TextView cashFee;
    @Bind(R.id.cash_time)
    TextView cashTime;
    /**
     * Last server response. It stays null until getData succeeds, and tixian updates its balance
     * in place so that later fee calculations start from the new figure.
     */
    CashDataBean data;
    /**
     * Set only by the text watcher. It is true when the typed amount plus its fee fits in the
     * balance.
     */
    boolean isBalanceEnough = false;
    /**
     * Balance minus fee minus amount for the last amount that reached the fee calculation. -1
     * means none has yet, and tixian skips the label update in that case.
     */
    double balanceAfterCash = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cash;
    }
    @Override
    protected void initWidget(View view) {
        // Runs the generated ViewBinder, so the fields above are filled before any listener below
        // uses them.
        ButterKnife.bind(this);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        clear.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                cashMoney.setText("");
            }
        });
        confirmBt.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Alpha doubles as the enabled state: the text watcher sets 0.3 for empty input
                // and 1 otherwise.
                if(confirmBt.getAlpha()<1){
                    return;
                }
                if (isBalanceEnough) {
                    String str = cashMoney.getText().toString().trim();
                    if (!TextUtils.isEmpty(str)) {
                        // The text is parsed again as an int and sent as its decimal string, so an
                        // entry such as 050 is sent as 50.
                        int money = Integer.parseInt(str);
                        tixian(String.valueOf(money));
                    } else {
                        ToolToast.showToast("请输入提现金额");
                    }
                } else {
                    if (!TextUtils.isEmpty(cashMoney.getText().toString().trim())) {
                        ToolToast.showToast("余额不足");
                    } else {
                        ToolToast.showToast("请输入提现金额");
                    }
                }
            }
        });
        dongjieTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                ToolToast.showToast("参与百万帮卖的佣金将在3天后解冻");
            }
        });
    }

    /**
     * Sends the amount as settle_money while a loading dialog shows. Every callback dismisses the
     * dialog before deferring to the base class.
     */
    private void tixian(final String money) {
        showLoadingDialog(R.string.please_wait);
        Map<String, String> params = new HashMap<>();
        params.put("settle_money", money);
        ApiManager.getCash(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                dismissLoadingDialog();
                super.onSuccess(data);
                ToolToast.showToast("申请提现：" + money + "元成功");
                EventBus.getDefault().post("msg_cash_change");
                // Clearing the input re-enters the text watcher's empty branch, which resets the
                // fee label to zero and dims the button.
                if (balanceAfterCash != -1) {
                    yueTv.setText(balanceAfterCash + "");
                    cashMoney.setText("");
                    CashActivity.this.data.getData().setBalance(balanceAfterCash + "");
                }
            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        textColorWhite(1);
        getData();
        cashMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isBalanceEnough and balanceAfterCash keep their previous values here. The alpha
                // check in the confirm handler stops a submit.
                if (TextUtils.isEmpty(s.toString())) {
                    clear.setVisibility(View.GONE);
                    shouxufei.setText("￥0");
                    confirmBt.setAlpha(0.3f);
                } else {
                    clear.setVisibility(View.VISIBLE);
                    confirmBt.setAlpha(1f);
                    long cashNum = Long.parseLong(s.toString());
                    // An amount of 0 clears the field, which re-enters this watcher with empty
                    // text. The current call then continues with cashNum 0, and the branches below
                    // change nothing unless the balance is negative.
                    if(cashNum==0){
                        cashMoney.setText("");
                    }
                    if (data != null) {
                        if (data.getData() != null) {
                            if (!TextUtils.isEmpty(data.getData().getBalance())) {
                                double balance = Double.parseDouble(data.getData().getBalance());
                                if (cashNum > balance) {
                                    // An amount above the raw balance skips the fee calculation,
                                    // so the fee label and balanceAfterCash keep their last
                                    // values.
                                    endCash.setText(getFeilv(data.getData().getMore_fee() + "", data.getData().getInterval() + "") + "%)");
                                    isBalanceEnough = false;
                                } else if (cashNum > 0) {
                                    //手续费按间隔向上取整计算，不低于最低手续费
                                    float shouxufei = data.getData().getMore_fee() * (cashNum % data.getData().getInterval() == 0 ? (cashNum / data.getData().getInterval()) : (cashNum / data.getData().getInterval() + 1));
                                    if (!(shouxufei >= data.getData().getLess_fee())) {//低于最低手续费时按最低手续费收取
                                        shouxufei = data.getData().getLess_fee();
                                    }
                                    // Both subtractions go through getNum at two decimal places. A
                                    // balance of 300 and a fee of 10.0 give 290.00, then minus 250
                                    // give 40.00, so balanceAfterCash is 40.0 and the balance
                                    // counts as enough.
                                    String balance2 = getNum(String.valueOf(balance), String.valueOf(shouxufei), false);
                                    balanceAfterCash = Double.parseDouble(getNum(balance2, String.valueOf(cashNum), false));
                                    if (balanceAfterCash >= 0) {
                                        endCash.setText(getFeilv(data.getData().getMore_fee() + "", data.getData().getInterval() + "") + "%)");
                                        CashActivity.this.shouxufei.setText("￥" + String.valueOf(shouxufei));
                                        isBalanceEnough = true;
                                    } else {
                                        endCash.setText(getFeilv(data.getData().getMore_fee() + "", data.getData().getInterval() + "") + "%)");
                                        CashActivity.this.shouxufei.setText("￥" + String.valueOf(shouxufei));
                                        isBalanceEnough = false;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Returns more_fee as a percentage of interval, to two places. For example, 2.0 and 100 become
     * 2.00 and 100.00, and 200.00 / 100.00 gives "2.00". Callers append "%)" to the result.
     */
    private String getFeilv(String more_fee, String interval) {
        BigDecimal fee = new BigDecimal(more_fee);
        BigDecimal big1 = new BigDecimal(interval);
        BigDecimal big2 = fee.setScale(2, BigDecimal.ROUND_HALF_UP);
        BigDecimal big3 = big1.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Rounded to 2 places, so a quotient that does not terminate (1 / 3) gives 33.33; a zero
        // interval still throws ArithmeticException.
        BigDecimal big4 = big2.multiply(new BigDecimal("100")).divide(big3, 2, BigDecimal.ROUND_HALF_UP);
        log("计算费率结果===" + big4);
        return big4.toString();
    }

    //相加相减操作
    private String getNum(String num1, String num2, boolean isAdd) {
        //先保留2位小数
        BigDecimal big1 = new BigDecimal(num1);
        BigDecimal big2 = new BigDecimal(num2);
        big1 = big1.setScale(2, BigDecimal.ROUND_HALF_UP);
        big2 = big2.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Both operands are rounded half-up to two places first, so the result has scale 2:
        // "290.00" minus "250.0" gives "40.00".
        BigDecimal finalBig;
        if (isAdd)
            finalBig = big1.add(big2);
        else
            finalBig = big1.subtract(big2);
        return finalBig.toString();
    }


    /**
     * Fetches the figures once. onSuccess casts the response to CashDataBean and fills the labels.
     * The fail callbacks only defer to the base class, which leaves data null.
     */
    private void getData() {
        ApiManager.cashData(new AbsHttpCallback() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onSuccess(BaseBean data) {
                super.onSuccess(data);
                CashActivity.this.data = (CashDataBean) data;
                if (CashActivity.this.data != null) {
                    if (CashActivity.this.data.getData() != null) {
                        yueTv.setText(CashActivity.this.data.getData().getBalance());
                        cashFee.setText(CashActivity.this.data.getData().getTips2());
                        cashTime.setText(CashActivity.this.data.getData().getTips3());
                        endCash.setText(getFeilv(CashActivity.this.data.getData().getMore_fee() + "", CashActivity.this.data.getData().getInterval() + "") + "%)");
                        String promotion_freeze_balance = CashActivity.this.data.getData().getPromotion_freeze_balance();
                        // dongjieTv is shown with the amount only when the value parses to more
                        // than zero. Otherwise the view is hidden.
                        if (!TextUtils.isEmpty(promotion_freeze_balance) && Float.parseFloat(promotion_freeze_balance) > 0) {
                            dongjieTv.setText(String.format("含%s元冻结金额", promotion_freeze_balance));
                        } else {
                            dongjieTv.setVisibility(View.GONE);
                        }
                        tips1.setText(CashActivity.this.data.getData().getTips1());
                    }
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


}
