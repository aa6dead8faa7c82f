/*
 * Shows push messages in a RecyclerView, one item per message with title, time, content and an
 * area that depends on the list type. setData replaces the held messages and addData puts a new
 * batch at the front, and each then refreshes the whole list. On each bind the message's extra
 * JSON string is turned into a fresh column of rows and put into keyValueLayout after it is
 * cleared. Type 1 makes one row per key, type 2 shows a profit label and two fixed rows, and any
 * other type hides all three areas.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.PushMsgBean;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.CPTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMsgAdapter extends RecyclerView.Adapter<PushMsgAdapter.PushMsgHolder> {

    /**
     * Used to inflate item layouts and to create the row views built for each bind.
     */
    private Context context;
    /**
     * Holds its own elements: setData and addData copy entries into it, so the caller's list is
     * not kept.
     */
    private List<PushMsgBean.Data> list = new ArrayList<>();

    public PushMsgAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<PushMsgBean.Data> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<PushMsgBean.Data> list) {
        // Index 0 puts the batch ahead of existing items in its given order, e.g. existing [C]
        // plus [A, B] gives [A, B, C].
        this.list.addAll(0,list);
        notifyDataSetChanged();
    }

    /**
     * Returns 0 for a null entry, while a position outside the list still throws from get.
     */
    public long getCreateTime(int position) {
        if (list.get(position) == null)
            return 0;
        return list.get(position).getCreate_time();
    }

    @Override
    public int getItemViewType(int position) {
        // The default returns 0 for every position, so all items share one view type and the
        // single item layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public PushMsgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the item itself, while parent still
        // supplies the layout params.
        return new PushMsgHolder(LayoutInflater.from(context).inflate(R.layout.item_push_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PushMsgHolder holder, int position) {
        final PushMsgBean.Data data = list.get(position);
        holder.messageTitle.setText(data.getTitle());
        // Multiplies create_time by a long 1000 before formatting, e.g. 1700 becomes 1700000, and
        // the product stays a long.
        holder.messageTime.setText(Utils.formatDate(data.getCreate_time() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        holder.content.setText(data.getContent());
        // Cleared on every bind so a recycled holder never keeps rows from the message it showed
        // before.
        holder.keyValueLayout.removeAllViews();
        // Type 1 shows tips on the left and one row per key of extra. The right label is hidden.
        if (data.getList_type() == 1) {
            holder.tips.setText(data.getTips());
            holder.tips.setVisibility(View.VISIBLE);
            holder.tipsRight.setVisibility(View.GONE);
            // A null result, when extra is "[]" or is not a JSON object, hides the row area.
            LinearLayout linearLayout = parseExtraJsonType1(data.getExtra());
            if (linearLayout != null) {
                holder.keyValueLayout.addView(linearLayout);
                holder.keyValueLayout.setVisibility(View.VISIBLE);
            } else {
                holder.keyValueLayout.setVisibility(View.GONE);
            }

        } else if (data.getList_type() == 2) {
            holder.tips.setVisibility(View.GONE);
            holder.tipsRight.setVisibility(View.VISIBLE);
            try {
                // Parsed here only to read actual_profit, and parseExtraJsonType2 parses the same
                // string again for the rows. A missing actual_profit reads as 0 through optInt, so
                // the label shows a 0 amount.
                JSONObject jsonObject = new JSONObject(data.getExtra());
                int actualProfit = jsonObject.optInt("actual_profit");
                holder.tipsRight.setText("实际所得：" + actualProfit + "元");
                LinearLayout linearLayout = parseExtraJsonType2(data.getExtra());
                if (linearLayout != null) {
                    holder.keyValueLayout.addView(linearLayout);
                    holder.keyValueLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.keyValueLayout.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An extra that is no object (such as "[]") shows no profit and no rows.
                holder.tipsRight.setVisibility(View.GONE);
                holder.keyValueLayout.setVisibility(View.GONE);
            }
        } else {
            // Other list types show neither tips, profit nor rows of a recycled item.
            holder.tips.setVisibility(View.GONE);
            holder.tipsRight.setVisibility(View.GONE);
            holder.keyValueLayout.setVisibility(View.GONE);
        }

        // These checks run after the branches, so an empty tips string hides the left label even
        // in type 1, where the branch made it visible.
        if (TextUtils.isEmpty(data.getTips()))
            holder.tips.setVisibility(View.GONE);
        // Reads the text already in the view. In type 2 it was just set, while other types keep
        // the old text but are already hidden above.
        if (TextUtils.isEmpty(holder.tipsRight.getText().toString()))
            holder.tipsRight.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class PushMsgHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.message_title)
        TextView messageTitle;
        @Bind(R.id.message_time)
        TextView messageTime;
        @Bind(R.id.content)
        TextView content;
        @Bind(R.id.key_value_layout)
        LinearLayout keyValueLayout;
        @Bind(R.id.tips)
        TextView tips;
        @Bind(R.id.tips_right)
        TextView tipsRight;


        public PushMsgHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Builds a vertical column with one row per key of extra, skipping order_num and user_type.
     * Each row reads key, a full-width colon and the value. Returns null for exactly "[]" or for
     * text that is not a JSON object. An empty object gives an empty column, and that column is
     * still shown.
     */
    private LinearLayout parseExtraJsonType1(String extra) {
        try {
            if ("[]".equals(extra))
                return null;
            final LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // This 6 dp top margin goes on every row but the first, so the first row sits flush
            // with the top of the column.
            lp1.setMargins(0, Utils.dp2px(6), 0, 0);

            JSONObject jsonObject = new JSONObject(extra);
            // Rows appear in the order keys() yields them.
            Iterator<String> iterator = jsonObject.keys();
            boolean first = true;
            while (iterator.hasNext()) {
                String key = iterator.next();
                if ("order_num".equals(key) || "user_type".equals(key))
                    continue;
                // optString gives the value's text form, so nested objects and numbers are shown
                // as strings.
                String value = jsonObject.optString(key);
                CPTextView textView = new CPTextView(context);
                textView.setCopy(true);
                // An empty key gives a blank row, and an empty value gives the key and colon with
                // nothing after them.
                textView.setText(TextUtils.isEmpty(key) ? "" : key + " ： " + (TextUtils.isEmpty(value) ? "" : value));
                if (!first)
                    textView.setLayoutParams(lp1);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                linearLayout.addView(textView);
                first = false;
            }
            return linearLayout;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds two fixed rows from extra: a time row from calc_time and a summary row from content.
     * Each is empty after its label when its key is absent, since optString then returns "".
     * Returns null for "[]" or for text that is not a JSON object.
     */
    private LinearLayout parseExtraJsonType2(String extra) {
        try {
            if ("[]".equals(extra))
                return null;
            final LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setLayoutParams(lp);

            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(0, Utils.dp2px(6), 0, 0);

            JSONObject jsonObject = new JSONObject(extra);
            jsonObject.optInt("actual_profit");
            String contetnt = jsonObject.optString("content");
            String calcTime = jsonObject.optString("calc_time");

            TextView textView = new TextView(context);
            textView.setText("统计时间：" + calcTime);
            // Both rows take lp1, so unlike type 1 the first row also gets the 6 dp top margin.
            textView.setLayoutParams(lp1);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            linearLayout.addView(textView);

            TextView textView1 = new TextView(context);
            textView1.setText("营业简报：" + contetnt);
            textView1.setLayoutParams(lp1);
            textView1.setTextColor(Color.parseColor("#666666"));
            textView1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
            linearLayout.addView(textView1);

            return linearLayout;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
