/*
 * Collects app-wide constants in nested holder classes: preference key names, intent extra names,
 * action and event identifiers, request codes and chat message type tags. It also exposes one
 * shared Urls object that builds web page addresses. Urls keeps each page as a relative path, and
 * every getter puts the current webUrl in front of it. webUrl starts as a previously saved local
 * web page when that file still exists, and otherwise as the bundled asset page. Because urls is
 * built in a static initializer, the saved-page lookup runs when Constants is first initialized,
 * and it reads the application context and shared preferences at that moment.
 */
package com.beltetor.app.util;

import android.net.Uri;
import android.text.TextUtils;

import com.beltetor.app.KfkApplication;
import com.beltetor.app.util.imageselect.GetPathFromUri4kitkat;

import java.io.File;

/**
 * Every member is static or a nested holder, so nothing here needs an instance; the urls field is
 * the only member that does work when the class loads.
 */
public class Constants {
    /**
     * Declared static but not final, so any code can reassign it at run time, and readers see
     * whatever value was stored last.
     */
    public static String key = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDJA7lsWlcSHNAPVDRku7lIpx4eLNtXQI1jqVoQsvXTdGRoFND9O1Wdjtw92EAoDS0nz8SNAXaeczEf/jvXFoHBDU2x1Z/4hozzvjEycuxeD5mRD8BMkpXO6OPdBEPm/VZ6vnzrdwme+m79GVUApugvWroKyE4RN1RWNBjCxOiKxwIDAQAB";
    public static final String baseChatFileUrl = "http://203.0.113.10:82/";
    /**
     * Prompt asking the seller to confirm a refund to the buyer, warning that the action cannot be
     * undone.
     */
    public static String account_refund_report = "您确认要给买家办理退款吗?（此操作不可撤销）";
    /**
     * Prompt asking the seller to confirm withdrawing a complaint, warning that the right to
     * withdraw complaints may be taken away if the buyer complains again.
     */
    public static String account_cancel_report = "您确认要撤销此投诉吗？（请务必处理完毕再确认，如后期买家再次投诉，我们可能会取消您的自主撤销投诉权限）";

    public static final String CHAT_MSG_TYPE_TEXT = "text";
    public static final String CHAT_MSG_TYPE_ORDER = "order";
    public static final String CHAT_MSG_TYPE_IMAGE = "image";
    public static final String CHAT_MSG_TYPE_HEART = "heart";

    public final static int JPUSH_NOTICE_TYPE_OFFICIAL = 0; //系统公告
    public final static int JPUSH_NOTICE_TYPE_SETTLE = 1; //结算公告


    /**
     * These are plain int codes and nothing enforces uniqueness, so a new code should not reuse a
     * value already listed here (3000, 10000, 2000, 400, 20000, 1000).
     */
    public static class RequestCode {

        public static final int REQUESTCODE_FROM_ACTIVITY = 3000;



        public static final int REQUEST_CODE_CROP_IMAGE = 10000;

        public static final int TYPE_GALLERY = 2000; // 本地
        public static final int TYPE_CAMERA = 400; // 相机
        public static final int REQUEST_CODE_TAKE_PICTURE = 20000;

        public static final int REQUEST_CODE_SMS_CODE_OK = 1000;


    }

    /**
     * The values are the exact names under which data is stored, so changing one leaves data saved
     * under the old name unread. The naming is not uniform (SP_KEY_LAST_LOCAL_WEB_URL is upper
     * case, SP_KEY_SWITCH_CHAT uses "spkey_", and the position keys have no prefix), so copy the
     * existing string rather than rebuilding it from the constant's name.
     */
    public static class SpKey {


        /**
         * Read by Urls.getLastLocalWebUrl as a Uri string; when it is missing or its file has
         * gone, the bundled page is used instead.
         */
        public static final String SP_KEY_LAST_LOCAL_WEB_URL = "SP_KEY_LAST_LOCAL_WEB_URL";


