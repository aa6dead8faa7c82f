/*
 * Shows a home screen with an image banner above one RecyclerView that lists either official
 * notices or settlement notices. initView binds the views, registers with EventBus and wires the
 * tab, more and item clicks. It then loads the list and, only when the user is logged in, the
 * banner. getMainList refills officialMsgList and settlementMsgList from the network or from a
 * cached JSON copy. listIndex picks which of the two lists the adapter shows after a reload. Both
 * tab paths, the adapter callback and the header views, update listIndex, so a reload keeps the
 * tab the user chose.
 */
package com.beltetor.app.fragment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.beltetor.app.R;
import com.beltetor.app.adapter.MainMsgAdapter;
import com.beltetor.app.bean.BannerBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.MainListBean;
import com.beltetor.app.callback.HomeAdapterClickCallback;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment
{
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.banner)
    Banner banner;

    private MainMsgAdapter mainMsgAdapter;

    @Bind(R.id.settlement_msg)
    LinearLayout settlementMsg;
    @Bind(R.id.official_msg)
    LinearLayout officialMsg;
    @Bind(R.id.official_msg_text)
    TextView officialMsgText;
    @Bind(R.id.official_msg_line)
    TextView officialMsgLine;
    @Bind(R.id.settlement_msg_text)
    TextView settlementMsgText;
    @Bind(R.id.settlement_msg_line)
    TextView settlementMsgLine;

    /**
     * These two list objects are only cleared and refilled in place, and the same objects are
     * passed to the adapter every time.
     */
    private List<MainListBean.Msg> officialMsgList = new ArrayList<>();
    private List<MainListBean.Msg> settlementMsgList = new ArrayList<>();

    // 0: official notices shown, 1: settlement notices shown
    private int listIndex = 0;

    public static MainFragment newInstance()
    {
        return new MainFragment();
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View rootView)
    {
        // The views must be bound before the lines below use recyclerView, banner and the header
        // views. The EventBus registration is undone in onDestroyView.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        mainMsgAdapter = new MainMsgAdapter(getmActivity());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mainMsgAdapter);
        mainMsgAdapter.setClickCallback(new HomeAdapterClickCallback()
        {
            @Override
            public void onOfficialTabClick()
            {
                // listIndex is set before the data is swapped, so a list load that finishes later
                // shows the same tab. setData is posted to the UI thread.
                listIndex = 0;
                getmActivity().runOnUiThread(() -> mainMsgAdapter.setData(officialMsgList));
            }

            @Override
            public void onSettleTabClick()
            {
                listIndex = 1;
                getmActivity().runOnUiThread(() -> mainMsgAdapter.setData(settlementMsgList));
            }

            @Override
            public void onMoreClick(boolean isNoticeList)
            {
                // callback comes from BaseFragment; while it is null, these clicks do nothing. For
                // example, isNoticeList true appends "notice_info" to the notice list URL, and
                // false appends "settle_info".
                if (callback != null)
                {
                    callback.openUrl(Constants.urls.getNoticeListUrl() + (isNoticeList ? "notice_info" : "settle_info"));
                }
            }

            @Override
            public void onItemClick(MainListBean.Msg msg, boolean isNoticeList)
            {
                // The detail URL is the official or settlement base URL with the message id
                // appended directly, with no separator added here.
                if (isNoticeList)
                {
                    if (callback != null)
                    {
                        callback.openUrl(Constants.urls.getNoticeOfficialDetialUrl() + msg.getId());
                    }
                }
                else
                {
                    if (callback != null)
                    {
                        callback.openUrl(Constants.urls.getNoticeSettleDetialUrl() + msg.getId());
                    }
                }
            }
        });

        getMainList();

        // Logged-out users get no banner here; loginSuccess loads it later when the login event
        // arrives.
        if (CacheUtil.isLogin())
        {
            getBanner();
        }
        // Header taps run on the main thread, so setData is called directly. The tapped tab's text
        // turns blue and its underline becomes visible, while the other tab greys out and its
        // underline turns invisible. setOfficial also switches the adapter's mode.
        officialMsg.setOnClickListener(v ->
        {
            mainMsgAdapter.setOfficial(true);
            listIndex = 0;
            mainMsgAdapter.setData(officialMsgList);
            settlementMsgText.setTextColor(Color.parseColor("#AAAAAA"));
            settlementMsgLine.setVisibility(View.INVISIBLE);
            officialMsgText.setTextColor(Color.parseColor("#1B66FF"));
            officialMsgLine.setVisibility(View.VISIBLE);
        });

        settlementMsg.setOnClickListener(v ->
        {
            mainMsgAdapter.setOfficial(false);
            listIndex = 1;
            mainMsgAdapter.setData(settlementMsgList);
            settlementMsgText.setTextColor(Color.parseColor("#1B66FF"));
            settlementMsgLine.setVisibility(View.VISIBLE);
            officialMsgText.setTextColor(Color.parseColor("#AAAAAA"));
            officialMsgLine.setVisibility(View.INVISIBLE);
        });

    }

    /**
     * Receives every String posted on the default bus. Only the exact text "msg_login_success"
     * starts a banner load; any other string is ignored.
     */
    @Subscribe
    public void loginSuccess(String data)
    {
        if (data.equals("msg_login_success"))
        {
            getBanner();
        }
    }

    public void getBanner()
    {
        ApiManager.getBannerData(new AbsHttpCallback()
        {
            @Override
            public void onSuccess(BaseBean response)
            {
                super.onSuccess(response);
                BannerBean responseBean = (BannerBean) response;
                List<BannerBean.SubData> data = responseBean.getData().getList();
                List<String> bannerList = new ArrayList<>();
                // Image paths are taken from getNormal in list order, so banner page i matches
                // data item i in the click listener below.
                for (int i = 0; i < data.size(); i++)
                {
                    bannerList.add(data.get(i).getNormal());
                }
                // With no images, or once the view was destroyed, the banner is left untouched
                // and never started.
                if (bannerList.size() <= 0 || banner == null)
                {
                    return;
                }
                // Images, loader and listeners are all set before start(), which comes last in the
                // chain.
                banner.setImages(bannerList)
                        .setImageLoader(new ImageLoaderInterface<ImageView>()
                        {
                            @Override
                            public void displayImage(Context context, Object path, ImageView view)
                            {
                                // Each page gets a new ImageView stretched with FIT_XY. Glide
                                // loads the path using the application context, so the request is
                                // not tied to this fragment's lifecycle, and disk caching is set
                                // to ALL.
                                view.setScaleType(ImageView.ScaleType.FIT_XY);
                                Glide.with(context.getApplicationContext())
                                        .load(path)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(view);
                            }

                            @Override
                            public ImageView createImageView(Context context)
                            {
                                return new ImageView(context);
                            }
                        })
                        .setOnBannerListener(index ->
                        {
                            Utils.log("点击banner", "index == " + index);
                            // An index outside data is ignored, and so is an item whose go_url is
                            // empty; any other item's go_url is passed to Utils.openUrlWithBrower.
                            if (index < data.size() )
                            {
                                if (!TextUtils.isEmpty(data.get(index).getGo_url()))
                                {
                                    Utils.openUrlWithBrower(getmActivity(), data.get(index).getGo_url());
                                }
                            }

                        })
                        .setOnPageChangeListener(new ViewPager.OnPageChangeListener()
                        {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                            {

                            }

                            @Override
                            public void onPageSelected(int position)
                            {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state)
                            {

                            }
                        })
                        .start();
            }

            // A failure or network error only defers to the superclass, so any banner already
            // shown stays as it is.
            @Override
            public void onFail(String msg)
            {
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError()
            {
                super.onNetWorkError();
            }
        });
    }

    public void getMainList()
    {
        // The try only covers work done before this method returns: the offline cache parse and
        // starting the request. Callback code that runs later is not caught here.
        try
        {
            // When offline with a non-empty cache, only the cache is used and no request is made.
            // When offline with an empty cache, execution still falls through to the request, and
            // its failure handlers check the cache again.
            if (!Utils.isNetWorkConnected(getmActivity()))
            {
                String cacheData = CacheUtil.readHomeListJson();
                if (!TextUtils.isEmpty(cacheData))
                {
                    Gson gson = new Gson();
                    MainListBean responseBean = gson.fromJson(cacheData, MainListBean.class);
                    officialMsgList.clear();
                    settlementMsgList.clear();
                    officialMsgList.addAll(setOfficial(responseBean.getData().getNotice_info()));
                    settlementMsgList.addAll(responseBean.getData().getSettle_info());
                    getmActivity().runOnUiThread(() -> mainMsgAdapter.setData(listIndex == 0 ? officialMsgList : settlementMsgList));
                    return;
                }
            }

            ApiManager.getMainList(new AbsHttpCallback()
            {
                @Override
                public void onSuccess(BaseBean response)
                {
                    super.onSuccess(response);
                    MainListBean responseBean = (MainListBean) response;
                    // Every successful response is re-serialised with Gson and saved, so the cache
                    // holds the last list that loaded.
                    CacheUtil.saveHomeListJson(new Gson().toJson(responseBean));
                    officialMsgList.clear();
                    settlementMsgList.clear();
                    // Notice items are flagged as official before they are stored; settlement
                    // items are added as they came.
                    officialMsgList.addAll(setOfficial(responseBean.getData().getNotice_info()));
                    settlementMsgList.addAll(responseBean.getData().getSettle_info());
                    // The list shown depends on listIndex when the response arrives. For example,
                    // after a tap on the settlement tab, listIndex is 1 and settlementMsgList is
                    // shown.
                    getmActivity().runOnUiThread(() -> mainMsgAdapter.setData(listIndex == 0 ? officialMsgList : settlementMsgList));
                }

                @Override
                public void onFail(String msg)
                {
                    super.onFail(msg);
                    // On failure, the cached list replaces the current data only if the cache is
                    // non-empty. Otherwise the lists and the adapter are left as they were.
                    String cacheData = CacheUtil.readHomeListJson();
                    if (!TextUtils.isEmpty(cacheData))
                    {
                        Gson gson = new Gson();
                        MainListBean responseBean = gson.fromJson(cacheData, MainListBean.class);
                        officialMsgList.clear();
                        settlementMsgList.clear();
                        officialMsgList.addAll(setOfficial(responseBean.getData().getNotice_info()));
                        settlementMsgList.addAll(responseBean.getData().getSettle_info());
                        getmActivity().runOnUiThread(() -> mainMsgAdapter.setData(listIndex == 0 ? officialMsgList : settlementMsgList));
                    }
                }

                @Override
                public void onNetWorkError()
                {
                    super.onNetWorkError();
                    // A network error takes the same cache fallback as onFail.
                    String cacheData = CacheUtil.readHomeListJson();
                    if (!TextUtils.isEmpty(cacheData))
                    {
                        Gson gson = new Gson();
                        MainListBean responseBean = gson.fromJson(cacheData, MainListBean.class);
                        officialMsgList.clear();
                        settlementMsgList.clear();
                        officialMsgList.addAll(setOfficial(responseBean.getData().getNotice_info()));
                        settlementMsgList.addAll(responseBean.getData().getSettle_info());
                        getmActivity().runOnUiThread(() -> mainMsgAdapter.setData(listIndex == 0 ? officialMsgList : settlementMsgList));
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private List<MainListBean.Msg> setOfficial(List<MainListBean.Msg> list)
    {
        // Marks each message as official in place and returns the same list object; a null list is
        // returned as null.
        if (list != null)
        {
            for (int i = 0; i < list.size(); i++)
            {
                list.get(i).setOfficial(true);
            }
        }
        return list;
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Banner auto-play follows the fragment's visibility: it stops here and restarts in
        // onStart.
        banner.stopAutoPlay();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        banner.startAutoPlay();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Unbinding sets banner and the other views to null, which getBanner checks for. The
        // unregister pairs with the register call in initView.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }
}
