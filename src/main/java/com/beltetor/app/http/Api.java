/*
 * Declares the app's HTTP endpoints as a Retrofit service interface; each method returns a Call
 * whose body is parsed into the named bean. Form-encoded POSTs send @Field or @FieldMap values in
 * the body, GETs carry @Query or @QueryMap values in the URL, and @Multipart methods upload parts.
 * Paths starting with a slash resolve against the host root, while the unslashed auto-reply paths
 * resolve relative to the base URL's own path. /m/upload_head_img is declared twice: once
 * multipart with reset in the query string plus one file part, once form-encoded with reset as a
 * field and no file.
 */
package com.beltetor.app.http;

import com.gg.im.bean.MessageListBean;
import com.beltetor.app.bean.ActConfigBean;
import com.beltetor.app.bean.AppAlertBean;
import com.beltetor.app.bean.AppConfigBean;
import com.beltetor.app.bean.AppUpdateBean;
import com.beltetor.app.bean.AuditBean;
import com.beltetor.app.bean.AutoMsgImageUploadBean;
import com.beltetor.app.bean.BannerBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CalcOrdersBean;
import com.beltetor.app.bean.CardBean;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.bean.CashDataBean;
import com.beltetor.app.bean.CashInfoBean;
import com.beltetor.app.bean.CateBean;
import com.beltetor.app.bean.ChatImageUploadBean;
import com.beltetor.app.bean.DataBean;
import com.beltetor.app.bean.DataHeadBean;
import com.beltetor.app.bean.GradeListBean;
import com.beltetor.app.bean.IMOptions;
import com.beltetor.app.bean.ImSearchUserBean;
import com.beltetor.app.bean.JsDownloadBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.bean.MainListBean;
import com.beltetor.app.bean.NewWorkTipsBean;
import com.beltetor.app.bean.NoticeAlertDataBean;
import com.beltetor.app.bean.OrderListBean;
import com.beltetor.app.bean.OrderListNewBean;
import com.beltetor.app.bean.ProxyBean;
import com.beltetor.app.bean.PushMsgBean;
import com.beltetor.app.bean.PushSwitchStateBean;
import com.beltetor.app.bean.ReportDetailBean;
import com.beltetor.app.bean.ReportInfoCountBean;
import com.beltetor.app.bean.ReportUnreadMsg;
import com.beltetor.app.bean.RongImTokenBean;
import com.beltetor.app.bean.SubUrlBean;
import com.beltetor.app.bean.UnReadBean;
import com.beltetor.app.bean.UserCenterBean;
import com.beltetor.app.bean.UserGuideBean;
import com.beltetor.app.bean.WxNoticeBindBean;
import com.beltetor.app.bean.chatbean.CommonListBean;
import com.beltetor.app.bean.chatbean.ImUserInfo;
import com.beltetor.app.bean.eventmodel.AutoMsgBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Retrofit builds the implementation at runtime; each returned Call runs once, by execute or
 * enqueue, and must be cloned to send it again.
 */
public interface Api {

    @FormUrlEncoded
    @POST("/app/login")
    Call<LoginBean> login(@FieldMap Map<String,String> args);

    @GET("/m/alert")
    Call<NoticeAlertDataBean> getNoticeAlertData();

    /**
     * order_no goes out under the form name order_num; the Java parameter name plays no part in
     * the request.
     */
    @FormUrlEncoded
    @POST("customer/report_finish")
    Call<BaseBean> cancelReport(@Field("order_num") String order_no);

    /**
     * token travels in the form body next to the order number.
     */
    @FormUrlEncoded
    @POST("customer/report_refund")
    Call<BaseBean> backMoney(@Field("order_num") String order_no,
                             @Field("token") String token);

    /**
     * type is appended as a query parameter; a null type is left out of the URL.
     */
    @GET("/m/index")
    Call<MainListBean> mainList(@Query("type") String type);

    @GET("/app/app_config")
    Call<AppConfigBean> getAppConfig();

    /**
     * Each map entry becomes one form field; an empty map sends an empty form.
     */
    @FormUrlEncoded
    @POST("/pc/order_query")
    Call<OrderListBean> queryOrder(@FieldMap Map<String,String> args);