        public static final String SP_KEY_FIRST_USE_ALERT = "sp_key_first_use_alert";
        public static final String SP_KEY_USER_INFO_JSON = "sp_key_user_info_json";
        public static final String SP_KEY_MINE_LIST_JSON = "sp_key_mine_list_json";
        public static final String SP_KEY_HOME_LIST_JSON = "sp_key_home_list_json";
        public static final String SP_KEY_SEARCH_RESULT_JSON = "sp_key_search_result_json";
        public static final String SP_KEY_DATA_MENU_JSON = "sp_key_data_menu_json";
        public static final String SP_KEY_IS_NEW_VERSION_APP = "sp_key_is_new_version_app";
        public static final String SP_KEY_ACCOUNT = "sp_key_account";
        public static final String SP_KEY_PWD = "sp_key_pwd";
        public static final String SP_KEY_SLOGAN = "sp_key_slogan";


        public static final String SP_KEY_CURRENT_JS_VERSION = "sp_key_current_js_version";
        public static final String SP_KEY_IS_FIRST_OPEN_APP = "sp_key_is_first_open_app";

        public static final String SP_KEY_PUSH_SWITCH_ALL = "sp_key_push_switch_all";
        public static final String SP_KEY_PUSH_SWITCH_ORDER = "sp_key_push_switch_order";
        public static final String SP_KEY_PUSH_SWITCH_DAY_ORDER = "sp_key_push_switch_day_order";
        public static final String SP_KEY_PUSH_SWITCH_KUCUN = "sp_key_push_switch_kucun";
        public static final String SP_KEY_PUSH_SWITCH_SETTLE = "sp_key_push_switch_settle";
        public static final String SP_KEY_PUSH_SWITCH_REPORT = "sp_key_push_switch_report";
        public static final String SP_KEY_PUSH_SWITCH_LOGIN = "sp_key_push_switch_login";
        public static final String SP_KEY_SWITCH_CHAT = "spkey_switch_chat";
        public static final String SP_KEY_UNREAD_MSG_INFO="sp_key_unread_msg_info";
        public static final String SP_KEY_PUSH_SWITCH_REPORT_MSG="sp_key_push_switch_report_msg";
        public static final String SP_KEY_SWITCH_REPLY="sp_key_switch_reply";

        public static final String LAST_VIEW_POSITION_X = "last_view_position_x";
        public static final String LAST_VIEW_POSITION_Y = "last_view_position_y";
        public static final String LAST_ACT_VIEW_POSITION_X = "last_act_view_position_x";
        public static final String LAST_ACT_VIEW_POSITION_Y = "last_act_view_position_y";


        public static final String SP_KEY_VIBRATE = "sp_key_vibrate";
        public static final String SP_KEY_SOUND = "sp_key_sound";

        public static final String SP_KEY_RONG_IM_TOKEN="sp_key_rong_im_token";
        public static final String SP_KEY_RONG_IM_KEY="sp_key_rong_im_key";

        public static final String SP_KEY_WECHAT_BIND_STATE="sp_key_wechat_bind_state";
        public static final String SP_KEY_WECHAT_NOTICE_BIND_STATE="sp_key_wechat_notice_bind_state";

    }


    /**
     * These are key names, and a value stored under one of them can only be read back with the
     * same string.
     */
    public static class IntentExtra {
        public static final String EXTRA_WECHAT_BIND_STATE="extra_wechat_bind_state";


        public static final String EXTRA_SEARCH_RESULT = "extra_search_result";
        public static final String EXTRA_REGISTER_USERNAME = "extra_register_username";
        public static final String EXTRA_REGISTER_PWD = "extra_register_pwd";
        public static final String EXTRA_USER_MESSAGE_BEAN = "extra_user_message_bean";
        public static final String EXTRA_ORDER_NUM = "extra_order_num";
        public static final String EXTRA_ORDER_PWD = "extra_order_pwd";

        public static final String EXTRA_CHAT_ROOM_ID= "extra_chat_room_id";
        public static final String EXTRA_CHAT_ROOM_USERTYPE= "extra_chat_room_usertype";

        public static final String EXTRA_USER_ID="extra_user_id";
        public static final String EXTRA_CURRENT_TOTAL_UNREAD_NUM="extra_current_total_unread_num";

