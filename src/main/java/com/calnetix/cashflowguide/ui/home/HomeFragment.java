/*
 * Shows the home screen: it fetches home data from the API, then fills a banner carousel (or a
 * fallback image), two tabbed product lists and today's and total application counts. initViews
 * creates the loading dialog, then either rebinds the cached homeInfo or calls loadHomeData. The
 * request runs on an IO thread, delivers its result on the main thread and is tied to the fragment
 * lifecycle. On success bindHomeInfo fills the views; on failure loadFailed is set and the
 * placeholder image becomes a retry button handled in onViewClicked.
 */
package com.calnetix.cashflowguide.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calnetix.cashflowguide.R;
import com.calnetix.cashflowguide.api.ApiService;
import com.calnetix.cashflowguide.adapter.TabPagerAdapter;
import com.calnetix.cashflowguide.base.BaseFragment;
import com.calnetix.cashflowguide.datamodel.home.HomeInfo;
import com.calnetix.cashflowguide.datamodel.home.HomeRequestData;
import com.calnetix.cashflowguide.ui.mine.NewbieGuideActivity;
import com.calnetix.cashflowguide.utils.CommonUtils;
import com.calnetix.cashflowguide.utils.JsonUtils;
import com.calnetix.cashflowguide.view.banner.BannerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 首页
 */

public class HomeFragment extends BaseFragment {
    @BindView(R.id.home_banner)
    BannerView homeBanner;
    @BindView(R.id.home_iv_question)
    ImageView homeIvQuestion;


    @BindView(R.id.home_today_icon)
    ImageView homeTodayIcon;
    @BindView(R.id.home_today)
    TextView homeToday;
    @BindView(R.id.home_tv_today_record)
    TextView homeTvTodayRecord;
    @BindView(R.id.home_all_icon)
    ImageView homeAllIcon;
    @BindView(R.id.home_all)
    TextView homeAll;
    @BindView(R.id.home_tv_all_record)
    TextView homeTvAllRecord;
    @BindView(R.id.home_layout_record)
    LinearLayout homeLayoutRecord;
    @BindView(R.id.home_Tabs)
    TabLayout homeTabs;
    @BindView(R.id.home_viewpager)
    ViewPager homeViewpager;
    @BindView(R.id.home_iv_load)
    ImageView homeIvLoad;

