/*
 * Click listener for a home list: item clicks pass a MainListBean.Msg and a customer-service flag,
 * the more button passes only the flag, and the two tab clicks carry no data.
 */
package com.beltetor.app.callback;

import com.beltetor.app.bean.MainListBean;

/**
 * 主界面列表点击回调
 */

public interface HomeAdapterClickCallback {
    void onItemClick(MainListBean.Msg msg, boolean isCustomerService);
    void onMoreClick(boolean isCustomerService);
    void onOfficialTabClick();
    void onSettleTabClick();
}