        public static final String EXTRA_REGIST_UNINID="extra_regist_uninid";
        public static final String EXTRA_REGIST_OPENID="extra_regist_openid";
        public static final String EXTRA_REGIST_TYPE="extra_regist_type";
        public static final String EXTRA_ORDER_CARD_DATA="extra_order_card_data";
        public static final String EXTRA_HAS_UNREAD_REPORT_MSG="extra_has_unread_report_msg";

        public static final String EXTRA_REPORT_GROUP_ID="extra_report_group_id";

        public static final String EXTRA_WEB_URL="extra_web_url";

        public static final String EXTRA_PREVIEW_IMAGE_URLS="extra_preview_image_urls";
        public static final String EXTRA_PREVIEW_IMAGE_INDEX="extra_preview_image_index";
        public static final String EXTRA_PREVIEW_IMAGE_INFO="extra_preview_image_info";
        public static final String EXTRA_PREVIEW_IMAGE_BUNDLE="extra_preview_image_bundle";

        public static final String EXTRA_REGISTER_MODEL="extra_register_model";
        public static final String EXTRA_REGISTER_CONTACT="extra_register_contact";
        public static final String EXTRA_JPUSH_NOTICE_ID="extra_jpush_notice_id";
        public static final String EXTRA_JPUSH_NOTICE_ID_TYPE="extra_jpush_notice_id_type";

        public static final String EXTRA_FIND_PWD_AUTH_TYPE="extra_find_pwd_auth_type";


    }

    public static class Action {
        public static final String ACTION_REPORT_UNREAD_MSG_CHANGE="action_report_unread_msg_change";
        public static final String ACTION_NETWORK_CHANGED = "action_network_changed";
        public static final String ACTION_RELOGIN = "action_relogin";

        public static final String ACTION_MSG_GET_LIST_ITEM = "action_msg_get_list_item";

        public static final String ACTION_MSG_DEL_LIST_ITEM = "action_msg_del_list_item";

        public static final String ACTION_MSG_GET_COMMON_MSG = "action_msg_get_common_msg";

        public static final String ACTION_MSG_ADD_COMMON_MSG = "action_msg_add_common_msg";

        public static final String ACTION_MSG_DEL_COMMON_MSG = "action_msg_del_common_msg";

        public static final String ACTION_MSG_IS_READ = "action_msg_is_read";

        public static final String ACTION_MSG_TO_SERVICE = "action_msg_to_service";

        public static final String ACTION_MSG_TO_SERVICE_HISTORY = "action_msg_to_service_history";

        public static final String ACTION_MSG_SET_REMARK = "action_msg_set_remark";

        public static final String ACTION_MSG_GET_USERINFO = "action_msg_get_userinfo";

        public static final String ACTION_MSG_SET_NEED_NOTICE = "action_msg_set_need_notice";

        public static final String ACTION_COMMON_MSG_MOVE = "action_common_msg_move";

        public static final String ACTION_COMMON_MSG_EDIT = "action_common_msg_edit";

        public static final String ACTION_MSG_IS_INPUTTING = "action_msg_is_inputting";
    }


    public static class EventMessage {


        public static final String MSG_SHOW_PLUS = "msg_show_plus";
        public static final String MSG_CASH_CHANGE = "msg_cash_change";
        public static final String MSG_UNLOGIN = "msg_unlogin";
        public static final String MSG_LOGIN_SUCCESS = "msg_login_success";
        public static final String MSG_IMSERVICE_DESTROYED = "msg_imservice_destroyed";
        public static final String MSG_IM_SERVICE_RECONNECT = "msg_im_service_reconnect";
        public static final String MSG_IM_CONNECTED = "msg_im_connected";
        public static final String MSG_IM_DISCONNECTED = "msg_im_disconnected";
        public static final String MSG_CLEAR_UNREAD_NUM = "msg_clear_unread_num";
        public static final String MSG_INIT_WEBVIEW = "msg_init_webview";
        public static final String MSG_IM_OTHER_IS_INPUTTING = "msg_im_other_is_inputting";
    }