    private TabPagerAdapter pagerAdapter;
    private List<String> tabTitles;
    /**
     * Holds the two child tabs, hot first and new second. bindHomeInfo rebuilds the pager only
     * when this list is null or does not hold exactly two entries.
     */
    private List<Fragment> fragments;
    private HotRecommendFragment hotFragment;
    private NewRecommendFragment newFragment;
    private Dialog loadingDialog;
    /**
     * Last successful response. While this fragment instance lives, a recreated view rebinds from
     * it instead of sending another request.
     */
    private HomeInfo homeInfo;
    /**
     * Set by every failure path and cleared on a successful load; onViewClicked retries only while
     * it is true, so tapping the placeholder after a success does nothing.
     */
    private boolean loadFailed = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The dialog must exist before either branch runs, because bindHomeInfo and every load
        // callback dismiss it.
        loadingDialog = CommonUtils.showLoading(getHostActivity(), false);
        if (homeInfo != null) {
            bindHomeInfo(homeInfo);
        } else {
            loadHomeData();
        }
    }

    private void bindHomeInfo(HomeInfo homeInfo) {
        // Default background for the placeholder; the empty-banner branch below replaces it, and
        // the non-empty branch hides the view.
        homeIvLoad.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_banner_load));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Half the screen width minus a fixed dimension, halved again, used as each tab's left and
        // right margin. For example, with a width of 1080 px and a dimension of 120 px, the margin
        // is (540 − 120) / 2 = 210 px per side. Integer division truncates.
        final int margin = (dm.widthPixels / 2 - getResources().getDimensionPixelSize(R.dimen.biaozhuanxiangsu60)) / 2;
        // Posted so it runs after this call returns. By then setupWithViewPager below has created
        // the tab views that setTabMargins walks.
        homeTabs.post(new Runnable() {
            @Override
            public void run() {
                setTabMargins(homeTabs, margin, margin);
            }
        });
        List<HomeInfo.DataBean.BannerBean> bannerList = homeInfo.getData().getBanners();
        // The carousel is shown only when there is at least one banner; a null or empty list falls
        // back to the static image.
        if (bannerList != null && bannerList.size() > 0) {
            homeIvLoad.setVisibility(View.GONE);
            homeBanner.setVisibility(View.VISIBLE);
            homeBanner.delayTime(5).build(bannerList);
        } else {
            homeIvLoad.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_banner_1));
            homeIvLoad.setVisibility(View.VISIBLE);
            homeBanner.setVisibility(View.GONE);
        }

        // Titles are reloaded unless exactly two are cached, one for each child fragment.
        if (tabTitles == null || tabTitles.size() != 2)
            tabTitles = JsonUtils.getHomeTabTitleList();
        if (fragments == null || fragments.size() != 2) {
            fragments = new ArrayList<>();
            // The child fragments are created once and reused. Each receives its product list
            // through arguments at creation, so later responses do not change their lists.
            if (hotFragment == null) {
                hotFragment = HotRecommendFragment.newInstance(homeInfo.getData().getHotProduct());
            }
            fragments.add(hotFragment);
            if (newFragment == null) {
                newFragment = NewRecommendFragment.newInstance(homeInfo.getData().getNewProduct());
            }
            fragments.add(newFragment);
            pagerAdapter = new TabPagerAdapter(getActivity().getSupportFragmentManager(), tabTitles, fragments);
            homeViewpager.setAdapter(pagerAdapter);
            homeTabs.setupWithViewPager(homeViewpager);
        }
        // Concatenating with "" turns the count into a string before the unit suffix is added. For
        // example, 12 is shown as the number followed by the suffix.
        homeTvTodayRecord.setText(homeInfo.getData().getTodayApply() + "" + "笔");
        homeTvAllRecord.setText(homeInfo.getData().getAccumulativeApply() + "" + "笔");
        loadingDialog.dismiss();
    }

    private void loadHomeData() {
        HomeRequestData homeRequestData = new HomeRequestData(0.0);
        loadingDialog.show();
        // bindToLifecycle ends the subscription with the fragment's lifecycle. subscribeOn sends
        // the request to an IO thread, and observeOn delivers both callbacks on the main thread so
        // they can touch views.
        ApiService.getService().getHomeInfo(homeRequestData).compose(this.bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<HomeInfo>() {
            @Override
            public void call(HomeInfo result) {
                // A "success" status with data caches and binds the result. A "success" status
                // with null data shows a generic toast. Any other status shows the server's
                // message. Every failure path sets loadFailed, dismisses the dialog, shows the
                // error image and hides the banner.
                if ("success".equals(result.getStatus())) {
                    if (result.getData() != null) {
                        loadFailed = false;
                        // Cached before binding so that a recreated view can rebind without a new
                        // request.
                        homeInfo = result;
                        bindHomeInfo(result);
                    } else {
                        loadFailed = true;
                        loadingDialog.dismiss();
                        CommonUtils.showMyToast(getContext(), "获取数据失败", 2000);
                        homeIvLoad.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_banner_error));
                        homeIvLoad.setVisibility(View.VISIBLE);
                        homeBanner.setVisibility(View.GONE);
                    }
                } else {
                    loadFailed = true;
                    loadingDialog.dismiss();
                    homeIvLoad.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_banner_error));
                    homeIvLoad.setVisibility(View.VISIBLE);
                    homeBanner.setVisibility(View.GONE);
                    CommonUtils.showMyToast(getContext(), result.getMsg(), 2000);
                }
            }
        }, new Action1<Throwable>() {
            // Network or parsing exceptions arrive here instead of in the result callback.
            @Override
            public void call(Throwable throwable) {
                //设置错误处理
                loadFailed = true;
                loadingDialog.dismiss();
                homeIvLoad.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_banner_error));
                homeIvLoad.setVisibility(View.VISIBLE);
                homeBanner.setVisibility(View.GONE);
                CommonUtils.showMyToast(getContext(), "连接服务器异常", 2000);
            }
        });
    }

    /**
     * 设置 tablayout tab选项之间的距离
     */
    public void setTabMargins(TabLayout tabs, int leftMargin, int rightMargin) {
        // getDeclaredField searches only the runtime class itself, so the field must be declared
        // by that exact class and not by a superclass.
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Each tab is given width 0 with weight 1, so the tabs split the strip equally. The equal
        // side margins then narrow each tab, and padding is cleared so that the margins alone set
        // the spacing.
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Must stay paired with the page-start call in onResume so the analytics page duration is
        // recorded.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @OnClick({R.id.home_iv_question, R.id.home_iv_load})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_iv_question:
                startActivity(new Intent(getContext(), NewbieGuideActivity.class));
                break;
            case R.id.home_iv_load:
                // Retries only after a failure; while a load is pending or has succeeded, the tap
                // is ignored.
                if (loadFailed)
                    loadHomeData();
                break;
        }
    }
}
