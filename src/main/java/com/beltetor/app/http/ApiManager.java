/*
 * Wraps each server endpoint of the app in a static method that first checks the
 * write-external-storage permission through KfkApplication, then builds the call with
 * RetrofitManager.builder().getApi() and enqueues it with an anonymous DefaultCallback subclass.
 * When the permission check fails, no request is built: the caller's callback gets
 * onPermissionDenied and then onFail with an empty string, synchronously, before the method
 * returns. Otherwise the result arrives later: each onResponse hands the response to
 * DefaultCallback and calls onSuccess only when the body's state matches that method's success
 * rule, while a missing body or any other exception ends in onFail. downloadFile uses a plain
 * Retrofit Callback instead and writes the body to disk on a worker thread. The upload methods
 * build multipart parts from file paths before enqueuing.
 */
package com.beltetor.app.http;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.beltetor.app.KfkApplication;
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
import com.beltetor.app.bean.ProductInCateBean;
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
import com.beltetor.app.callback.FileDownloadCallback;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.ToolFile;
import com.beltetor.app.util.ToolToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Has no instance fields and every member is static, so nothing is carried from one request to the
 * next inside this class. Each method is self-contained: permission gate, call construction,
 * asynchronous result handling.
 */
public class ApiManager {
    /**
     * Log tag for the Log.e lines in the upload methods, which log both their success and their
     * failure messages at error level.
     */
    private static final String TAG = "ApiManager";
    /**
     * State strings are compared with String.equals against getState() of a response body, so they
     * must match the server's text exactly, case included. Many methods below compare against the
     * literal "ok", which is the same text as STATE_YES, so changing this constant would not
     * change those methods.
     */
    public static final String STATE_YES = "ok";
    public static final String STATE_NO = "no";
    public static final String STATE_LIMIT = "limit";
    /**
     * Together with STATE_YES and STATE_VERSION_IS_DISABLE, these are the four states that
     * checkUpdate accepts as a successful answer and passes to onSuccess.
     */
    public static final String STATE_NEED_UPDATE = "need_update";
    public static final String STATE_HAS_UPDATE = "has_update";
    public static final String STATE_ACCOUNT_INVALID = "account_invalid";
    public static final String STATE_VERSION_IS_DISABLE = "version_is_disable";
    /**
     * The token states here and below are public so other classes can compare a received state
     * against them; they are kept as exact server strings, like the other constants.
     */
    public static final String STATE_TOKEN_TIMEOUT = "token_timeout";
    public static final String STATE_TOKEN_NOTSET = "token_notset";

    public static final String STATE_TOKEN_INVALID = "token_invalid";
    /**
     * USER_NOT_EXIST is the only state other than STATE_YES that any method in this class passes
     * to onSuccess, and only weChatLogin does so.
     */
    public static final String USER_NOT_EXIST = "user_not_exist";
    /**
     * The value "balck_list" is compared byte for byte with the server's state, so its spelling
     * must stay exactly as the server sends it.
     */
    public static final String STATE_BALCK_LIST = "balck_list";
    public static final String STATE_USER_BAN = "user_ban";
    public static final String STATE_USER_NOTFOUND = "user_notfound";