    /**
     * Built during class initialization of Constants. When a saved local page exists, the webUrl
     * initializer runs getLastLocalWebUrl twice, once for the test and once for the value, so the
     * preference read and the file check each happen twice.
     */
    public static Urls urls = new Urls();

    /**
     * Holds each page as a relative path and combines it with webUrl only when a getter is called.
     * A setter therefore changes just its own path, while setWebUrl changes the root of every
     * derived address at once.
     */
    public static class Urls {

        /**
         * Returned unchanged by getBaseUrl; unlike the page paths, it is never joined to webUrl.
         */
        public String baseUrl = "https://api.shop.example/";


        // 优先使用上次保存的本地网页地址，否则使用内置页面
        String webUrl = TextUtils.isEmpty(getLastLocalWebUrl()) ? "file:///android_asset/release/index.html#" : getLastLocalWebUrl();

        /**
         * Ends in an open "type=" parameter, so the address from getNoticeListUrl is only complete
         * once a type value is appended to it.
         */
        String noticeListUrl = "/bulletin/bulletinleng?type=";

        /**
         * The three registration tip paths differ only in type 1, 2 or 3 and in the document title
         * given as name.
         */
        String registerTips1 = "/user/protocol?type=1&name=《示例自动发卡平台使用协议》";
        String registerTips2 = "/user/protocol?type=2&name=《法律声明及隐私权政策》";
        String registerTips3 = "/user/protocol?type=3&name=《平台禁售商品目录》";

        /**
         * Ends in "order=", so the caller appends the order number: with the bundled root,
         * getOrder_detail() + "123" gives the asset index page, then "#/order_details?order=123".
         */
        String order_detail = "/order_details?order=";

        /**
         * Both detail paths end in "id=" and need the notice id appended; they differ only in the
         * type value.
         */
        String noticeOfficialDetialUrl = "/bulletin/index?type=notice_info&id=";//公吿详情
        String noticeSettleDetialUrl = "/bulletin/index?type=settle_info&id=";//结算详情

        String system_setting = "/notice/system_settings";
        String communicate = "/cll_ml";
        String message_center = "/message";
        String platefrom_better = "/rate";
        String help_center = "/problem";
        String product_description = "/product_description";
        String bassiness_info = "/user_info";
        String money_msg_list = "/change_record";
        String mine_msg_list = "/message";
        String settle_set = "/withdraw/billing_settings";
        String dynamic_order = "/dynamic_order";
        String order_help = "/cll_ml";
        String wx_notice = "/notice/wx_notice";
        String automatic_response = "/automatic_response";
        String settlement_record = "/settlement_record";
        String rates = "/rates";
        /**
         * Ends in "step_index=", so a step number has to be appended.
         */
        String user_guide = "/beginner_guide?step_index=";

        String categories = "/categories/categories";
        String goods_list = "/categories/goods_list";
        String adding_goods = "/adding/adding_goods";
        String goods_record="/goods_record";

        String report_manage="/com/complaint";
        /**
         * Already carries a query string, so any further parameter added to getShop_manage() must
         * start with "&", not "?".
         */
        String shop_manage="/pay_url?type_lik=1&type=1";

        String add_cate="/bulletin/commodity/commodity_addimg?type=addgoodstype";

        String be_proxy="/proxy/add_to_my_goodslsit";

        String my_proxy="/proxy/my_agent";

        String invite_proxy="/proxy/invite_agenter";

        String proxy_product="/proxy/agent_goods";

        String proxy_level="/proxy/management_agent_level";

        String recycle_card="/in_stock/came_recycle_bin";

        String card_list="/in_stock/stock";

        String add_card="/adding/add_card";


        String personalReview="/personal/review";

        /**
         * The address is built at call time as webUrl + path. With the bundled root that is the
         * asset index page, then "#", then "/personal/review", so the page path becomes a fragment
         * route.
         */
        public String getPersonalReview() {
            return webUrl + personalReview;
        }

        public String getAdd_card() {
            return webUrl + add_card;
        }



        public String getCard_list() {
            return webUrl + card_list;
        }



        public String getRecycle_card() {
            return webUrl + recycle_card;
        }



