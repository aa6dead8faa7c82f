/*
 * Lists the cards of one order and lets the user copy them, or the order number, to the clipboard.
 * startCardListActivity packs the order number, the card bean and pwd into the intent. initWidget
 * unpacks them, shows the card count and hands the cards to CardListAdapter with two column
 * labels. initData then attaches the back, export and long-press handlers. Export copies the text
 * built by exprotCards, and a long press copies the order number without its label. While the web
 * layer is shown, back presses go to it first.
 */
package com.beltetor.app.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.adapter.CardListAdapter;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;

public class CardListActivity extends BaseActivity {
    private static final String TAG = "CardListActivity";
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.order_num)
    TextView orderNum;
    @Bind(R.id.export)
    TextView export;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created only when the intent carries card data.
     */
    CardListAdapter adapter;

    CardsBean cardBean;
    String pwd;
    @Bind(R.id.card_send_count)
    TextView cardSendCount;
    @Bind(R.id.tips)
    TextView tips;
    /**
     * Stays "" when the intent has no order number.
     */
    String orderNumStr = "";

    /**
     * CardsBean is put as a Serializable extra and read back with getSerializableExtra in
     * initWidget, so the two keys must match.
     */
    public static void startCardListActivity(Context context, String orderNumStr, CardsBean cardBean, String pwd) {
        Intent intent = new Intent(context, CardListActivity.class);
        intent.putExtra("extra_order_num", orderNumStr);
        intent.putExtra("extra_order_card_data", cardBean);
        intent.putExtra("extra_order_pwd", pwd);
        context.startActivity(intent);
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initWidget(View root) {
        ButterKnife.bind(this);

        if (getIntent().hasExtra("extra_order_card_data")) {
            cardBean = (CardsBean) getIntent().getSerializableExtra("extra_order_card_data");
            // Shows the count with its label; three cards give "共3张".
            cardSendCount.setText("共" + cardBean.getData().size() + "张");
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter = new CardListAdapter(this));
            // With nested scrolling off, the list moves with its scrolling parent instead of
            // scrolling on its own.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            // The two strings are passed to the adapter as labels for the card number and card
            // secret.
            adapter.setData(cardBean.getData(), "卡号", "卡密");
        }

        if (getIntent().hasExtra("extra_order_num")) {
            orderNumStr = getIntent().getStringExtra("extra_order_num");
            // The label prefix "订单号：" is four characters long, which is why the long-press handler
            // cuts the text at index 4.
            orderNum.setText("订单号：" + orderNumStr);
        }
        if (getIntent().hasExtra("extra_order_pwd")) {
            pwd = getIntent().getStringExtra("extra_order_pwd");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_list;
    }

    @Override
    protected void initData() {
        super.initData();
        setNeedToLoginActivity(false);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        export.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The copied text starts with the header line from exprotCards, followed by one
                // line per card.
                String data = exprotCards();
                if (!TextUtils.isEmpty(data)) {
                    ClipData clipData = ClipData.newPlainText("text", data);
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(clipData);
                    ToolToast.showToast("卡密已复制到剪贴板");
                }
            }
        });

        orderNum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(orderNum.getText().toString())) {
                    // substring(4) removes the four-character label, so "订单号：12345" copies as
                    // "12345". Returning false leaves the long press unconsumed.
                    ClipData clipData = ClipData.newPlainText("text", orderNum.getText().toString().substring(4));
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(clipData);
                    ToolToast.showToast("订单号已复制到剪贴板");
                }
                return false;
            }
        });
    }

    /**
     * Builds a header line, then one line per card as "no-----pwd". The separator and pwd are left
     * out when pwd is empty or null, and no newline follows the last card. Example: cards A/1 and
     * B/"" give "header\nA-----1\nB".
     */
    private String exprotCards() {
        StringBuilder data = new StringBuilder("以下为卡密信息(格式：卡号-----卡密)\n");
        for (int i = 0; i < cardBean.getData().size(); i++) {
            data.append(cardBean.getData().get(i).getNo() + (TextUtils.isEmpty(cardBean.getData().get(i).getPwd()) ? "" : "-----")).
                    append((TextUtils.isEmpty(cardBean.getData().get(i).getPwd()) ? "" : cardBean.getData().get(i).getPwd()) + (cardBean.getData().size() - 1 == i ? "" : "\n"));
        }
        return data.toString();
    }

    @Override
    public void onBackPressed() {
        // While the web layer is shown, back goes back in webFragment, or calls webFinish if there
        // is no fragment. Only otherwise does the normal back handling run.
        if (isWebShow) {
            if (webFragment != null) {
                webFragment.goBack();
            } else {
                webFinish();
            }
        } else {
            super.onBackPressed();
        }
    }
}