    /**
     * The reply is read as CardBean, whereas getCards at /m/get_cards returns a CardsBean.
     */
    @FormUrlEncoded
    @POST("/pc/cards_query")
    Call<CardBean> queryCards(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/customer/check_username")
    Call<BaseBean> checkNick(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/customer/check_username_pwd")
    Call<BaseBean> checkNickPwd(@FieldMap Map<String,String> args);


    @FormUrlEncoded
    @POST("/customer/send_code")
    Call<BaseBean> getSms(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/customer/send_forget_code")
    Call<BaseBean> getSmsForPwd(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/m/quick_regsiter")
    Call<BaseBean> register(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/m/reset_pwd")
    Call<BaseBean> resetPwd(@FieldMap Map<String,String> args);

    @GET("/m/oh")
    Call<OrderListNewBean> getOrderList(@QueryMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/m/ChangeCards")
    Call<BaseBean> changeCards(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/m/calc_orders")
    Call<CalcOrdersBean> calcOrders(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/m/check_sms_code")
    Call<BaseBean> checkSmsCode(@FieldMap Map<String,String> args);

    @GET("/m/user/get_examine_notice")
    Call<AuditBean> AccountAudit();

    /**
     * Retrofit hands the full generic return type to its converter, so the data is read as a list
     * of string lists.
     */
    @GET("/m/channel_list")
    Call<BaseBean<List<List<String>>>> getPayChannel();

    @GET("/pc/ucenter")
    Call<UserCenterBean> getUserCenter();

    @FormUrlEncoded
    @POST("/m/user/feedback")
    Call<BaseBean> feedBack(@FieldMap Map<String,String> args);


    @FormUrlEncoded
    @POST("/m/app_bind_wechat")
    Call<BaseBean> weChatBind(@FieldMap Map<String,String> args);

    @GET("/m/exist_weixin")
    Call<BaseBean<String>> isBindWechat();

    @GET("/m/weixintongzhi")
    Call<WxNoticeBindBean> isBindWechatNotice();

    @FormUrlEncoded
    @POST("/app/wx_login")
    Call<LoginBean> weChatlogin(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/m/wechat_register")
    Call<BaseBean> weChatRegister(@FieldMap Map<String,String> args);


    @GET("/m/user/exist_msg")
    Call<UnReadBean> mineMsgNum();

    /**
     * version is sent as the query parameter v.
     */
    @GET("/pc/menu")
    Call<DataBean> mineMenu(@Query("v") String version);

    @GET("/m/cate/all")
    Call<CateBean> getAllCate();

    @FormUrlEncoded
    @POST("/m/get_pr_names")
    Call<BaseBean<Object>> getProductWithCate(@FieldMap Map<String,String> args);

    /**
     * type is an int field, written into the form as its decimal text.
     */
    @FormUrlEncoded
    @POST("/m/app_report_detail")
    Call<BaseBean<ReportDetailBean>> getReportDetail(@Field("type") int type,
                                                     @Field("order_num") String orderNum);

    @FormUrlEncoded
    @POST("/m/set_report_read")
    Call<BaseBean> setReportMsgRead(@Field("report_id") String id);

    @FormUrlEncoded
    @POST("/m/user/submit_examine")
    Call<BaseBean> commitAudit(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/app/notice_switch")
    Call<BaseBean> setPushSwitch(@FieldMap Map<String,String> args);

    @GET("/app/get_notice_switch")
    Call<PushSwitchStateBean> getPushSwitch();

    @GET("/m/noviceCourse")
    Call<UserGuideBean> userGuide(@Query("model") String model);

    @GET("/app/app_alert")
    Call<AppAlertBean> appAlert(@Query("account_id") String accountId);

    @FormUrlEncoded
    @POST("/app/bind_alias")
    Call<BaseBean> bindAlias(@FieldMap Map<String,String> args);

    @FormUrlEncoded
    @POST("/app/unbind_alias")
    Call<BaseBean> unBindAlias(@FieldMap Map<String,String> args);

    /**
     * time is a long query value, written out in decimal.
     */
    @GET("/app/push_list")
    Call<PushMsgBean> pushMsgList(@Query("time") long time);

    @FormUrlEncoded
    @POST("/m/export_orders")
    Call<BaseBean<String>> exportOrders(@FieldMap Map<String,String> args);

    @GET("/app/spread")
    Call<ActConfigBean> getActConfig();

    @GET("/app/index_banner")
    Call<BannerBean> getBannerData();

    /**
     * A null keyword is dropped from the URL, leaving only page.
     */
    @GET("/app/message_list")
    Call<MessageListBean> getMessageList(@Query("page") int page,@Query("keyword") String keyword);

    @POST("/app/check")
    Call<AppUpdateBean> checkUpdate();

    @GET("/app/flush_frequency")
    Call<BaseBean<Integer>> getRefreshTime();


    @GET("/m/app_tips")
    Call<NewWorkTipsBean> newWorkTips();

    @GET("/app/get_im_options")
    Call<IMOptions> getImOptions();

    /**
     * The order string is sent as the query parameter order.
     */
    @GET("/m/get_cards")
    Call<CardsBean> getCards(@Query("order") String order);

    @GET("/m/merchant/draw_cash")
    Call<CashDataBean> cashData();

    @GET("/m/merchant/index")
    Call<DataHeadBean> dataHeadInfo();

    @FormUrlEncoded
    @POST("/m/merchant/handle_manual")
    Call<BaseBean> getCash(@FieldMap Map<String,String> args);

    /**
     * needNotice is sent as decimal text; a null userRemark is left out of the form.
     */
    @FormUrlEncoded
    @POST("/m/set_im_user")
    Call<BaseBean> setImUserInfo(@Field("customer_id") String customerId,
                                 @Field("need_notice") int needNotice,
                                 @Field("user_remark") String userRemark);

    @GET("/m/get_im_user")
    Call<BaseBean<ImUserInfo>> getImUserInfo(@Query("customer_id") String customerId);

    @GET("/m/search")
    Call<BaseBean<ImSearchUserBean>> searchImUser(@Query("keyword") String input);

    @FormUrlEncoded
    @POST("/m/add_common_message")
    Call<BaseBean> addCommonMessage(@Field("content") String content);

    /**
     * id is sent as common_message_id, and sort as its own field.
     */
    @FormUrlEncoded
    @POST("/m/edit_common_message")
    Call<BaseBean> editCommonMessage(@Field("content") String content,
                                     @Field("common_message_id") int id,
                                     @Field("sort") int sort);

    @FormUrlEncoded
    @POST("/m/del_common_message")
    Call<BaseBean> delCommonMessage(@Field("common_message_id") int id);

    @GET("/m/common_message_list")
    Call<BaseBean<CommonListBean>> getCommonMessages();

    @GET("/m/user/garthering_exist")
    Call<CashInfoBean> cashInfo();

    /**
     * 获取自动回复的内容
     */
    @GET("m/get_auto_reply")
    Call<AutoMsgBean> getAutoReplyMsg();

    /**
     * 保存自动回复
     */
    @FormUrlEncoded
    @POST("m/set_auto_reply")
    Call<BaseBean> saveAutoReply(@Field("content") String content);

    /**
     * 上传自动回复的图片
     */
    @Multipart
    @POST("m/auto_reply_image")
    Call<AutoMsgImageUploadBean> uploadAutoMsgImage(@Part MultipartBody.Part[] parts);


    /**
     * 上传接口
     */
    @Multipart
    @POST("/m/im_image")
    Call<ChatImageUploadBean> uploadChatImage(@Query("token") String token, @Query("type") String type, @Part MultipartBody.Part parts);

    /**
     * 修改头像
     */
    @Multipart
    @POST("/m/upload_head_img")
    Call<ChatImageUploadBean> uploadHeadImage(@Query("reset") String reset, @Part MultipartBody.Part part);

    /**
     * 使用默认头像
     */
    @FormUrlEncoded
    @POST("/m/upload_head_img")
    Call<ChatImageUploadBean> defaultHeadImage(@Field("reset") String reset);

    @GET("/proxy/sun")
    Call<ProxyBean> getAllProxy();

    @GET("/proxy/grade_list")
    Call<GradeListBean> gradeList();


    @GET("/pc/ext_menu")
    Call<SubUrlBean> getH5SubUrl();

    @FormUrlEncoded
    @POST("/app/set_im_options")
    Call<BaseBean> setImOptions(@FieldMap Map<String,String> args);

    /**
     * Like checkUpdate, a POST that sends no fields.
     */
    @POST("/app/check_js")
    Call<JsDownloadBean> getJSDownloadUrl();

    /**
     * One multipart part carries the log file; that part's own headers supply its name and
     * filename.
     */
    @Multipart
    @POST("/m/upload_log")
    Call<BaseBean> uploadLogFile(@Part MultipartBody.Part parts);

    /**
     * The token comes back as the String data of the BaseBean.
     */
    @FormUrlEncoded
    @POST("/customer/get_sms_token")
    Call<BaseBean<String>> getSmsToken(@FieldMap Map<String,String> args);

    @GET("/m/report_msg_unread")
    Call<ReportUnreadMsg> getUnreadReportMsg();

    @GET("/m/user/get_report_info")
    Call<BaseBean<ReportInfoCountBean>> hasNewReport();

    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    /**
     * The token arrives wrapped in BaseBean as a RongImTokenBean.
     */
    @GET("/m/im_token")
    Call<BaseBean<RongImTokenBean>> getRongToken();


}