        public String getProxy_level() {
            return webUrl + proxy_level;
        }

        public String getProxy_product() {
            return webUrl + proxy_product;
        }


        public String getInvite_proxy() {
            return webUrl + invite_proxy;
        }

        public String getMy_proxy() {
            return webUrl + my_proxy;
        }

        /**
         * Stores only the relative path. The getter still puts webUrl in front, so passing a full
         * address here would produce webUrl followed by that address.
         */
        public void setMy_proxy(String my_proxy) {
            this.my_proxy = my_proxy;
        }
        public String getBe_proxy() {
            return webUrl + be_proxy;
        }

        public void setBe_proxy(String be_proxy) {
            this.be_proxy = be_proxy;
        }


        public String getReport_manage() {
            return webUrl + report_manage;
        }

        public void setReport_manage(String report_manage) {
            this.report_manage = report_manage;
        }
        public String getShop_manage() {
            return  webUrl + shop_manage;
        }

        public void setShop_manage(String shop_manage) {
            this.shop_manage = shop_manage;
        }


        public String getGoods_record() {
            return webUrl + goods_record;
        }

        public void setGoods_record(String goods_record) {
            this.goods_record = goods_record;
        }

        public String getAdd_cate() {
            return webUrl + add_cate;
        }

        public void setAdd_cate(String add_cate) {
            this.add_cate = add_cate;
        }

        public String getAdding_goods() {
            return webUrl + adding_goods;
        }

        public void setAdding_goods(String adding_goods) {
            this.adding_goods = adding_goods;
        }

        public String getGoods_list() {
            return webUrl + goods_list;
        }

        public void setGoods_list(String goods_list) {
            this.goods_list = goods_list;
        }

        public String getCategories() {
            return webUrl + categories;
        }

        public void setCategories(String categories) {
            this.categories = categories;
        }

        public String getUser_guide() {
            return webUrl + user_guide;
        }

        public void setUser_guide(String user_guide) {
            this.user_guide = user_guide;
        }

        public String getRates() {
            return webUrl + rates;
        }

        public void setRates(String rates) {
            this.rates = rates;
        }

        public String getSettlement_record() {
            return webUrl + settlement_record;
        }

        public void setSettlement_record(String settlement_record) {
            this.settlement_record = settlement_record;
        }

        /**
         * Returns the saved page address with "#" appended, but only if the preference is set, its
         * Uri resolves to a file path and that file exists. In every other case it returns "",
         * which makes the webUrl initializer fall back to the bundled page.
         */
        private String getLastLocalWebUrl() {
            String lastLocalWebUrl = ToolSharedPreference.getString(KfkApplication.getApp(), SpKey.SP_KEY_LAST_LOCAL_WEB_URL, "");

            if (!TextUtils.isEmpty(lastLocalWebUrl)) {
                Uri  uri=Uri.parse(lastLocalWebUrl);
                // Turns the saved Uri into a filesystem path; an empty result skips the existence
                // check and falls through to "".
                String path = GetPathFromUri4kitkat.getPath(KfkApplication.getApp(),uri);
                if (!TextUtils.isEmpty(path)){
                    File file=new File(path);
                    // Checks that the file still exists, so a deleted or moved page falls back to
                    // the bundled asset instead of loading a missing file.
                    if (file.exists()){
                        // Appending "#" makes the paths that getters add become fragment routes,
                        // matching the bundled default. A saved value U becomes "U#", and
                        // getOrder_detail() then yields "U#/order_details?order=".
                        return lastLocalWebUrl + "#";
                    }
                }
            }
            return "";
        }

        public String getAutomatic_response() {
            return webUrl + automatic_response;
        }

        public void setAutomatic_response(String automatic_response) {
            this.automatic_response = automatic_response;
        }

        /**
         * Unlike the page getters, this returns the API root as it is, with no webUrl prefix.
         */
        public String getBaseUrl() {
            return baseUrl;
        }


        public String getWx_notice() {
            return webUrl + wx_notice;
        }

        public void setWx_notice(String wx_notice) {
            this.wx_notice = wx_notice;
        }

        public String getOrder_detail() {
            return webUrl + order_detail;
        }

