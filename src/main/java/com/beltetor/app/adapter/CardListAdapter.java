/*
 * RecyclerView adapter that lists cards. Each row shows its 1-based position, the card number and
 * an optional password, and long-pressing the number or the password copies it to the clipboard.
 * setData copies the caller's list into the adapter's own list and may replace the two label
 * texts, and onBindViewHolder reads that list and those labels for every row. Because holders are
 * recycled, binding sets every visibility and listener in both branches.
 */
package com.beltetor.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardHolder> {

    /**
     * The adapter's own list; setData copies elements into it, so later changes to the caller's
     * list do not show up until setData is called again.
     */
    private List<CardsBean.Card> list;

    private Context context;

    /**
     * Custom labels stay null until setData supplies non-empty text, and until then binding falls
     * back to the defaults "卡号" and "卡密".
     */
    private String cardName;
    private String cardPwd;

    public CardListAdapter(Context context) {
        this.list=new ArrayList<>();
        this.context = context;
    }
    /**
     * A null list leaves the rows unchanged, and empty labels keep the previous ones, so a label
     * can't be reset to its default; notifyDataSetChanged runs only when a list is given, so a
     * label-only change redraws nothing until rows are bound again.
     */
    public void setData(List<CardsBean.Card> list,String name,String pwd){
        if (list!=null){
            this.list.clear();
            this.list.addAll(list);
            notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(name)){
            cardName=name;
        }
        if (!TextUtils.isEmpty(pwd)){
            cardPwd=pwd;
        }
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(context).inflate(R.layout.item_card_list,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        CardsBean.Card card = list.get(position);
        // The position is shown 1-based, e.g. position 0 reads "第1张".
        holder.index.setText("第"+(position+1)+"张");
        holder.cardNum.setText(card.getNo());
        if (TextUtils.isEmpty(cardName)){
            holder.cardNumTV.setText("卡号");
        }else {
            holder.cardNumTV.setText(cardName);
        }
        if (TextUtils.isEmpty(cardPwd)){
            holder.cardPwdTv.setText("卡密");
        }else {
            holder.cardPwdTv.setText(cardPwd);
        }

        // A card without a password hides both its value and its label, and the else branch makes
        // them visible again for a reused holder.
        if (TextUtils.isEmpty(card.getPwd())){
            holder.cardPwd.setVisibility(View.GONE);
            holder.cardPwdTv.setVisibility(View.GONE);
        }else {
            holder.cardPwd.setVisibility(View.VISIBLE);
            holder.cardPwdTv.setVisibility(View.VISIBLE);
            holder.cardPwd.setText(card.getPwd());
        }
        // Only the exact string "1" shows the icon; any other value, null included, hides it.
        if ("1".equals(card.getEliminate())){
            holder.changeIcon.setVisibility(View.VISIBLE);
        }else {
            holder.changeIcon.setVisibility(View.GONE);
        }
        // The divider is hidden on the last row only, e.g. with 3 cards it is hidden at position
        // 2.
        if (position==list.size()-1){
            holder.bottom_line.setVisibility(View.GONE);
        }else {
            holder.bottom_line.setVisibility(View.VISIBLE);
        }

        //长按复制
        holder.cardNum.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(card.getNo())){
                    ClipData clipData = ClipData.newPlainText("text", card.getNo());
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    ToolToast.showToast("卡号已复制到剪贴板");
                }
                // Returning false leaves the long click unconsumed, so further long-click handling
                // on the view can still run.
                return false;
            }
        });
        //长按复制
        holder.cardPwd.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!TextUtils.isEmpty(card.getPwd())){
                    ClipData clipData = ClipData.newPlainText("text", card.getPwd());
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    ToolToast.showToast("卡密已复制到剪贴板");
                }
                return false;
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class CardHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.index)
        TextView index;
        @Bind(R.id.card_num_tv)
        TextView cardNumTV;
        @Bind(R.id.card_num)
        TextView cardNum;
        @Bind(R.id.card_pwd)
        TextView cardPwd;
        @Bind(R.id.card_pwd_tv)
        TextView cardPwdTv;
        @Bind(R.id.change_icon)
        ImageView changeIcon;
        @Bind(R.id.bottom_line)
        View bottom_line;

        public CardHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the bound fields from the inflated row before onBindViewHolder uses them.
            ButterKnife.bind(this,itemView);
        }
    }
}