    /**
     * First form of the pattern the methods below repeat. params goes to the API unchanged, so its
     * keys and values are the caller's responsibility, and an empty map is still sent. The reply
     * is typed BaseBean<String>, and on an ok state the whole BaseBean, not just its string data,
     * is handed to onSuccess.
     */
    public static void getSmsToken(Map<String, String> params, AbsHttpCallback httpCallback) {
        // Every request method in this class opens with this same check, including ones that write
        // nothing to storage, so all network access through this class stops while the permission
        // is missing.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                // The message asks the user to turn on storage permission. Both callbacks run on
                // the caller's thread before the method returns, because nothing has been enqueued
                // yet.
                httpCallback.onPermissionDenied("请打开存储权限");
                // onFail follows onPermissionDenied, so a caller waiting on onFail still sees the
                // request end; the empty string carries no reason text.
                httpCallback.onFail("");
            }
            return;
        }
        // enqueue makes the call asynchronous: this method returns at once and the outcome is
        // reported later through the DefaultCallback subclass, which receives httpCallback in its
        // constructor.
        RetrofitManager.builder()
                .getApi()
                .getSmsToken(params)
                .enqueue(new DefaultCallback<BaseBean<String>>(httpCallback) {
                    // super.onResponse runs first and outside the try, so whatever DefaultCallback
                    // does with the raw response happens before this override's own check, and an
                    // exception it throws is not caught here. Afterwards only an "ok" state
                    // reaches onSuccess; any other state gets no further call from this override.
                    @Override
                    public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                        super.onResponse(call, response);
                        try {
                            // Retrofit gives a null body for non-2xx replies, and then getState()
                            // throws NullPointerException. The catch turns that into onFail with
                            // the HTTP reason phrase; for a 500 reply whose reason is "Internal
                            // Server Error", the caller receives onFail("Internal Server Error").
                            BaseBean<String> baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            // In this first group of methods the exception is printed before
                            // onFail; the methods from register onward catch without printing
                            // anything.
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }
                        }
                    }

                    // Overrides only to call super, so transport and conversion failures are left
                    // entirely to DefaultCallback; this override adds no handling of its own.
                    @Override
                    public void onFailure(Call<BaseBean<String>> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Takes no arguments besides the callback. The reply is typed AppConfigBean and that object
     * itself is passed to onSuccess, so a caller casting the result must expect AppConfigBean
     * rather than a BaseBean with data.
     */
    public static void getAppConfig(AbsHttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        // Same flow as getSmsToken: super.onResponse outside the try, onSuccess only on "ok",
        // onFail with response.message() when the body is null.
        RetrofitManager.builder()
                .getApi()
                .getAppConfig()
                .enqueue(new DefaultCallback<AppConfigBean>(httpCallback) {
                    @Override
                    public void onResponse(Call<AppConfigBean> call, Response<AppConfigBean> response) {
                        super.onResponse(call, response);
                        try {
                            AppConfigBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AppConfigBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    /**
     * Fetches banner data with no arguments. The BannerBean reply is checked directly for "ok" and
     * delivered whole.
     */
    public static void getBannerData(AbsHttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getBannerData()
                .enqueue(new DefaultCallback<BannerBean>(httpCallback) {
                    @Override
                    public void onResponse(Call<BannerBean> call, Response<BannerBean> response) {
                        super.onResponse(call, response);
                        try {
                            BannerBean baseBean = response.body();
                            // A non-ok state is dropped here without onFail, so a caller that only
                            // waits for onSuccess or onFail hears nothing from this override in
                            // that case.
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BannerBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    //获取用户信息
    public static void getImUserInfo(String imUserName, AbsHttpCallback httpCallback) {

        // imUserName goes to the API as given, with no check for null or empty. An ok reply
        // delivers a BaseBean whose data is typed ImUserInfo.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getImUserInfo(imUserName)
                .enqueue(new DefaultCallback<BaseBean<ImUserInfo>>(httpCallback) {
                    @Override
                    public void onResponse(Call<BaseBean<ImUserInfo>> call, Response<BaseBean<ImUserInfo>> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean<ImUserInfo> baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            // Both the printed stack trace and onFail come only from an exception;
                            // a reply that parses but is not ok does neither.
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<ImUserInfo>> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //模糊搜索会员
    public static void searchImUser(String keyWord, AbsHttpCallback httpCallback) {

        // keyWord is passed without trimming or a length check, so an empty keyword is still sent
        // and the server decides what a blank search returns.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .searchImUser(keyWord)
                .enqueue(new DefaultCallback<BaseBean<ImSearchUserBean>>(httpCallback) {
                    @Override
                    public void onResponse(Call<BaseBean<ImSearchUserBean>> call, Response<BaseBean<ImSearchUserBean>> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean<ImSearchUserBean> baseBean = response.body();
                            // The search result arrives as BaseBean<ImSearchUserBean>; onSuccess
                            // receives the wrapper, and the caller reads the match list from its
                            // data.
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<ImSearchUserBean>> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //添加、修改、删除会员标签
    public static void setImUserInfo(String userId, int needNotice, String remark, AbsHttpCallback httpCallback) {

        // Same permission gate as the others; setImUserInfo takes an int needNotice where most
        // other methods take strings or a map.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        // userId, needNotice and remark are forwarded unchanged. This method does not check which
        // values of needNotice are allowed.
        RetrofitManager.builder()
                .getApi()
                .setImUserInfo(userId, needNotice, remark)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {
                    // The reply is a raw BaseBean, so onSuccess receives no typed data; the caller
                    // learns only that the state was ok.
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }

    //会话举报具体信息
    public static void getReportDetail(String orderNum, int type, AbsHttpCallback httpCallback) {

        // The API is called with type first and orderNum second, the reverse of this method's
        // parameter order, so callers pass orderNum first here and the swap happens inside.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getReportDetail(type, orderNum)
                .enqueue(new DefaultCallback<BaseBean<ReportDetailBean>>(httpCallback) {
                    // An ok reply delivers BaseBean<ReportDetailBean>; any other state, including
                    // a report that does not exist, produces no callback from this override.
                    @Override
                    public void onResponse(Call<BaseBean<ReportDetailBean>> call, Response<BaseBean<ReportDetailBean>> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean<ReportDetailBean> baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<ReportDetailBean>> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }

    //常用消息
    public static void getCommonMessages(AbsHttpCallback httpCallback) {

        // Reads the list of common messages with no arguments; addCommonMessage, editCommonMessage
        // and delCommonMessage change entries on the server, and this method must be called again
        // to see those changes.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getCommonMessages()
                .enqueue(new DefaultCallback<BaseBean<CommonListBean>>(httpCallback) {
                    @Override
                    public void onResponse(Call<BaseBean<CommonListBean>> call, Response<BaseBean<CommonListBean>> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean<CommonListBean> baseBean = response.body();
                            // onSuccess receives BaseBean<CommonListBean>, whose data holds the
                            // list; an ok reply with empty data is still a success.
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<CommonListBean>> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //商城活动配置
    public static void getActConfig(AbsHttpCallback httpCallback) {
        // Fetches the mall activity configuration; the ActConfigBean reply is itself checked for
        // "ok" and delivered whole.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getActConfig()
                .enqueue(new DefaultCallback<ActConfigBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<ActConfigBean> call, Response<ActConfigBean> response) {
                        super.onResponse(call, response);
                        try {
                            ActConfigBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<ActConfigBean> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    /**
     * The IMOptions reply carries getState() itself, so the ok check applies to it directly and
     * the same object is delivered to onSuccess.
     */
    public static void getImOptions(AbsHttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getImOptions()
                .enqueue(new DefaultCallback<IMOptions>(httpCallback) {

                    @Override
                    public void onResponse(Call<IMOptions> call, Response<IMOptions> response) {
                        super.onResponse(call, response);
                        try {
                            IMOptions baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<IMOptions> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //融云Token
    public static void getRongToken(AbsHttpCallback httpCallback) {
        // The token in the reply is handed to the caller inside BaseBean<RongImTokenBean>; this
        // method does not store it anywhere, so keeping it is up to the caller.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getRongToken()
                .enqueue(new DefaultCallback<BaseBean<RongImTokenBean>>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean<RongImTokenBean>> call, Response<BaseBean<RongImTokenBean>> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean<RongImTokenBean> baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean<RongImTokenBean>> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //用户信息验证
    public static void checkNickPwd(Map<String, String> params, AbsHttpCallback httpCallback) {
        // params is forwarded unchanged. The raw BaseBean reply tells the caller only whether the
        // server answered ok.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .checkNickPwd(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //用户信息验证
    public static void checkNick(Map<String, String> params, AbsHttpCallback httpCallback) {
        // Same flow as checkNickPwd with a different endpoint; the caller chooses which fields go
        // into params.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .checkNick(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //短信发送接口-登录注册
    public static void getSmsCode(Map<String, String> params, AbsHttpCallback httpCallback) {
        // The API method called is getSms, not getSmsCode; params is forwarded as given and only
        // an ok state is reported.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getSms(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //短信发送接口-找回密码
    public static void getSmsForPwd(Map<String, String> params, AbsHttpCallback httpCallback) {
        // Sends the password-recovery SMS request with the caller's params; the flow matches
        // getSmsCode apart from the endpoint.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getSmsForPwd(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //验证码验证
    public static void checkSmsCode(Map<String, String> params, AbsHttpCallback httpCallback) {
        // An ok state means the server accepted the code; a rejected code comes back as some other
        // state and gets no onSuccess or onFail from this override.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .checkSmsCode(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        super.onFailure(call, t);

                    }
                });
    }


    //重设置密码
    public static void resetPwd(Map<String, String> params, AbsHttpCallback httpCallback) {
        // The new password travels inside params exactly as the caller built it; nothing here
        // validates or transforms it.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .resetPwd(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        super.onResponse(call, response);
                        try {
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }


    //登录API
    public static void login(String username, String password, String deviceInfo, HttpCallback httpCallback) {
        // From login onward the callback type is HttpCallback instead of AbsHttpCallback. The
        // request form is built here: the caller's username, password and deviceInfo plus two
        // fixed entries, model "normal" and drive "android". Null arguments are put into the map
        // as null values.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        params.put("model", "normal");
        params.put("drive", "android");
        params.put("device_info", deviceInfo);
        RetrofitManager.builder()
                .getApi()
                .login(params)
                .enqueue(new DefaultCallback<LoginBean>(httpCallback) {

                    // This override reports through callback, a member inherited from
                    // DefaultCallback, rather than the captured httpCallback. Its catch passes
                    // e.getMessage(), the exception's own text, instead of response.message();
                    // Throwable.getMessage() can return null, so onFail may receive null here.
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        super.onResponse(call, response);
                        try {
                            LoginBean loginBean = response.body();
                            // The LoginBean is delivered only for "ok"; any other login state,
                            // such as a wrong password, reaches no callback from this override.
                            if ("ok".equals(loginBean.getState())) {
                                if (callback != null) {
                                    callback.onSuccess(loginBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable t) {
                        super.onFailure(call, t);
                    }
                });
    }

    //微信登录，用户不存在时也回调成功
    public static void weChatLogin(String code, String deviceInfo, HttpCallback httpCallback) {
        // code and deviceInfo are the only fields sent; unlike login there are no fixed model or
        // drive entries.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("device_info", deviceInfo);
        RetrofitManager.builder()
                .getApi()
                .weChatlogin(params)
                .enqueue(new DefaultCallback<LoginBean>(httpCallback) {

                    // Two states count as success, ok and user_not_exist, and both deliver the
                    // LoginBean, so the caller must read getState() to tell a signed-in user from
                    // one without an account. For user_not_exist super.onResponse is skipped; a
                    // null body still goes to super, then getState() throws and onFail receives
                    // e.getMessage().
                    @Override
                    public void onResponse(Call<LoginBean> call, Response<LoginBean> response) {
                        // DefaultCallback would also report user_not_exist as onFail.
                        if (response.body() == null || !USER_NOT_EXIST.equals(response.body().getState())) super.onResponse(call, response);
                        try {
                            LoginBean loginBean = response.body();
                            if (STATE_YES.equals(loginBean.getState()) || USER_NOT_EXIST.equals(loginBean.getState())) {
                                if (callback != null) {
                                    callback.onSuccess(loginBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(e.getMessage());
                            }

                        }
                    }

                    @Override
                    public void onFailure(Call<LoginBean> call, Throwable t) {
                        // Transport failures go only to DefaultCallback; the user_not_exist
                        // special case applies only when a body arrives.
                        super.onFailure(call, t);
                    }
                });
    }


    //个人中心-注册
    public static void register(Map<String, String> params, HttpCallback httpCallback) {
        // From here on super.onResponse sits inside the try, so an exception thrown by
        // DefaultCallback's handling also ends in onFail(response.message()), and the catch does
        // not print anything. There is no onFailure override, so DefaultCallback's own onFailure
        // handles transport errors.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .register(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    // For a 200 reply whose state is ok the order is super.onResponse, then
                    // onSuccess(baseBean). For a 404 the body is null, getState() throws, and the
                    // caller gets onFail with the reason phrase, such as "Not Found".
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //个人中心-微信注册
    public static void wechatRegister(Map<String, String> params, HttpCallback httpCallback) {
        // Forwards params unchanged to weChatRegister; the handling is identical to register.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .weChatRegister(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //APP提示相关API
    public static void appAlert(String type, HttpCallback httpCallback) {
        // type is sent as a plain string; which alert comes back is up to the server. The
        // AppAlertBean is delivered whole on ok.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .appAlert(type)
                .enqueue(new DefaultCallback<AppAlertBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<AppAlertBean> call, Response<AppAlertBean> response) {
                        try {
                            super.onResponse(call, response);
                            AppAlertBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    //首页图标列表
    public static void getMainList(HttpCallback httpCallback) {
        // The API always receives the fixed string "android" as its argument; callers cannot
        // choose another platform value.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .mainList("android")
                .enqueue(new DefaultCallback<MainListBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<MainListBean> call, Response<MainListBean> response) {
                        try {
                            super.onResponse(call, response);
                            MainListBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //数据App首页菜单，请求失败时回退到缓存
    public static void getDataMenu(HttpCallback httpCallback) {
        // This is the one method that keeps a local copy of its data: an ok reply is saved through
        // CacheUtil, and both the exception path and the transport-failure path deliver that saved
        // copy.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        // The fixed argument "1.3" is sent on every call; callers cannot change it.
        RetrofitManager.builder()
                .getApi()
                .mineMenu("1.3")
                .enqueue(new DefaultCallback<DataBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<DataBean> call, Response<DataBean> response) {
                        try {
                            super.onResponse(call, response);
                            DataBean baseBean = response.body();
                            // Only an ok answer replaces the cached menu; a null body throws
                            // here and the catch falls back to the cache.
                            if ("ok".equals(baseBean.getState())) {
                                // The cache is written before onSuccess, so a callback that reads
                                // the cache already sees the new menu.
                                CacheUtil.saveDataMenuJson(baseBean);
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            // After onFail the cached menu, if one exists, is delivered with
                            // onSuccess, so one request can produce onFail followed by onSuccess
                            // and the caller must handle both. A non-ok state does not enter this
                            // catch, so it neither updates the cache nor falls back to it.
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }
                            DataBean cacheBean =CacheUtil.getDataMenuJson();
                            if(cacheBean !=null){
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(cacheBean);
                                }
                            }
                        }
                    }

                    // A transport failure goes to DefaultCallback first, then the cached menu is
                    // delivered if present; with no cache the caller hears only what
                    // DefaultCallback reports.
                    @Override
                    public void onFailure(Call<DataBean> call, Throwable t) {
                        super.onFailure(call, t);
                        DataBean cacheBean =CacheUtil.getDataMenuJson();
                        if(cacheBean !=null){
                            if (httpCallback != null) {
                                httpCallback.onSuccess(cacheBean);
                            }
                        }
                    }
                });
    }


    //数据App首页数据
    public static void getDataHead(HttpCallback httpCallback) {
        // Fetches the header data for the data home page with no arguments; unlike getDataMenu,
        // nothing is cached, so a failure leaves the caller with no data.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .dataHeadInfo()
                .enqueue(new DefaultCallback<DataHeadBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<DataHeadBean> call, Response<DataHeadBean> response) {
                        try {
                            super.onResponse(call, response);
                            DataHeadBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //提现记录
    public static void cashData(HttpCallback httpCallback) {
        // Reads the withdrawal records. The CashDataBean reply is checked for ok and passed on
        // unchanged.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .cashData()
                .enqueue(new DefaultCallback<CashDataBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<CashDataBean> call, Response<CashDataBean> response) {
                        try {
                            super.onResponse(call, response);
                            CashDataBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * params is forwarded as given; only the raw state matters, and an ok state is reported with
     * the BaseBean.
     */
    public static void bindAlias(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .bindAlias(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Mirror of bindAlias with its own endpoint; the same map shape is the caller's
     * responsibility.
     */
    public static void unBindAlias(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .unBindAlias(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //设置默认银行卡
    public static void changeCards(Map<String, String> params, HttpCallback httpCallback) {
        // Setting the default bank card is a change on the server; this method reports only
        // whether the reply state was ok and does not refresh any card list.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .changeCards(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //计算今日、昨日、本周、本月、上周、上月、累计 的微信、支付宝、总额度
    public static void calcOrders(Map<String, String> params, HttpCallback httpCallback) {
        // The period filters travel inside params; the totals are computed by the server and
        // arrive as CalcOrdersBean.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .calcOrders(params)
                .enqueue(new DefaultCallback<CalcOrdersBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<CalcOrdersBean> call, Response<CalcOrdersBean> response) {
                        try {
                            super.onResponse(call, response);
                            CalcOrdersBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * The reply data is a String inside BaseBean; onSuccess receives the wrapper, and the caller
     * reads the string from getData().
     */
    public static void exportOrders(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .exportOrders(params)
                .enqueue(new DefaultCallback<BaseBean<String>>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean<String> baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //未读消息数量
    public static void mineMsgNum(HttpCallback httpCallback) {
        // Reads the unread message count as an UnReadBean; a count of zero is still an ok reply
        // and goes to onSuccess.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .mineMsgNum()
                .enqueue(new DefaultCallback<UnReadBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<UnReadBean> call, Response<UnReadBean> response) {
                        try {
                            super.onResponse(call, response);
                            UnReadBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //查询订单信息
    public static void queryOrder(Map<String, String> params, HttpCallback httpCallback) {
        // Queries order information with the caller's params and delivers an OrderListBean on ok.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .queryOrder(params)
                .enqueue(new DefaultCallback<OrderListBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<OrderListBean> call, Response<OrderListBean> response) {
                        try {
                            super.onResponse(call, response);
                            OrderListBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    //订单列表/搜索订单（新版）
    public static void getOrderList(Map<String, String> params, HttpCallback httpCallback) {
        // Shares the flow of queryOrder but uses the getOrderList endpoint and OrderListNewBean as
        // reply type, so the two results are different classes for the caller.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getOrderList(params)
                .enqueue(new DefaultCallback<OrderListNewBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<OrderListNewBean> call, Response<OrderListNewBean> response) {
                        try {
                            super.onResponse(call, response);
                            OrderListNewBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //消息提醒
    public static void newWorkTips(HttpCallback httpCallback) {
        // Takes no arguments and delivers NewWorkTipsBean on ok.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .newWorkTips()
                .enqueue(new DefaultCallback<NewWorkTipsBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<NewWorkTipsBean> call, Response<NewWorkTipsBean> response) {
                        try {
                            super.onResponse(call, response);
                            NewWorkTipsBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //根据银行卡号，返回银行卡归属信息
    public static void queryCard(Map<String, String> params, HttpCallback httpCallback) {
        // Calls the API's queryCards; the card number goes inside params, and the ownership
        // information comes back as CardBean.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .queryCards(params)
                .enqueue(new DefaultCallback<CardBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<CardBean> call, Response<CardBean> response) {
                        try {
                            super.onResponse(call, response);
                            CardBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //申请提现
    public static void getCash(Map<String, String> params, HttpCallback httpCallback) {
        // Submits a withdrawal request with the caller's params; a refused withdrawal is a non-ok
        // state and gets no callback from this override.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getCash(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if ("ok".equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //版本更新
    public static void checkUpdate(HttpCallback httpCallback) {
        // The only method where super.onResponse is conditional on the state rather than always
        // called first.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .checkUpdate()
                .enqueue(new DefaultCallback<AppUpdateBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<AppUpdateBean> call, Response<AppUpdateBean> response) {
                        // A null body throws at the first getState(), before either branch, so
                        // super.onResponse is never reached for it and the caller gets only onFail
                        // with response.message().
                        try {
                            AppUpdateBean baseBean = response.body();
                            // Four states count as success here, not just "ok", and reach only
                            // onSuccess; DefaultCallback handles the other states. The caller has to
                            // branch on getState() to tell an optional update, a required update
                            // and a disabled version apart.
                            if (STATE_NEED_UPDATE.equals(baseBean.getState()) ||
                                    STATE_HAS_UPDATE.equals(baseBean.getState()) ||
                                    STATE_YES.equals(baseBean.getState()) ||
                                    STATE_VERSION_IS_DISABLE.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            } else {
                                // This else is the only place DefaultCallback sees the response in
                                // checkUpdate; for the four accepted states it is not called at
                                // all.
                                super.onResponse(call, response);
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //获取h5有关的二级域名
    public static void getH5SubUrl(HttpCallback httpCallback) {
        // Reads the sub-domains used for H5 pages; from here on the check uses STATE_YES instead
        // of the literal "ok", with the same effect.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getH5SubUrl()
                .enqueue(new DefaultCallback<SubUrlBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<SubUrlBean> call, Response<SubUrlBean> response) {
                        try {
                            super.onResponse(call, response);
                            SubUrlBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Fetches the user-center data with no arguments and passes the UserCenterBean on when its
     * state is ok.
     */
    public static void getUserCenter(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getUserCenter()
                .enqueue(new DefaultCallback<UserCenterBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<UserCenterBean> call, Response<UserCenterBean> response) {
                        try {
                            super.onResponse(call, response);
                            UserCenterBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * The switch values go inside params; this method reports only success and does not update
     * getPushSwitch's result on its own.
     */
    public static void setPushSwitch(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .setPushSwitch(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Forwards params to weChatBind; only an ok state yields onSuccess.
     */
    public static void weChatBind(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .weChatBind(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * Reads the current push switch states as PushSwitchStateBean.
     */
    public static void getPushSwitch(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getPushSwitch()
                .enqueue(new DefaultCallback<PushSwitchStateBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<PushSwitchStateBean> call, Response<PushSwitchStateBean> response) {
                        try {
                            super.onResponse(call, response);
                            PushSwitchStateBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Takes no arguments and delivers NoticeAlertDataBean on ok.
     */
    public static void getNoticeAlertData(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getNoticeAlertData()
                .enqueue(new DefaultCallback<NoticeAlertDataBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<NoticeAlertDataBean> call, Response<NoticeAlertDataBean> response) {
                        try {
                            super.onResponse(call, response);
                            NoticeAlertDataBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * The reply data is a boxed Integer inside BaseBean; the caller gets the wrapper and unboxes
     * the value itself.
     */
    public static void getRefreshTime(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getRefreshTime()
                .enqueue(new DefaultCallback<BaseBean<Integer>>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean<Integer>> call, Response<BaseBean<Integer>> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean<Integer> baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * lastId is sent as a long with no check; this method imposes no rule on it, so which messages
     * come back after it is decided by the server.
     */
    public static void pushMsgList(long lastId, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .pushMsgList(lastId)
                .enqueue(new DefaultCallback<PushMsgBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<PushMsgBean> call, Response<PushMsgBean> response) {
                        try {
                            super.onResponse(call, response);
                            PushMsgBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Reads a download address as JsDownloadBean; the address is not fetched or used here, only
     * passed to the caller.
     */
    public static void getJSDownloadUrl(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getJSDownloadUrl()
                .enqueue(new DefaultCallback<JsDownloadBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<JsDownloadBean> call, Response<JsDownloadBean> response) {
                        try {
                            super.onResponse(call, response);
                            JsDownloadBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }
                        }
                    }
                });
    }

    /**
     * Reads all categories as CateBean; getProductWithCate is the separate call for products.
     */
    public static void getAllCate(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getAllCate()
                .enqueue(new DefaultCallback<CateBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<CateBean> call, Response<CateBean> response) {
                        try {
                            super.onResponse(call, response);
                            CateBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * The API always receives the fixed string "3"; callers cannot pass another value.
     */
    public static void userGuide(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .userGuide("3")
                .enqueue(new DefaultCallback<UserGuideBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<UserGuideBean> call, Response<UserGuideBean> response) {
                        try {
                            super.onResponse(call, response);
                            UserGuideBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * way is sent as a string; the cards for that way come back as CardsBean.
     */
    public static void getCards(String way, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getCards(way)
                .enqueue(new DefaultCallback<CardsBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<CardsBean> call, Response<CardsBean> response) {
                        try {
                            super.onResponse(call, response);
                            CardsBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Feedback content travels inside params; nothing here limits its length.
     */
    public static void feedBack(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .feedBack(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * The only method that reshapes the reply before delivering it: onSuccess receives a
     * ProductInCateBean built from the BaseBean<Object>, not the BaseBean itself.
     */
    public static void getProductWithCate(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getProductWithCate(params)
                .enqueue(new DefaultCallback<BaseBean<Object>>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean<Object>> call, Response<BaseBean<Object>> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean<Object> baseBean = response.body();
                            // data is serialized back to JSON text so it can be inspected as a
                            // string. For null data, Gson writes the text null, which is not empty
                            // and has no "code", so the full conversion below runs.
                            Object result = baseBean.getData();
                            String dataJson = new Gson().toJson(result);


                            //data 中带 code 时视为没有商品，否则整体转换为 ProductInCateBean
                            ProductInCateBean resultBeans = new ProductInCateBean();
                            if (!TextUtils.isEmpty(dataJson)) {
                                // contains is a plain substring test over the whole JSON text,
                                // keys and values alike. For data {"code":1} the caller gets a
                                // ProductInCateBean with an empty list; for data [{"id":5}] the
                                // whole BaseBean, state included, is written to JSON and re-read
                                // as ProductInCateBean.
                                if (dataJson.contains("code")) {
                                    resultBeans.setData(new ArrayList<>());
                                } else {
                                    String beanJson = new Gson().toJson(baseBean);
                                    // The round trip maps fields by JSON name, so only BaseBean
                                    // fields whose names match ProductInCateBean's fields carry
                                    // over.
                                    resultBeans = new Gson().fromJson(beanJson, ProductInCateBean.class);
                                }
                            }

                            // The conversion runs before the state check, so a non-ok reply is
                            // still converted and then dropped. A Gson error during conversion
                            // lands in the catch as onFail.
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(resultBeans);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * The API method is named AccountAudit with a capital A; the AuditBean reply is checked for ok
     * and passed on.
     */
    public static void accountAudit(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .AccountAudit()
                .enqueue(new DefaultCallback<AuditBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<AuditBean> call, Response<AuditBean> response) {
                        try {
                            super.onResponse(call, response);
                            AuditBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Submits the audit with the caller's params; the reply is a raw BaseBean, so only success is
     * reported.
     */
    public static void commitAudit(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .commitAudit(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Writes IM options from params; getImOptions is the separate read call.
     */
    public static void setImOptions(Map<String, String> params, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .setImOptions(params)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //坏账确认，关闭会话
    public static void cancelReport(String orderNum, HttpCallback httpCallback) {
        // Called for a bad-debt confirmation, and the name and comment say it closes the
        // conversation; this method only forwards the order number and reports the reply state.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        // orderNum is forwarded unchanged. Only "ok" reaches onSuccess.
        RetrofitManager.builder()
                .getApi()
                .cancelReport(orderNum)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //退钱
    public static void backMoney(String orderNum, String token, HttpCallback httpCallback) {
        // The token argument is sent with the order number exactly as given; nothing here reads it
        // from CacheUtil as uploadChatImage does.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        // orderNum and token are forwarded unchanged. A refused request shows up only as a non-ok
        // state, which gets no callback from this method.
        RetrofitManager.builder()
                .getApi()
                .backMoney(orderNum, token)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * Reads the auto-reply message as AutoMsgBean, a type from the eventmodel package rather than
     * bean.
     */
    public static void getAutoReplyMsg(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getAutoReplyMsg()
                .enqueue(new DefaultCallback<AutoMsgBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<AutoMsgBean> call, Response<AutoMsgBean> response) {
                        try {
                            super.onResponse(call, response);
                            AutoMsgBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * Reads withdrawal information as CashInfoBean, a different reply type from cashData's
     * records.
     */
    public static void cashInfo(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .cashInfo()
                .enqueue(new DefaultCallback<CashInfoBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<CashInfoBean> call, Response<CashInfoBean> response) {
                        try {
                            super.onResponse(call, response);
                            CashInfoBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * Takes no arguments and delivers ProxyBean on ok.
     */
    public static void getAllProxy(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getAllProxy()
                .enqueue(new DefaultCallback<ProxyBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<ProxyBean> call, Response<ProxyBean> response) {
                        try {
                            super.onResponse(call, response);
                            ProxyBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * Reads the grade list as GradeListBean; an ok reply with an empty list is still a success.
     */
    public static void gradeList(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .gradeList()
                .enqueue(new DefaultCallback<GradeListBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<GradeListBean> call, Response<GradeListBean> response) {
                        try {
                            super.onResponse(call, response);
                            GradeListBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }

    /**
     * The reply data is a list of string lists; no shape is checked here, so rows of any length
     * reach the caller.
     */
    public static void getPayChannel(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getPayChannel()
                .enqueue(new DefaultCallback<BaseBean<List<List<String>>>>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean<List<List<String>>>> call, Response<BaseBean<List<List<String>>>> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean<List<List<String>>> baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Reads unread report messages as ReportUnreadMsg; setReportMsgRead is the call that marks one
     * as read.
     */
    public static void getUnreadReportMsg(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .getUnreadReportMsg()
                .enqueue(new DefaultCallback<ReportUnreadMsg>(httpCallback) {

                    @Override
                    public void onResponse(Call<ReportUnreadMsg> call, Response<ReportUnreadMsg> response) {
                        try {
                            super.onResponse(call, response);
                            ReportUnreadMsg baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * The counts arrive as BaseBean<ReportInfoCountBean>; the caller decides from the counts
     * whether anything is new.
     */
    public static void hasNewReport(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .hasNewReport()
                .enqueue(new DefaultCallback<BaseBean<ReportInfoCountBean>>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean<ReportInfoCountBean>> call, Response<BaseBean<ReportInfoCountBean>> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean<ReportInfoCountBean> baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * reply is sent as given, including an empty string; getAutoReplyMsg reads it back.
     */
    public static void saveAutoReply(String reply, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .saveAutoReply(reply)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * msg is forwarded unchanged; a blank message is not filtered out here.
     */
    public static void addCommonMessage(String msg, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .addCommonMessage(msg)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * msg, id and sort are forwarded unchanged. This method does not check the range of sort.
     */
    public static void editCommonMessage(String msg, int id, int sort, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .editCommonMessage(msg, id, sort)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    // Only an ok state leads to onSuccess; the raw BaseBean carries no edited
                    // entry back to the caller.
                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * id is sent as an int with no range check; deleting an id that does not exist is reported
     * however the server answers.
     */
    public static void delCommonMessage(int id, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .delCommonMessage(id)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * reportId is forwarded unchanged; marking as read is not reflected locally, so counts shown
     * from getUnreadReportMsg need a new request.
     */
    public static void setReportMsgRead(String reportId, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .setReportMsgRead(reportId)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }
                        }
                    }
                });
    }


    /**
     * The binding status arrives as string data in BaseBean<String>; the caller interprets that
     * string.
     */
    public static void isBindWechat(HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .isBindWechat()
                .enqueue(new DefaultCallback<BaseBean<String>>(httpCallback) {

                    @Override
                    public void onResponse(Call<BaseBean<String>> call, Response<BaseBean<String>> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean<String> baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    //判断该用户是否绑定到服务号
    public static void isBindWechatNotice(HttpCallback httpCallback) {
        // Checks binding to the service account, separate from isBindWechat.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        RetrofitManager.builder()
                .getApi()
                .isBindWechatNotice()
                .enqueue(new DefaultCallback<WxNoticeBindBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<WxNoticeBindBean> call, Response<WxNoticeBindBean> response) {
                        try {
                            super.onResponse(call, response);
                            // The WxNoticeBindBean body is assigned to a raw BaseBean variable,
                            // which compiles only because WxNoticeBindBean is a BaseBean;
                            // onSuccess still receives the WxNoticeBindBean object.
                            BaseBean baseBean = response.body();
                            if (STATE_YES.equals(baseBean.getState())) {
                                if (httpCallback != null) {
                                    httpCallback.onSuccess(baseBean);
                                }
                            }
                        } catch (Exception e) {
                            if (httpCallback != null) {
                                httpCallback.onFail(response.message());
                            }

                        }
                    }
                });
    }


    /**
     * Uses a plain Retrofit Callback rather than DefaultCallback, so none of the shared state
     * handling applies: any non-null body is written to savePath, whatever it contains. A denied
     * permission here reports only downloadFail, with no message and no onPermissionDenied.
     */
    public static void downloadFile(String url, String savePath, FileDownloadCallback downloadCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (downloadCallback != null) {
                downloadCallback.downloadFail();
            }
            return;
        }
        // url is passed to the API as given, and savePath is captured by the inner classes as both
        // the write target and the argument to downloadSuccess.
        RetrofitManager.builder()
                .getApi()
                .downloadFile(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                        // Retrofit returns a null body for non-2xx responses. In that case
                        // downloadFail is called here, on the thread that delivers onResponse,
                        // and the thread below does nothing.
                        final ResponseBody body = response.body();
                        if (body == null && downloadCallback != null) {
                            downloadCallback.downloadFail();
                        }

                        // Writing to disk runs on a new thread, off the thread that delivers
                        // onResponse. downloadSuccess and a failed write's downloadFail therefore
                        // run on that worker thread, so any UI work in them must be posted back.
                        new Thread() {
                            public void run() {
                                if (body != null) {
                                    body.contentLength();
                                    // The progress listener is an empty lambda, so no progress
                                    // reaches the caller; only the boolean result of
                                    // writeResponseBodyToDisk chooses between downloadSuccess and
                                    // downloadFail.
                                    if (ToolFile.writeResponseBodyToDisk(response.body(), savePath, progress -> {
                                    })) {
                                        if (downloadCallback != null) {
                                            downloadCallback.downloadSuccess(savePath);
                                        }
                                    } else {
                                        if (downloadCallback != null) {
                                            downloadCallback.downloadFail();
                                        }
                                    }
                                }
                            }
                        }.start();
                    }

                    // A transport failure shows a toast and then calls downloadFail.
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // The toast says the download failed; it is shown even when
                        // downloadCallback is null.
                        ToolToast.showToast("下载失败");
                        if (downloadCallback != null) {
                            downloadCallback.downloadFail();
                        }
                    }
                });
    }

    /**
     * type and the file go together in one multipart request; the token is read here and sent as
     * an explicit argument.
     */
    public static void uploadChatImage(String type, String filePath, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        File file = new File(filePath);
        // RequestBody.create with a File reads the file when OkHttp writes the request, not here,
        // so a missing or unreadable file is not detected at this point.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form field is named "file" and carries the file's own name from File.getName(),
        // without its directory.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // getToken(true) is read at call time, so the upload uses whatever token is cached when
        // this method runs, not when the request is sent.
        String token = CacheUtil.getToken(true);
        RetrofitManager.builder()
                .getApi()
                .uploadChatImage(token, type, body)
                .enqueue(new DefaultCallback<ChatImageUploadBean>(httpCallback) {


                    // Like login, this override reports through the inherited callback member
                    // rather than httpCallback; an ok state logs a success line and calls
                    // onSuccess with the ChatImageUploadBean.
                    @Override
                    public void onResponse(Call<ChatImageUploadBean> call, Response<ChatImageUploadBean> response) {
                        try {
                            super.onResponse(call, response);
                            ChatImageUploadBean bean = response.body();
                            if ("ok".equals(bean.getState())) {
                                Log.e(TAG, "onResponse: 图片上传成功");
                                if (callback != null) {
                                    callback.onSuccess(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(response.message());
                            }
                        }


                    }

                    // Unlike the shared pattern, onFailure does not call super: the throwable is
                    // printed and the caller receives onNetWorkError instead of whatever
                    // DefaultCallback would report.
                    @Override
                    public void onFailure(Call<ChatImageUploadBean> call, Throwable t) {
                        t.printStackTrace();
                        if (callback != null) {
                            callback.onNetWorkError();
                        }
                    }
                });

    }

    /**
     * Uploads several files in one request; the same permission gate applies before any file is
     * touched.
     */
    public static void uploadAutoMsgImage(List<String> filePaths, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }

        // One part per path, in list order: for paths [a.jpg, b.png] the array holds two parts
        // with filenames a.jpg and b.png. An empty list gives a zero-length array and the request
        // is still sent; a null list throws NullPointerException here, on the caller's thread.
        MultipartBody.Part[] body = new MultipartBody.Part[filePaths.size()];

        for (int i = 0; i < filePaths.size(); i++) {
            String filePath = filePaths.get(i);
            File file = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // Every part shares the form name "file[]"; only the filename, taken from
            // File.getName(), tells them apart, so two paths ending in the same filename produce
            // parts with identical names.
            body[i] = MultipartBody.Part.createFormData("file[]", file.getName(), requestFile);
        }
        RetrofitManager.builder()
                .getApi()
                .uploadAutoMsgImage(body)
                .enqueue(new DefaultCallback<AutoMsgImageUploadBean>(httpCallback) {

                    @Override
                    public void onResponse(Call<AutoMsgImageUploadBean> call, Response<AutoMsgImageUploadBean> response) {
                        try {
                            super.onResponse(call, response);
                            AutoMsgImageUploadBean bean = response.body();
                            // The reply type is AutoMsgImageUploadBean; onSuccess receives it
                            // whole and the caller reads the uploaded image data from it.
                            if ("ok".equals(bean.getState())) {
                                Log.e(TAG, "onResponse: 图片上传成功");
                                if (callback != null) {
                                    callback.onSuccess(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(response.message());
                            }
                        }
                    }

                    // Transport failure logs a line and calls onNetWorkError without going through
                    // DefaultCallback.
                    @Override
                    public void onFailure(Call<AutoMsgImageUploadBean> call, Throwable t) {
                        Log.e(TAG, "onResponse: 图片上传失败");
                        if (callback != null) {
                            callback.onNetWorkError();
                        }
                    }
                });
    }

    /**
     * reset goes to whichever of the two requests is chosen below.
     */
    public static void uploadHeadImage(String reset, String filePath, HttpCallback httpCallback) {
        // reset is sent with either request, so the server receives it whether or not a file is
        // attached.
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        MultipartBody.Part body = null;
        // A null or empty path means there is no file part. The request then goes to
        // defaultHeadImage with only reset.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }
        //没有选择图片时使用默认头像
        Call<ChatImageUploadBean> call;
        // Here a missing path picks defaultHeadImage: for an empty filePath only reset is sent;
        // for "/sdcard/a.jpg" a "file" part named a.jpg is uploaded through uploadHeadImage.
        if (body == null) {
            call = RetrofitManager.builder()
                    .getApi()
                    .defaultHeadImage(reset);
        } else {
            call = RetrofitManager.builder()
                    .getApi()
                    .uploadHeadImage(reset, body);
        }
        // One handler serves both requests, so the callback cannot tell which of the two was sent;
        // both replies are read as ChatImageUploadBean.
        call.enqueue(new DefaultCallback<ChatImageUploadBean>(httpCallback) {


            @Override
            public void onResponse(Call<ChatImageUploadBean> call, Response<ChatImageUploadBean> response) {
                try {
                    super.onResponse(call, response);
                    ChatImageUploadBean bean = response.body();
                    if ("ok".equals(bean.getState())) {
                        Log.e(TAG, "onResponse: 图片上传成功");
                        if (callback != null) {
                            callback.onSuccess(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(response.message());
                    }
                }
            }

            // Transport failure bypasses DefaultCallback and reports onNetWorkError, the same as
            // the other upload methods.
            @Override
            public void onFailure(Call<ChatImageUploadBean> call, Throwable t) {
                Log.e(TAG, "onResponse: 图片上传失败");
                if (callback != null) {
                    callback.onNetWorkError();
                }
            }
        });
    }

    /**
     * Sends a single file as a "file" part and reports through the inherited callback member, like
     * the other uploads.
     */
    public static void uploadLogFile(String filePath, HttpCallback httpCallback) {
        if (!KfkApplication.getApp().checkWriteExternalPermissions()) {
            if (httpCallback != null) {
                httpCallback.onPermissionDenied("请打开存储权限");
                httpCallback.onFail("");
            }
            return;
        }
        // filePath is not checked for null or emptiness, unlike uploadHeadImage; new File(null)
        // throws NullPointerException on the caller's thread, after the permission check has
        // passed.
        File file = new File(filePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        RetrofitManager.builder()
                .getApi()
                .uploadLogFile(body)
                .enqueue(new DefaultCallback<BaseBean>(httpCallback) {


                    @Override
                    public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                        try {
                            super.onResponse(call, response);
                            BaseBean bean = response.body();
                            // Only an ok state logs the success line and calls onSuccess with the
                            // raw BaseBean; a non-ok state gets no callback from this override.
                            if ("ok".equals(bean.getState())) {
                                Log.e(TAG, "onResponse: 日志上传成功");
                                if (callback != null) {
                                    callback.onSuccess(bean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFail(response.message());
                            }
                        }
                    }

                    // A transport failure logs a line and reports onNetWorkError;
                    // DefaultCallback's onFailure is not called.
                    @Override
                    public void onFailure(Call<BaseBean> call, Throwable t) {
                        Log.e(TAG, "onResponse: 日志上传失败");
                        if (callback != null) {
                            callback.onNetWorkError();
                        }
                    }
                });
    }


}
