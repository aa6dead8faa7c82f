/*
 * Feeds a RecyclerView with chat messages kept oldest first. Each message is drawn on the
 * right-hand "out" side when the user sent it, or on the left-hand "in" side when it was received.
 * Callers append live messages with addMsg, prepend older pages with addHistoryMsg and set avatar
 * URLs, and most of these redraw the whole list. onBindViewHolder picks the side and decides
 * whether to show a timestamp by comparing the message with the one before it. For images it sizes
 * the view from a size encoded in the file name or, failing that, from the loaded bitmap, and it
 * reports image taps and finished loads through EventCallback.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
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
import com.beltetor.app.R;
import com.beltetor.app.bean.chat.ChatMsgBaseBean;
import com.beltetor.app.bean.chat.ChatRecMsgModel;
import com.beltetor.app.bean.chat.ChatSendMsgModel;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.CircleImageView;
import com.beltetor.app.view.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatReportAdapter extends RecyclerView.Adapter<ChatReportAdapter.ChatHolder>{

    /**
     * Ordered oldest first: addMsg appends at the end and addHistoryMsg inserts at index 0. The
     * timestamp logic compares each row with the one before it, so this order must hold.
     */
    private List<ChatMsgBaseBean> msgList = new ArrayList<>();
    private Context context;
    /**
     * May stay null. Every use checks for null first, so without a callback no click or load
     * notifications are sent.
     */
    private EventCallback eventCallback;
    /**
     * Minimum gap, in the units of getTime, before a timestamp is shown above a row. Binding
     * multiplies getTime by 1000 to get milliseconds, so getTime is in seconds and this is five
     * minutes.
     */
    private int SHOWTIMESPACE = 300;
    /**
     * The user's own avatar. An empty value makes sent rows show the bundled account icon instead
     * of loading from the network.
     */
    private String headUrl = "";
    /**
     * Avatars for received messages from proxy_account and top_proxy_account respectively. Null or
     * empty falls back to the bundled account icon.
     */
    private String proxy_head_img_url;
    private String top_proxy_head_img_url;

    private static final String TAG = "ChatReportAdapter";

    /**
     * Unlike setHeadUrl, this does not notify the adapter, so rows already on screen keep their
     * old avatar until they are bound again.
     */
    public void setProxyHeadUrl(String proxy_head_img_url ,String top_proxy_head_img_url){

        this.proxy_head_img_url = proxy_head_img_url;
        this.top_proxy_head_img_url = top_proxy_head_img_url;
    }


    public ChatReportAdapter(Context context){
        this.context = context;
    }

    public void setEventCallback(EventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    public void addMsg(ChatMsgBaseBean bean) {
        msgList.add(bean);
        notifyDataSetChanged();
    }

    public void setHeadUrl(String url) {
        headUrl = url;
        notifyDataSetChanged();
    }

    public void clearMsg() {
        msgList.clear();
        notifyDataSetChanged();
    }

    /**
     * The page is inserted in its given order, so list must itself be oldest first. The row that
     * used to be first now sits after the page and may gain a timestamp, since it is no longer at
     * position 0.
     */
    public void addHistoryMsg(List<ChatMsgBaseBean> list) {
        msgList.addAll(0, list);
        notifyDataSetChanged();
    }

    /**
     * Sent images align right with the wider left margin; received images align left.
     */
    private RelativeLayout.LayoutParams getH_image_lp(int width, int height, boolean isSend) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (isSend) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.leftMargin = Utils.dp2px(15);
            params.rightMargin = Utils.dp2px(10);
            params.bottomMargin = Utils.dp2px(3);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.leftMargin = Utils.dp2px(0);
            params.rightMargin = Utils.dp2px(18);
            params.bottomMargin = Utils.dp2px(10);
        }
        return params;
    }

    /**
     * Builds the same rules and margins as getH_image_lp. The portrait and square branches of the
     * sizing code call this method, and the landscape branch calls getH_image_lp.
     */
    private RelativeLayout.LayoutParams getV_image_lp(int width, int height, boolean isSend) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        if (isSend) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            params.leftMargin = Utils.dp2px(15);
            params.rightMargin = Utils.dp2px(10);
            params.bottomMargin = Utils.dp2px(3);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            params.leftMargin = Utils.dp2px(0);
            params.rightMargin = Utils.dp2px(18);
            params.bottomMargin = Utils.dp2px(10);
        }
        return params;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds both sides. Binding hides one of them,
        // so the adapter has a single view type.
        return new ChatHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_report_msg, null, false));
    }

    // Reads the image size from a file name ending in "_width_height.ext"
    private boolean setImageViewLp(String imgUrl, ImageView imageView, boolean isSend) {
        try {
            // Takes the second-to-last dot-separated piece, so for "a.com/pic_640_480.jpg" it is
            // "com/pic_640_480". A string with no dot gives index -1, which throws and ends in
            // false.
            String filename = imgUrl.split("\\.")[imgUrl.split("\\.").length - 2];
            String[] nameParts = filename.split("_");
            // Needs a prefix plus two numbers. "com/pic_640_480" splits into "com/pic", "640" and
            // "480", giving width 640 and height 480. Non-numeric parts throw
            // NumberFormatException and the method returns false.
            if (nameParts.length >= 3) {
                int width = Integer.parseInt(nameParts[nameParts.length - 2]);
                int height = Integer.parseInt(nameParts[nameParts.length - 1]);
                float f = width / (float) height;

                // The longer side is capped at 150dp and the other side is scaled by the aspect
                // ratio. Only ratios above 1 count as landscape, so a square image goes to the
                // portrait branch. For 640x480 at density 2 the cap is 300px and f is about 1.333,
                // so the view becomes 300 by 225. Images below the cap keep their raw pixel size.
                if (f > 1) {
                    if (width > Utils.dp2px(150)) {
                        imageView.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / f), isSend));
                    } else {
                        imageView.setLayoutParams(getH_image_lp(width, height, isSend));
                    }
                } else {
                    if (height > Utils.dp2px(150)) {
                        imageView.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * f), Utils.dp2px(150), isSend));
                    } else {
                        imageView.setLayoutParams(getV_image_lp(width, height, isSend));
                    }
                }
                // True tells the caller a size was found, so a plain Glide load into the view is
                // enough.
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();

        }
        return false;
    }

    private void setLocalImageViewLp(String path, ImageView imageView, boolean isSend) {
        try {
            // Decodes the whole file only to read its size. When path is not a readable local
            // file, decodeFile returns null and the next line throws. The exception is caught, and
            // the view keeps whatever layout params it already had.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            float f = width / (float) height;
            if (f > 1) {
                if (width > Utils.dp2px(150)) {
                    imageView.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / f), isSend));
                } else {
                    imageView.setLayoutParams(getH_image_lp(width, height, isSend));
                }
            } else {
                if (height > Utils.dp2px(150)) {
                    imageView.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * f), Utils.dp2px(150), isSend));
                } else {
                    imageView.setLayoutParams(getV_image_lp(width, height, isSend));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        // Rows are recycled, so each branch sets the visibility of both sides and of both content
        // views rather than relying on a fresh layout.
        ChatMsgBaseBean msgBean = msgList.get(position);

        if (msgBean.isSend()) {
            holder.outMsgLayout.setVisibility(View.VISIBLE);
            holder.inMsgLayout.setVisibility(View.GONE);
            // Sent rows always show a fixed self label rather than a name taken from the message.
            holder.outName.setText("我");
            if (!TextUtils.isEmpty(headUrl)) {
                // Loaded as a bitmap into a plain target whose callback sets outHead once the
                // bitmap is ready.
                Glide.with(context)
                        .load(headUrl)
                        .asBitmap()
                        .placeholder(R.mipmap.account_head_icon)
                        .error(R.mipmap.account_head_icon)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                holder.outHead.setImageBitmap(resource);
                            }
                        });
            } else {
                holder.outHead.setImageResource(R.mipmap.account_head_icon);
            }
            // The first row never shows a time. Otherwise, with the previous message at 1000 and
            // this one at 1301, the gap of 301 exceeds 300 and the time is shown; at 1300 it stays
            // hidden.
            if (position > 0 && msgBean.getTime() - msgList.get(position - 1).getTime() > SHOWTIMESPACE) {
                holder.outTime.setVisibility(View.VISIBLE);
                // getTime is in seconds, so it is multiplied by 1000L, in long arithmetic, to give
                // formatDate milliseconds.
                holder.outTime.setText(Utils.formatDate(msgBean.getTime() * 1000L, "yyyy-MM-dd HH:mm"));
            } else {
                holder.outTime.setVisibility(View.GONE);
            }
            // Sent messages must carry ChatSendMsgModel.Data, because any other data type fails
            // this cast. A null type also fails at the equals call below.
            ChatSendMsgModel.Data data = (ChatSendMsgModel.Data) msgBean.getData();
            if (data.getType().equals("image")) {
                holder.outMsgImage.setVisibility(View.VISIBLE);
                holder.outMsgContent.setVisibility(View.GONE);
                // When the name carries no size, the bitmap is loaded first and the view is sized
                // from its real dimensions. Only this path reports imageLoadFinish. The target is
                // the row's own view, so a rebind cancels a load still due for an earlier message.
                if (!setImageViewLp(data.getContent(),holder.outMsgImage,true)) {
                    Glide.with(context)
                            .load(data.getContent())
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(new BitmapImageViewTarget(holder.outMsgImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Applies the same 150dp cap as setImageViewLp to the decoded
                                    // bitmap. Overriding with SIZE_ORIGINAL stops Glide from
                                    // downscaling, so these are the image's own pixel dimensions.
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    float f = width / (float) height;
                                    if (f > 1) {
                                        if (width > Utils.dp2px(150)) {
                                            holder.outMsgImage.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / f), msgBean.isSend()));
                                        } else {
                                            holder.outMsgImage.setLayoutParams(getH_image_lp(width, height, msgBean.isSend()));
                                        }
                                    } else {
                                        if (height > Utils.dp2px(150)) {
                                            holder.outMsgImage.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * f), Utils.dp2px(150), msgBean.isSend()));
                                        } else {
                                            holder.outMsgImage.setLayoutParams(getV_image_lp(width, height, msgBean.isSend()));
                                        }
                                    }
                                    holder.outMsgImage.setImageBitmap(resource);

                                    if (eventCallback != null) {
                                        eventCallback.imageLoadFinish();
                                    }
                                }
                            });
                } else {
                    // Runs only after setImageViewLp has already sized the view from the name. For
                    // a remote URL the decode fails and the name-based size stays; for a local
                    // file the decoded dimensions replace it.
                    setLocalImageViewLp(data.getContent(), holder.outMsgImage, true);
                    // The size is already set, so the image goes straight into the view with no
                    // custom target and no load notification.
                    Glide.with(context)
                            .load(data.getContent())
                            .into(holder.outMsgImage);
                }
                // A new listener is attached on every bind, so it always reports this message's
                // content, the image URL or path.
                holder.outMsgImage.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (eventCallback != null) {
                            eventCallback.imageClick(data.getContent());
                        }
                    }
                });
            } else if (data.getType().equals("text")) {
                // Sent text gets fixed padding of 20, 17, 25 and 20 dp (left, top, right, bottom)
                // and no auto-link step.
                holder.outMsgContent.setText(htmlToString(data.getContent(), false));
                holder.outMsgContent.setPadding(Utils.dp2px(20), Utils.dp2px(17), Utils.dp2px(25), Utils.dp2px(20));
                holder.outMsgImage.setVisibility(View.GONE);
                holder.outMsgContent.setVisibility(View.VISIBLE);
                // Copies the raw content, markers included, not the stripped text shown in the
                // view.
                holder.outMsgContent.setOnLongClickListener(view -> {
                    Utils.clipData(data.getContent(), context);
                    ToolToast.showToast("已复制到剪贴板");
                    return true;
                });
            }
        } else {
            // Received messages must carry ChatRecMsgModel.Data. The cast runs before any view of
            // this row is changed.
            ChatRecMsgModel.Data data = (ChatRecMsgModel.Data) msgBean.getData();
            holder.outMsgLayout.setVisibility(View.GONE);
            holder.inMsgLayout.setVisibility(View.VISIBLE);
            if (position > 0 && msgBean.getTime() - msgList.get(position - 1).getTime() > SHOWTIMESPACE) {
                holder.inTime.setVisibility(View.VISIBLE);
                holder.inTime.setText(Utils.formatDate(msgBean.getTime() * 1000L, "yyyy-MM-dd HH:mm"));
            } else {
                holder.inTime.setVisibility(View.GONE);
            }

            // The sender string picks the avatar and label. user, sys and admin get fixed icons,
            // and the two proxy senders get a network avatar with the account icon as fallback.
            if ("user".equals(msgBean.getFrom())) {
                holder.inHead.setImageResource(R.mipmap.head_user);
                holder.inName.setText("买家");
            } else if ("sys".equals(msgBean.getFrom())) {
                holder.inHead.setImageResource(R.mipmap.sys_head_icon);
                holder.inName.setText("平台消息");
            } else if ("admin".equals(msgBean.getFrom())) {
                holder.inHead.setImageResource(R.mipmap.admin_head_icon);
                holder.inName.setText("管理员");
            } else if ("top_proxy_account".equals(msgBean.getFrom())) {
                if(!TextUtils.isEmpty(top_proxy_head_img_url)){
                    Glide.with(context).load(top_proxy_head_img_url).into(holder.inHead);
                }else {
                    holder.inHead.setImageResource(R.mipmap.account_head_icon);
                }
                holder.inName.setText("供货商");
            }else if("proxy_account".equals(msgBean.getFrom())){
                if(!TextUtils.isEmpty(proxy_head_img_url)){
                    Glide.with(context).load(proxy_head_img_url).into(holder.inHead);
                }else {
                    holder.inHead.setImageResource(R.mipmap.account_head_icon);
                }
                holder.inName.setText("经销商");
            }
            if (data.getType().equals("image")) {
                holder.inMsgImage.setVisibility(View.VISIBLE);
                holder.inMsgContent.setVisibility(View.GONE);
                // Same two paths as the sent side. Here the network path shows a placeholder while
                // loading, and the plain load also caches to disk.
                if (!setImageViewLp(data.getContent(), holder.inMsgImage, false)) {
                    Glide.with(context)
                            .load(data.getContent())
                            .asBitmap()
                            .placeholder(R.mipmap.menu_default)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .into(new BitmapImageViewTarget(holder.inMsgImage) {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    // Same sizing as the sent side. msgBean.isSend() is false
                                    // here, so the params align the image left.
                                    int width = resource.getWidth();
                                    int height = resource.getHeight();
                                    float f = width / (float) height;
                                    if (f > 1) {
                                        if (width > Utils.dp2px(150)) {
                                            holder.inMsgImage.setLayoutParams(getH_image_lp(Utils.dp2px(150), (int) (Utils.dp2px(150) / f), msgBean.isSend()));
                                        } else {
                                            holder.inMsgImage.setLayoutParams(getH_image_lp(width, height, msgBean.isSend()));
                                        }
                                    } else {
                                        if (height > Utils.dp2px(150)) {
                                            holder.inMsgImage.setLayoutParams(getV_image_lp((int) (Utils.dp2px(150) * f), Utils.dp2px(150), msgBean.isSend()));
                                        } else {
                                            holder.inMsgImage.setLayoutParams(getV_image_lp(width, height, msgBean.isSend()));
                                        }
                                    }
                                    holder.inMsgImage.setImageBitmap(resource);

                                    if (eventCallback != null) {
                                        eventCallback.imageLoadFinish();
                                    }
                                }
                            });
                } else {
                    // Refines the name-based size from the file when the content is a readable
                    // local path; otherwise the name-based size stays.
                    setLocalImageViewLp(data.getContent(), holder.inMsgImage, false);
                    Glide.with(context)
                            .load(data.getContent())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.inMsgImage);
                }
                holder.inMsgImage.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (eventCallback != null) {
                            eventCallback.imageClick(data.getContent());
                        }
                    }
                });
            } else if (data.getType().equals("text")) {
                // Only received text passes through Utils.setAutoLinkWithoutUnderline; the sent
                // side skips it.
                holder.inMsgContent.setText(htmlToString(data.getContent(), true));
                Utils.setAutoLinkWithoutUnderline(holder.inMsgContent);
                holder.inMsgImage.setVisibility(View.GONE);
                holder.inMsgContent.setVisibility(View.VISIBLE);
                holder.inMsgContent.setOnLongClickListener(view -> {
                    Utils.clipData(data.getContent(), context);
                    ToolToast.showToast("已复制到剪贴板");
                    return true;
                });
            }
        }
    }

    private String htmlToString(String text, boolean isReceived) {
        // Removes every "[s@url]" and "[e@url]" marker and nothing else, so "a[s@url]b[e@url]c"
        // becomes "abc". The brackets are escaped because replaceAll takes a regex.
        return text.replaceAll("\\[s@url\\]", "")
                .replaceAll("\\[e@url\\]", "");
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    /**
     * Fields stay null until ButterKnife.bind in the constructor fills them through
     * ChatReportAdapter$ChatHolder$$ViewBinder. They are package-private so that binder can assign
     * them.
     */
    public class ChatHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.out_time)
        TextView outTime;
        @Bind(R.id.in_time)
        TextView inTime;
        @Bind(R.id.in_head)
        CircleImageView inHead;
        @Bind(R.id.in_msg_image)
        CustomRoundAngleImageView inMsgImage;
        @Bind(R.id.in_msg_content)
        TextView inMsgContent;
        @Bind(R.id.in_msg_layout)
        RelativeLayout inMsgLayout;
        @Bind(R.id.out_msg_image)
        CustomRoundAngleImageView outMsgImage;
        @Bind(R.id.out_msg_content)
        TextView outMsgContent;
        @Bind(R.id.out_name)
        TextView outName;
        @Bind(R.id.in_name)
        TextView inName;
        @Bind(R.id.out_head)
        CircleImageView outHead;
        @Bind(R.id.out_msg_layout)
        RelativeLayout outMsgLayout;

        public ChatHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * imageLoadFinish fires only after an image with no size in its name has loaded and its view
     * has been resized. imageClick receives the message content of the tapped image.
     */
    public interface EventCallback {
        void imageLoadFinish();
        void imageClick(String url);
    }
}