        public void setOrder_detail(String order_detail) {
            this.order_detail = order_detail;
        }

        /**
         * Ends in "#" for both initial choices, unless setWebUrl has since stored a value without
         * one.
         */
        public String getWebUrl() {
            return webUrl;
        }


        /**
         * Takes effect for every getter called afterwards, because they concatenate at call time.
         * This method does not write SP_KEY_LAST_LOCAL_WEB_URL, so the next initialization still
         * chooses from the saved preference.
         */
        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getDynamic_order() {
            return webUrl + dynamic_order;
        }

        public void setDynamic_order(String dynamic_order) {
            this.dynamic_order = dynamic_order;
        }

        public String getNoticeListUrl() {
            return webUrl + noticeListUrl;
        }

        public void setNoticeListUrl(String noticeListUrl) {
            this.noticeListUrl = noticeListUrl;
        }

        /**
         * order_help and communicate hold the same path, so their getters return equal strings
         * until one of them is changed through its setter.
         */
        public String getOrder_help() {
            return webUrl + order_help;
        }

        public void setOrder_help(String order_help) {
            this.order_help = order_help;
        }

        public String getRegisterTips1() {
            return webUrl + registerTips1;
        }

        public void setRegisterTips1(String registerTips1) {
            this.registerTips1 = registerTips1;
        }

        public String getRegisterTips2() {
            return webUrl + registerTips2;
        }

        public void setRegisterTips2(String registerTips2) {
            this.registerTips2 = registerTips2;
        }

        public String getRegisterTips3() {
            return webUrl + registerTips3;
        }

        public void setRegisterTips3(String registerTips3) {
            this.registerTips3 = registerTips3;
        }

        public String getNoticeOfficialDetialUrl() {
            return webUrl + noticeOfficialDetialUrl;
        }

        public void setNoticeOfficialDetialUrl(String noticeOfficialDetialUrl) {
            this.noticeOfficialDetialUrl = noticeOfficialDetialUrl;
        }

        public String getNoticeSettleDetialUrl() {
            return webUrl + noticeSettleDetialUrl;
        }

        public void setNoticeSettleDetialUrl(String noticeSettleDetialUrl) {
            this.noticeSettleDetialUrl = noticeSettleDetialUrl;
        }

        public String getSystem_setting() {
            return webUrl + system_setting;
        }

        public void setSystem_setting(String system_setting) {
            this.system_setting = system_setting;
        }

        public String getCommunicate() {
            return webUrl + communicate;
        }

        public void setCommunicate(String communicate) {
            this.communicate = communicate;
        }

        /**
         * message_center and mine_msg_list both start as "/message", so their getters agree until
         * one of them is set separately.
         */
        public String getMessage_center() {
            return webUrl + message_center;
        }

        public void setMessage_center(String message_center) {
            this.message_center = message_center;
        }

        public String getPlatefrom_better() {
            return webUrl + platefrom_better;
        }

        public void setPlatefrom_better(String platefrom_better) {
            this.platefrom_better = platefrom_better;
        }

        public String getHelp_center() {
            return webUrl + help_center;
        }

        public void setHelp_center(String help_center) {
            this.help_center = help_center;
        }

        public String getProduct_description() {
            return webUrl + product_description;
        }

        public void setProduct_description(String product_description) {
            this.product_description = product_description;
        }

        public String getBassiness_info() {
            return webUrl + bassiness_info;
        }

        public void setBassiness_info(String bassiness_info) {
            this.bassiness_info = bassiness_info;
        }

        public String getMoney_msg_list() {
            return webUrl + money_msg_list;
        }

        public void setMoney_msg_list(String money_msg_list) {
            this.money_msg_list = money_msg_list;
        }

        public String getMine_msg_list() {
            return webUrl + mine_msg_list;
        }

        public void setMine_msg_list(String mine_msg_list) {
            this.mine_msg_list = mine_msg_list;
        }

        public String getSettle_set() {
            return webUrl + settle_set;
        }

        public void setSettle_set(String settle_set) {
            this.settle_set = settle_set;
        }


    }


}
