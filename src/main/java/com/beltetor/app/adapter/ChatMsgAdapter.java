/*
 * Shows a chat conversation in a RecyclerView. Every row inflates one layout that holds both an
 * outgoing and an incoming bubble, and onBindViewHolder shows one of them according to
 * isIs_self_send. It then fills that bubble as text (content_type 1) or as an image (content_type
 * 2). The adapter owns msgList. Binding reads the shared fields headUrl, userName, imUserTypeBean
 * and isReportChat at draw time, so the setters for those fields call notifyDataSetChanged. Image
 * bubbles are sized before the picture shows: first from a width_height suffix in the file name,
 * then from the decoded local file, and otherwise from the bitmap that Glide returns. Clicks and
 * finished image loads are passed back through EventCallback.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.gg.im.bean.MessageRecBean;
import com.beltetor.app.R;
import com.beltetor.app.bean.ReportDetailBean;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.CircleImageView;
import com.beltetor.app.view.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;

public class ChatMsgAdapter extends RecyclerView.Adapter<ChatMsgAdapter.ChatHolder> {

    private static final String TAG = "ChatReportAdapter";
    private Context context;
    /**
     * Messages are kept in display order. addHistoryMsg puts older pages at the front and addMsg
     * appends, so pos - 1 is always the message drawn just above pos. The timestamp rule in
     * onBindViewHolder depends on this.
     */
    private List<MessageRecBean> msgList = new ArrayList<>();
    /**
     * The gap is in seconds between neighbouring receive times, which are in milliseconds. A gap
     * of 301 s shows a time header and exactly 300 s does not.
     */
    private int SHOWTIMESPACE = 300;
    /**
     * Avatar of the local user for outgoing bubbles. An empty value makes those bubbles show the
     * default head icon.
     */
    private String headUrl = "";
    private EventCallback eventCallback;
    private String userName = "";
    /**
     * In report chats, from_uid is compared against these accounts to pick an avatar and a role
     * label. While this is null, none of the account branches match.
     */
    private ReportDetailBean.ImUserTypeBean imUserTypeBean;
    /**
     * When true, bubbles show names, role labels and per-sender avatars, and read status is
     * hidden. When false, they show read status and an initial-letter badge.
     */
    private boolean isReportChat;

    public ChatMsgAdapter(Context context) {
        this.context = context;
        // Starts from the cached avatar URL. setHeadUrl can replace it later.
        headUrl = CacheUtil.getHeadUrl();
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void setImUserTypeBean(ReportDetailBean.ImUserTypeBean imUserTypeBean) {
        this.imUserTypeBean = imUserTypeBean;
        notifyDataSetChanged();
    }

    public void setReportChat(boolean reportChat) {
        isReportChat = reportChat;
        notifyDataSetChanged();
    }

    public MessageRecBean getItemAt(int index) {
        return msgList.get(index);
    }

    public void setUserName(String name) {
        this.userName = name;
        notifyDataSetChanged();
    }

    /**
     * Finds the row by equal receive time rather than by object identity, and redraws only the
     * first match. Nothing is copied from messageBean: the redraw reads the list's own entry. If
     * no time matches, nothing is redrawn.
     */
    public void updateSendStatus(MessageRecBean messageBean) {
        for (int i = 0; i < msgList.size(); i++) {
            if (messageBean.getReceiveTime() == msgList.get(i).getReceiveTime()) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Removes the first entry that MessageRecBean.equals matches. With no match the list is
     * unchanged, but the whole list is still rebound.
     */
    public void removeMsg(MessageRecBean messageBean) {
        try {
            msgList.remove(messageBean);
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks every message sent strictly before time as read, whichever direction it went. A
     * message whose send time equals time stays unread. Only outgoing bubbles show the flag.
     */
    public void setMsgRead(long time) {
        for (int i = 0; i < msgList.size(); i++) {
            if (msgList.get(i).getSendTime() < time) {
                msgList.get(i).setIs_read(1);
            }
        }
        notifyDataSetChanged();
    }

    public void addMsg(MessageRecBean messageBean) {
        msgList.add(messageBean);
        notifyDataSetChanged();
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        notifyDataSetChanged();
    }

    public void clearMsg() {
        this.msgList.clear();
        notifyDataSetChanged();
    }

    /**
     * Inserts the whole page at index 0 and keeps its order, so the page must already be oldest
     * first to keep msgList in display order. The logging loop calls getData() on every entry, so
     * each entry needs non-null data.
     */
    public void addHistoryMsg(List<MessageRecBean> list) {
        msgList.addAll(0, list);
        for (int i = 0; i < msgList.size(); i++) {
            Utils.log(TAG, "消息页面中显示的消息结果===="+
                    msgList.get(i).getData().getContent()+"， "+msgList.get(i).getData().getContent_type());
        }
        notifyDataSetChanged();
    }

    /**
     * Ids are plain positions. They shift when history is prepended, so they do not identify a
     * message.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Holds both bubble layouts of a row. The bind step hides one and shows the other each time,
     * because holders are reused across outgoing and incoming messages.
     */
    public class ChatHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.in_head)
        CircleImageView inHead;
        @Bind(R.id.out_head)
        CircleImageView outHead;
        @Bind(R.id.in_msg_image)
        CustomRoundAngleImageView inMsgImage;
        @Bind(R.id.in_msg_content)
        TextView inMsgContent;
        @Bind(R.id.head_first_name)
        TextView headFirstName;
        @Bind(R.id.in_msg_layout)
        RelativeLayout inMsgLayout;
        @Bind(R.id.out_msg_image)
        CustomRoundAngleImageView outMsgImage;
        @Bind(R.id.out_msg_content)
        TextView outMsgContent;
        @Bind(R.id.out_msg_layout)
        RelativeLayout outMsgLayout;
        @Bind(R.id.in_time)
        TextView inTime;
        @Bind(R.id.out_time)
        TextView outTime;
        @Bind(R.id.in_name)
        TextView inName;
        @Bind(R.id.out_name)
        TextView outName;
        @Bind(R.id.is_read_tv)
        TextView isReadTv;

        public ChatHolder(View itemView) {
            super(itemView);
            // Fills every @Bind field once from the inflated row, before the holder is ever bound
            // to data.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * imageLoadFinish fires only after a Glide load whose bitmap set the bubble size. imageClick
     * receives the message content (a URL or a file path). headClick fires from the initial-letter
     * badge on incoming messages.
     */
    public interface EventCallback {
        void imageLoadFinish();

        void imageClick(String url);

        void headClick();
    }

    /**
     * Outgoing images align to the right edge and incoming ones to the left, each with its own
     * margins.
     */
    private RelativeLayout.LayoutParams getH_image_lp(int width, int height, boolean isOut) {
        // width and height are pixel sizes already capped by the caller.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (isOut) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.leftMargin = Utils.dp2px(15);
            params.rightMargin = Utils.dp2px(13);
            params.bottomMargin = Utils.dp2px(3);
            return params;
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.leftMargin = Utils.dp2px(4);
        params.rightMargin = Utils.dp2px(18);
        params.bottomMargin = Utils.dp2px(10);
        return params;
    }

    private RelativeLayout.LayoutParams getV_image_lp(int width, int height, boolean isOut) {
        // Uses the same rules and margins as getH_image_lp. Callers choose it when width divided
        // by height is 1 or less, which includes square images.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (isOut) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.leftMargin = Utils.dp2px(15);
            params.rightMargin = Utils.dp2px(13);
            params.bottomMargin = Utils.dp2px(3);
            return params;
        }
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.leftMargin = Utils.dp2px(4);
        params.rightMargin = Utils.dp2px(18);
        params.bottomMargin = Utils.dp2px(10);
        return params;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the root's layout_ attributes in item_chat_msg, so
        // the RecyclerView's layout manager supplies the row's layout params.
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_msg, null, false));
    }

    @Override
    public void onBindViewHolder(final ChatHolder chatHolder, final int pos) {
        // A holder may last have shown any other message. Each branch below therefore sets the
        // visibility of both the layouts and the views inside them.
        final MessageRecBean messageBean = msgList.get(pos);
        Utils.log(TAG, "onBindViewHolder中，消息类型===" +
                "position == " + pos + ",  " +
                messageBean.isIs_self_send() +
                ", " +
                messageBean.getData().getContent_type()+", "+msgList.size());
        if (messageBean.isIs_self_send()) {
            chatHolder.outMsgLayout.setVisibility(View.VISIBLE);
            chatHolder.inMsgLayout.setVisibility(View.GONE);
            // The outgoing name is "我" only in report chats. Otherwise it is cleared so that a
            // reused row shows nothing.
            chatHolder.outName.setText(isReportChat ? "我" : "");
            if (!TextUtils.isEmpty(headUrl)) {
                // Only onResourceReady is handled, so outHead keeps its previous image until the
                // bitmap arrives. An empty headUrl skips the load and sets the default icon
                // directly.
                Glide.with(context).load(headUrl).asBitmap().placeholder(R.mipmap.account_head_icon).error(R.mipmap.account_head_icon).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation
                            <? super Bitmap> glideAnimation) {
                        chatHolder.outHead.setImageBitmap(bitmap);
                    }
                });
            } else {
                chatHolder.outHead.setImageResource(R.mipmap.account_head_icon);
            }
            // Each time is divided by 1000 before subtracting, so whole seconds are compared. For
            // example, 1000000999 ms and 1000301000 ms become 1000000 and 1000301, a gap of 301 >
            // 300, so the header shows. The first row (pos 0) never shows one.
            if (pos > 0 && messageBean.getReceiveTime() / 1000 - msgList.get(pos - 1).getReceiveTime() / 1000 > SHOWTIMESPACE) {
                chatHolder.outTime.setVisibility(View.VISIBLE);
                chatHolder.outTime.setText(Utils.getTimeFormatText(new Date(messageBean.getReceiveTime())));
            } else {
                chatHolder.outTime.setVisibility(View.GONE);
            }
            MessageRecBean.Data data = messageBean.getData();
            if (isReportChat) {
                chatHolder.isReadTv.setVisibility(View.GONE);
            } else {
                // is_read == 1 shows 已读 in grey. Any other value shows 未读 in blue.
                chatHolder.isReadTv.setVisibility(View.VISIBLE);
                chatHolder.isReadTv.setText(messageBean.getIs_read() == 1 ? "已读" : "未读");
                chatHolder.isReadTv.setTextColor(Color.parseColor(messageBean.getIs_read() == 1 ? "#999999" : "#386CFA"));
            }
            // Only content types 2 and 1 are handled. For any other value neither bubble view is
            // changed, so they keep whatever the reused holder set last.
            if (2 == data.getContent_type()) {
                chatHolder.outMsgImage.setVisibility(View.VISIBLE);
                chatHolder.outMsgContent.setVisibility(View.GONE);
                // First tries the size encoded in the file name. If that fails, the bitmap is
                // loaded so its real size can set the layout. The target is the row's own view, so
                // a rebind cancels a load still due for an earlier message.
                if (!setImageViewLp(data.getContent(), chatHolder.outMsgImage, true)) {
                    // SIZE_ORIGINAL makes Glide return the file's full pixel size instead of
                    // fitting the view. The ratio below needs that full size to derive the bubble
                    // size.
                    Glide.with(context).load(data.getContent()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(chatHolder.outMsgImage) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            int bitmapW = bitmap.getWidth();
                            int bitmapH = bitmap.getHeight();
                            // p is width over height. For example, if dp2px(150) is 300 px, a
                            // 600×300 bitmap has p = 2 and is wider than 300 px, so it becomes
                            // 300×150. A 100×100 bitmap has p = 1, goes to the portrait branch and
                            // keeps 100×100.
                            float p = bitmapW / (bitmapH * 1f);
                            if (p > 1) {
                                if (bitmapW > Utils.dp2px(150)) {
                                    chatHolder.outMsgImage.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / p), true));
                                } else {
                                    chatHolder.outMsgImage.setLayoutParams(getH_image_lp(bitmapW, bitmapH, true));
                                }
                            } else {
                                if (bitmapH > Utils.dp2px(150)) {
                                    chatHolder.outMsgImage.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * p), Utils.dp2px(150), true));
                                } else {
                                    chatHolder.outMsgImage.setLayoutParams(getV_image_lp(bitmapW, bitmapH, true));
                                }
                            }
                            chatHolder.outMsgImage.setImageBitmap(bitmap);
                            if (eventCallback != null) {
                                eventCallback.imageLoadFinish();
                            }
                        }
                    });
                } else {
                    // The name suffix already gave a size. For a local file path, the decoded real
                    // size replaces it. http URLs keep the size from the name.
                    setLocalImageViewLp(data.getContent(), chatHolder.outMsgImage, true);
                    Glide.with(context).load(data.getContent()).into(chatHolder.outMsgImage);
                }
                // The listener captures data from this bind. Because it is set again on every
                // bind, a reused row reports its current message.
                chatHolder.outMsgImage.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (eventCallback != null) {
                            eventCallback.imageClick(data.getContent());
                        }
                    }
                });
            } else if (1 == data.getContent_type()) {
                Utils.log(TAG, "显示文本内容"+data.getContent());
                // The padding is reapplied on every bind so that reused rows keep the same text
                // inset.
                chatHolder.outMsgContent.setText(htmlToString(data.getContent()));
                chatHolder.outMsgContent.setPadding(Utils.dp2px(20), Utils.dp2px(17), Utils.dp2px(25), Utils.dp2px(20));
                chatHolder.outMsgImage.setVisibility(View.GONE);
                chatHolder.outMsgContent.setVisibility(View.VISIBLE);
                // Copies the raw content, not the rendered text, so URL markers and HTML tags are
                // copied as stored.
                chatHolder.outMsgContent.setOnLongClickListener(view -> {
                    Utils.clipData(data.getContent(), context);
                    ToolToast.showToast("已复制到剪贴板");
                    return true;
                });
            }
        } else {
            MessageRecBean.Data data = messageBean.getData();
            chatHolder.outMsgLayout.setVisibility(View.GONE);
            chatHolder.inMsgLayout.setVisibility(View.VISIBLE);
            if (pos > 0 && messageBean.getReceiveTime() / 1000 - msgList.get(pos - 1).getReceiveTime() / 1000 > SHOWTIMESPACE) {
                chatHolder.inTime.setVisibility(View.VISIBLE);
                chatHolder.inTime.setText(Utils.getTimeFormatText(new Date(messageBean.getReceiveTime())));
            } else {
                chatHolder.inTime.setVisibility(View.GONE);
            }

            // Shows from_name in report chats. The role labels below overwrite it when from_uid
            // matches one of their branches, so from_name stays only when none match.
            chatHolder.inName.setText(isReportChat ? messageBean.getFrom_name() : "");

            if (isReportChat) {
                chatHolder.headFirstName.setVisibility(View.GONE);
                chatHolder.inHead.setVisibility(View.VISIBLE);
                // The avatar is picked from from_uid by substring, checked in order: Customer,
                // System, Admin, then the three imUserTypeBean accounts. If nothing matches,
                // inHead keeps its previous image. from_uid must be non-null here.
                if (TextUtils.isEmpty(messageBean.getSenderAvatar())) {
                    if (messageBean.getFrom_uid().contains("ReportCustomer")) {
                        chatHolder.inHead.setImageResource(R.mipmap.head_user);
                    } else if (messageBean.getFrom_uid().contains("ReportSystem")) {
                        chatHolder.inHead.setImageResource(R.mipmap.sys_head_icon);
                    } else if (messageBean.getFrom_uid().contains("ReportAdmin")) {
                        chatHolder.inHead.setImageResource(R.mipmap.admin_head_icon);
                    } else {
                        if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getTop_proxy_account()) && imUserTypeBean.getTop_proxy_account().equals(messageBean.getFrom_uid())) {
                            chatHolder.inHead.setImageResource(R.mipmap.account_head_icon);
                        } else if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getProxy_account()) && imUserTypeBean.getProxy_account().equals(messageBean.getFrom_uid())) {
                            chatHolder.inHead.setImageResource(R.mipmap.account_head_icon);
                        } else if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getAccount()) && imUserTypeBean.getAccount().equals(messageBean.getFrom_uid())) {
                            chatHolder.inHead.setImageResource(R.mipmap.account_head_icon);
                        }
                    }
                } else {
                    if (messageBean.getFrom_uid().contains("ReportCustomer")) {
                        // When the sender has an avatar URL, the same role checks only choose the
                        // fallback icon that Glide shows if the load fails.
                        Glide.with(context).load(messageBean.getSenderAvatar()).error(R.mipmap.head_user).into(chatHolder.inHead);
                    } else if (messageBean.getFrom_uid().contains("ReportSystem")) {
                        Glide.with(context).load(messageBean.getSenderAvatar()).error(R.mipmap.sys_head_icon).into(chatHolder.inHead);
                    } else if (messageBean.getFrom_uid().contains("ReportAdmin")) {
                        Glide.with(context).load(messageBean.getSenderAvatar()).error(R.mipmap.admin_head_icon).into(chatHolder.inHead);
                    } else {
                        if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getTop_proxy_account()) && imUserTypeBean.getTop_proxy_account().equals(messageBean.getFrom_uid())) {
                            Glide.with(context).load(messageBean.getSenderAvatar()).error(R.mipmap.account_head_icon).into(chatHolder.inHead);
                        } else if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getProxy_account()) && imUserTypeBean.getProxy_account().equals(messageBean.getFrom_uid())) {
                            Glide.with(context).load(messageBean.getSenderAvatar()).error(R.mipmap.account_head_icon).into(chatHolder.inHead);
                        } else if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getAccount()) && imUserTypeBean.getAccount().equals(messageBean.getFrom_uid())) {
                            Glide.with(context).load(messageBean.getSenderAvatar()).error(R.mipmap.account_head_icon).into(chatHolder.inHead);
                        }
                    }
                }
                // The role labels follow the same order as the avatar checks. A sender matching
                // top_proxy_account is labelled 商家 when the local account equals that proxy, and
                // 供货商 otherwise.
                if (messageBean.getFrom_uid().contains("ReportCustomer")) {
                    chatHolder.inName.setText("买家");
                } else if (messageBean.getFrom_uid().contains("ReportSystem")) {
                    chatHolder.inName.setText("平台消息");
                } else if (messageBean.getFrom_uid().contains("ReportAdmin")) {
                    chatHolder.inName.setText("管理员");
                } else {
                    if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getTop_proxy_account()) && imUserTypeBean.getTop_proxy_account().equals(messageBean.getFrom_uid())) {
                        if (!TextUtils.isEmpty(imUserTypeBean.getAccount()) && imUserTypeBean.getAccount().equals(imUserTypeBean.getTop_proxy_account())) {
                            chatHolder.inName.setText("商家");
                        } else {
                            chatHolder.inName.setText("供货商");
                        }
                    } else if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getProxy_account()) && imUserTypeBean.getProxy_account().equals(messageBean.getFrom_uid())) {
                        // A sender matching proxy_account is labelled 商家 when the local account
                        // equals that proxy, and 经销商 otherwise.
                        if (!TextUtils.isEmpty(imUserTypeBean.getAccount()) && imUserTypeBean.getAccount().equals(imUserTypeBean.getProxy_account())) {
                            chatHolder.inName.setText("商家");
                        } else {
                            chatHolder.inName.setText("经销商");
                        }
                    } else if (imUserTypeBean != null && !TextUtils.isEmpty(imUserTypeBean.getAccount()) && imUserTypeBean.getAccount().equals(messageBean.getFrom_uid())) {
                        // A sender matching account gets 商家 only if that account differs from both
                        // proxy accounts and the two proxies differ from each other. For example,
                        // account A, proxy B and top C give 商家. If proxy and top are both B, the
                        // label is 经销商.
                        if (!TextUtils.isEmpty(imUserTypeBean.getAccount()) && (!imUserTypeBean.getAccount().equals(imUserTypeBean.getTop_proxy_account())
                            && !imUserTypeBean.getAccount().equals(imUserTypeBean.getProxy_account()) && !TextUtils.equals(imUserTypeBean.getProxy_account(), imUserTypeBean.getTop_proxy_account()))) {
                            chatHolder.inName.setText("商家");
                        } else {
                            chatHolder.inName.setText("经销商");
                        }
                    }
                }
            } else {
                // Outside report chats, messages with objectName KFK:SystemTips show the system
                // icon. All other incoming messages show a badge with the first character of
                // userName.
                if ("KFK:SystemTips".equals(messageBean.getObjectName())) {
                    chatHolder.headFirstName.setVisibility(View.GONE);
                    chatHolder.inHead.setVisibility(View.VISIBLE);
                    chatHolder.inHead.setImageResource(R.mipmap.sys_head_icon);
                } else {
                    chatHolder.headFirstName.setVisibility(View.VISIBLE);
                    chatHolder.headFirstName.setBackgroundResource(R.drawable.shape_msg_list_head_bg);
                    chatHolder.inHead.setVisibility(View.GONE);
                    // With an empty userName the badge text is not set, so it keeps what the
                    // reused holder showed last.
                    if (!TextUtils.isEmpty(userName)) {
                        chatHolder.headFirstName.setText(userName.substring(0, 1));
                    }
                    chatHolder.headFirstName.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            if (eventCallback != null) {
                                eventCallback.headClick();
                            }
                        }
                    });
                }
            }
            if (2 == data.getContent_type()) {
                chatHolder.inMsgImage.setVisibility(View.VISIBLE);
                chatHolder.inMsgContent.setVisibility(View.GONE);
                // Same sizing flow as for outgoing images, but with the left-aligned margins
                // (isOut false).
                if (!setImageViewLp(data.getContent(), chatHolder.inMsgImage, false)) {
                    Glide.with(context).load(data.getContent()).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).into(new BitmapImageViewTarget(chatHolder.inMsgImage) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                            int bitmapW = bitmap.getWidth();
                            int bitmapH = bitmap.getHeight();
                            float p = bitmapW / (bitmapH * 1f);
                            if (p > 1) {
                                if (bitmapW > Utils.dp2px(150)) {
                                    chatHolder.inMsgImage.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / p), false));
                                } else {
                                    chatHolder.inMsgImage.setLayoutParams(getH_image_lp(bitmapW, bitmapH, false));
                                }
                            } else {
                                if (bitmapH > Utils.dp2px(150)) {
                                    chatHolder.inMsgImage.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * p), Utils.dp2px(150), false));
                                } else {
                                    chatHolder.inMsgImage.setLayoutParams(getV_image_lp(bitmapW, bitmapH, false));
                                }
                            }
                            chatHolder.inMsgImage.setImageBitmap(bitmap);
                            if (eventCallback != null) {
                                eventCallback.imageLoadFinish();
                            }
                        }
                    });
                } else {
                    setLocalImageViewLp(data.getContent(), chatHolder.inMsgImage, false);
                    // Unlike the outgoing branch, this load also caches with
                    // DiskCacheStrategy.ALL.
                    Glide.with(context).load(data.getContent()).diskCacheStrategy(DiskCacheStrategy.ALL).into(chatHolder.inMsgImage);
                }
                chatHolder.inMsgImage.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (eventCallback != null) {
                            eventCallback.imageClick(data.getContent());
                        }
                    }
                });
            } else if (1 == data.getContent_type()) {
                chatHolder.inMsgContent.setText(htmlToString(data.getContent()));
                // Only incoming text gets auto links. Outgoing text is rendered without them.
                Utils.setAutoLinkWithoutUnderline(chatHolder.inMsgContent);
                chatHolder.inMsgImage.setVisibility(View.GONE);
                chatHolder.inMsgContent.setVisibility(View.VISIBLE);
                chatHolder.inMsgContent.setOnLongClickListener(view -> {
                    Utils.clipData(data.getContent(), context);
                    ToolToast.showToast("已复制到剪贴板");
                    return true;
                });
            }
        }
    }

    /**
     * Pads the first URL that Patterns.WEB_URL finds with spaces, so it stays apart from the
     * neighbouring text. String.replace pads every copy of that same URL text. It then strips the
     * [s@url] and [e@url] markers and parses the result as HTML. A null data throws from matcher.
     */
    private Spanned htmlToString(String data) {
        String url;
        Matcher matcher = Patterns.WEB_URL.matcher(data);
        if (matcher.find()) {
            url = matcher.group();
            data = data.replace(url, " " + url + " ");
        }
        data = data.replaceAll("\\[s@url\\]", "");
        data = data.replaceAll("\\[e@url\\]", "");
        return Html.fromHtml(data);
    }

    private boolean setImageViewLp(String url, ImageView imageView, boolean isOut) {
        try {
            // The segment before the last dot is the name without its extension. For example,
            // .../img_200_800.png gives img_200_800, whose last two underscore parts are width 200
            // and height 800.
            String[] split = url.split("\\.");
            String[] nameParts = split[split.length - 2].split("_");
            // At least three parts are required. A name such as a_b is rejected, and the method
            // returns false.
            if (nameParts.length >= 3) {
                int width = Integer.parseInt(nameParts[nameParts.length - 2]);
                int height = Integer.parseInt(nameParts[nameParts.length - 1]);
                // For example, 200×800 gives p = 0.25. If dp2px(150) is 300 px, the height of 800
                // exceeds it, so the bubble becomes 75×300.
                float p = width / (height * 1f);
                if (p > 1) {
                    if (width > Utils.dp2px(150)) {
                        imageView.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / p), isOut));
                    } else {
                        imageView.setLayoutParams(getH_image_lp(width, height, isOut));
                    }
                } else {
                    if (height > Utils.dp2px(150)) {
                        imageView.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * p), Utils.dp2px(150), isOut));
                    } else {
                        imageView.setLayoutParams(getV_image_lp(width, height, isOut));
                    }
                }
                // A true result tells the caller the size is set, so Glide can load without a size
                // callback. Any parse failure, a url with no dot, or a null url lands in the catch
                // and returns false.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void setLocalImageViewLp(String url, ImageView imageView, boolean isOut) {
        try {
            // http URLs are skipped. Only local file paths are decoded here.
            if (url.startsWith("http")) {
                return;
            }
            // Decodes the whole file at full size just to read its width and height. A path that
            // cannot be decoded gives null and leaves the layout as it was.
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            if (bitmap == null) {
                return;
            }
            int bitmapW = bitmap.getWidth();
            int bitmapH = bitmap.getHeight();
            // Applies the same 150 dp cap and landscape/portrait split as setImageViewLp, using
            // the decoded pixel size.
            float p = bitmapW / (bitmapH * 1f);
            if (p > 1) {
                if (bitmapW > Utils.dp2px(150)) {
                    imageView.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / p), isOut));
                } else {
                    imageView.setLayoutParams(getH_image_lp(bitmapW, bitmapH, isOut));
                }
            } else {
                if (bitmapH > Utils.dp2px(150)) {
                    imageView.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * p), Utils.dp2px(150), isOut));
                } else {
                    imageView.setLayoutParams(getV_image_lp(bitmapW, bitmapH, isOut));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows msgList directly, so every list change must be followed by a
        // notify call before the next layout pass.
        return msgList.size();
    }
}
