/*
 * Shows a task screen with two tabs, progress and finished tasks, plus an optional banner ad.
 * initData sets up the toolbar and builds matching titles and fragments lists. It puts them in a
 * c_2 created on the child fragment manager, sets that as the ViewPager's adapter, and links the
 * pager to the TabLayout. Every pager scroll callback posts pageScrolledEvent on the default
 * EventBus. When App.shouldShowBanner is true, loadBannerAd asks AdHelperBanner to fill
 * layoutContent. onDestroyView unbinds the views and destroys that banner helper.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.talsavex.videoformat.App;
import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.BaseConfig;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.cad.AdIds;
import com.talsavex.videoformat.cad.AdProviderType;
import com.google.android.material.tabs.TabLayout;
import com.ifmvo.togetherad.core.helper.AdHelperBanner;
import com.ifmvo.togetherad.core.listener.BannerListener;
import com.ifmvo.togetherad.core.utils.ScreenUtil;
import com.ifmvo.togetherad.csj.provider.CsjProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MyTaskFragment extends PresenterFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_task_tablayout)
    TabLayout myTaskTablayout;
    @BindView(R.id.my_task_viewpager)
    ViewPager myTaskViewpager;
    Unbinder unbinder;

    private com.king.base.adapter.c_2 pagerAdapter;
    /**
     * titles and fragments are parallel lists: title i labels the fragment at index i.
     */
    private List<CharSequence> titles;
    private List<Fragment> fragments;

    @BindView(R.id.layout_content)
    FrameLayout layoutContent;

    public MyTaskFragment() {
    }

    public static MyTaskFragment newInstance() {
        Bundle args = new Bundle();
        MyTaskFragment fragment = new MyTaskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_mytask;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        toolbar.setTitle("我的任务");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        titles = new ArrayList<>();
        fragments = new ArrayList<>();


        // Insertion order fixes the tab order, so each title must be added at the same index as
        // its fragment.
        titles.add("任务进度");
        titles.add("已完成任务");
        fragments.add(VideoDealFragment.newInstance(null));
        fragments.add(VideoFileFragment.newInstance(Constants.videoTaskKey));
        // Using the child fragment manager ties the tab fragments to this fragment rather than to
        // the activity.
        pagerAdapter = new com.king.base.adapter.c_2(getChildFragmentManager(), fragments, titles);
        myTaskViewpager.setAdapter(pagerAdapter);
        myTaskTablayout.setupWithViewPager(myTaskViewpager);
        // onPageScrolled fires repeatedly while a swipe is in progress, so one swipe can post many
        // pageScrolledEvent messages.
        myTaskViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(Constants.pageScrolledEvent, null));
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        if (App.getInstance().shouldShowBanner()) {
            loadBannerAd();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @BindView fields to the view the superclass returned and keeps the Unbinder
        // for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the bound fields, so any ad callback arriving afterwards sees layoutContent
        // as null; the null checks in the listener allow for that.
        unbinder.unbind();
        // destroy is called on the shared AdHelperBanner singleton, not on a per-fragment object.
        AdHelperBanner.INSTANCE.destroy();
    }


    private void loadBannerAd() {
        // Ad initialisation runs before the provider map is built and the banner requested.
        App.getInstance().initAds();

        // LinkedHashMap keeps insertion order; each provider type maps to an integer read from
        // BaseConfig.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        map.put(AdProviderType.CSJ.getType(), BaseConfig.getInstance().getBn_csj1());
        map.put(AdProviderType.GDT.getType(), BaseConfig.getInstance().getBn_gdt1());

        // 30 * 1000 gives 30000 as the slide interval.
        CsjProvider.Banner.INSTANCE.setSlideIntervalTime(30 * 1000);
        // The screen width in pixels is passed through ConvertUtils.px2dp before use. The height is fixed at 50.
        CsjProvider.Banner.INSTANCE.setExpressViewAcceptedSize(ConvertUtils.px2dp(ScreenUtil.INSTANCE.getDisplayMetricsWidth(getContext())), 50);

        // The banner is placed in layoutContent, and the listener below switches that container's
        // visibility.
        AdHelperBanner.INSTANCE.show(getActivity()
                , AdIds.BANNER,
                map, layoutContent, new BannerListener() {
                    @Override
                    public void onAdLoaded(String providerType) {

                    }

                    @Override
                    public void onAdFailedAll(String errMsg) {
                        // 加载全部失败时隐藏广告容器
                        if (layoutContent != null) layoutContent.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdClicked(String providerType) {
                        Log.d("bx", providerType);
                    }

                    @Override
                    public void onAdExpose(String providerType) {
                        Log.d("bx", providerType);
                    }

                    @Override
                    public void onAdClose(String providerType) {
                        Log.d("bx", providerType);
                    }

                    // One provider failing changes nothing here; only onAdFailedAll hides the
                    // container.
                    @Override
                    public void onAdFailed(String providerType, String errMsg) {

                    }

                    @Override
                    public void onAdStartRequest(String providerType) {
                        // 开始向广告平台请求时显示广告容器
                        if (layoutContent != null) layoutContent.setVisibility(View.VISIBLE);
                    }
                }
        );
    }
}
