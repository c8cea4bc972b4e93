/*
 * Runs the home screen: an app bar sized to three fifths of the screen, a banner pager that
 * advances on its own, a two-page function pager, and a wave progress bar that follows the first
 * task in the VideoDealService queue. initData binds the service. When onServiceConnected stores
 * the service and its task list, loadVideoInfos registers a callback that repaints the bar, and
 * onResume registers it again whenever the service is already held. Banner pages and the deal
 * buttons each request storage permission before opening VideoPickActivity with a mode constant.
 * Auto-scroll is a chain of delayed posts on one Handler, kept alive by page selections, restarted
 * on idle and cleared on drag.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.VideoPickActivity;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.base.BaseView;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.adapter.BannerPagerAdapter;
import com.talsavex.videoformat.adapter.PagerFragmentAdapter;
import com.talsavex.videoformat.presenter.ContextPresenter;
import com.talsavex.videoformat.utils.AppBarStateChangeTools;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.littlejie.circleprogress.WaveProgress;
import com.maning.imagebrowserlibrary.view.indicator.CircleIndicator;
import com.maning.mndialoglibrary.b_2;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the banner pager's own OnPageChangeListener, so its page and scroll-state events drive
 * autoScrollHandler. The presenter type is ContextPresenter, built in createPresenter.
 */
public class HomeFragment extends BaseFragment<Object, ContextPresenter> implements BaseView, ViewPager.OnPageChangeListener {

    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;
    Unbinder unbinder;
    @BindView(R.id.home_progressBar)
    WaveProgress homeProgressBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.mFunctionViewPager)
    ViewPager mFunctionViewPager;
    @BindView(R.id.mFunctionIndicator)
    CircleIndicator mFunctionIndicator;
    /**
     * Every auto-scroll runnable is posted here, so removeCallbacksAndMessages(null) on a drag
     * drops all pending advances at once.
     */
    Handler autoScrollHandler;
    /**
     * Holds the page index captured when a drag starts and -1 otherwise. On idle, a match with the
     * current item means the drag ended on the same page.
     */
    private int lastScrollPosition = -1;
    List<Fragment> functionFragments;
    PagerFragmentAdapter functionPagerAdapter;

    /**
     * Null until onServiceConnected runs; onResume checks it to skip work before the service is
     * bound.
     */
    VideoDealService dealService;
    /**
     * Assigned together with dealService in onServiceConnected; the callbacks read its size and
     * first element each time they fire.
     */
    private List<VideoInfo> videoInfos;
    private BannerPagerAdapter bannerAdapter;


    /**
     * The two deal buttons go through the pickVideoFor helpers, while camera and gallery request
     * storage permission inline. The camera tile opens the same cut mode as banner page 1, and the
     * setting tile calls openMyTasks without any permission request.
     */
    @OnClick({R.id.btn_deal_zhuanxiang, R.id.btn_deal_tiqu, R.id.linear_home_camera, R.id.linear_home_gallery, R.id.linear_home_setting})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.btn_deal_zhuanxiang:
                pickVideoForFormat();
                break;
            case R.id.btn_deal_tiqu:
                pickVideoForAudio();
                break;
            case R.id.linear_home_gallery:
                Acp.getInstance(getContext())
                        .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                openProficient();
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                            }
                        });
                break;
            case R.id.linear_home_camera:
                Acp.getInstance(getContext())
                        .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                            @Override
                            public void onGranted() {
                                openVideoPick(VideoPickActivity.TYPE_CUT);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                            }
                        });
                break;
            case R.id.linear_home_setting:
                openMyTasks();
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_home;
    }

    public static HomeFragment newInstance() {

        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews() {
        ViewGroup.LayoutParams lp = appBar.getLayoutParams();
        // Multiplies before dividing, so integer truncation happens once. If the screen height is 1920,
        // the height is 5760 / 5 = 1152.
        lp.height = 3* ScreenUtils.getScreenHeight() /5;
        appBar.setLayoutParams(lp);
    }

    @Override
    public void hideLoading() {

    }

    /**
     * The service binding completes later through serviceConnection, so dealService is still null
     * when this method returns. Anything here that needs the service must wait for
     * onServiceConnected.
     */
    @Override
    public void initData() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        getPresenter().prepare(getContext());

        // The bar shows the idle value until a task reports progress.
        updateProgress(null);

        Intent intent = new Intent(getContext(), VideoDealService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; the matching unbindService is
        // in onDestroy, not onDestroyView.
        getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        appBar.addOnOffsetChangedListener(new AppBarStateChangeTools() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Only the collapsed state shows the app title. The expanded and in-between states
                // both set a single space rather than an empty string.
                if (state == State.EXPANDED) {
                    //展开状态
                    collapsingToolbar.setTitle(" ");//设置小标题
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    collapsingToolbar.setTitle("视频格式转换工厂");//设置小标题
                } else {
                    //中间状态
                    collapsingToolbar.setTitle(" ");//设置小标题
                }
            }
        });
        initBanner();
        functionFragments = new ArrayList<>();
        // Builds two pages with indexes 0 and 1. The child fragment manager keeps them tied to
        // this fragment's lifecycle.
        functionFragments.add(HomeFunctionFragment.newInstance(0));
        functionFragments.add(HomeFunctionFragment.newInstance(1));
        functionPagerAdapter=new PagerFragmentAdapter(getChildFragmentManager(),functionFragments);
        mFunctionViewPager.setAdapter(functionPagerAdapter);
        mFunctionIndicator.setViewPager(mFunctionViewPager);
    }

    private void initBanner() {
        bannerAdapter = new BannerPagerAdapter(getContext());
        bannerAdapter.setListener(new BannerPagerAdapter.OnBannerClickListener() {
            @Override
            public void onPageClick(int position) {
                // Banner positions map to modes: 0 format, 1 cut, 2 filter, 3 audio, 4 compress.
                // Any other position does nothing.
                switch (position) {
                    case 0:
                        pickVideoForFormat();
                        break;
                    case 1:
                        pickVideoForCut();
                        break;
                    case 2:
                        pickVideoForFilter();
                        break;
                    case 3:
                        pickVideoForAudio();
                        break;
                    case 4:
                        pickVideoForCompress();
                        break;

                }
            }
        });
        viewPager.setAdapter(bannerAdapter);
        viewPager.addOnPageChangeListener(this);
        indicator.setViewPager(viewPager);
        // every 4 seconds
        final long AUTO_SCROLL_INTERVAL = 4000;
        // handler to auto scroll
        autoScrollHandler = new Handler();
        // Starts the chain. After 4000 ms the pager moves one item on, which fires onPageSelected,
        // and that method posts the next step.
        autoScrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scroll
                if (viewPager != null) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        }, AUTO_SCROLL_INTERVAL);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = super.onCreateView(inflater, viewGroup, bundle);
        // Binds against the root view returned by BaseFragment and keeps the Unbinder for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in initData.
        getContext().unbindService(serviceConnection);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null.
        unbinder.unbind();
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                // stop on dragging
                autoScrollHandler.removeCallbacksAndMessages(null);
                // Remembered so the later idle state can tell whether the drag changed the page.
                lastScrollPosition = viewPager.getCurrentItem();
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // auto scroll if the current item did not change
                if (lastScrollPosition == viewPager.getCurrentItem()) {
                    autoScrollHandler
                            .postDelayed(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            if (viewPager != null) {
                                                viewPager.setCurrentItem((viewPager
                                                        .getCurrentItem() + 1)
                                                        % bannerAdapter.getCount());
                                            }
                                        }
                                    }, 4000);
                }
                // Resetting to -1 means an idle state not preceded by a drag, such as after an
                // auto-scroll, never matches a page index of 0 or more. Such an idle state
                // therefore posts nothing here.
                lastScrollPosition = -1;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every selection, whether from a swipe or from auto-scroll, posts the next advance 4000
        // ms later; this keeps the chain running.
        final long AUTO_SCROLL_INTERVAL = 4000;
        autoScrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // scroll
                if (viewPager != null) {
                    viewPager.setCurrentItem((viewPager.getCurrentItem() + 1)
                            % bannerAdapter.getCount());
                }
            }
        }, AUTO_SCROLL_INTERVAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only once the service is held. It repaints the idle value if the queue is empty,
        // then registers the callback again.
        if (dealService != null) {
            if (videoInfos.size() == 0) {
                updateProgress(null);
            }
            loadVideoInfos();
        }
    }

    /**
     * Each pickVideoForX asks for storage permission and then calls openVideoPick with its open
     * type. A denial only shows the message.
     */
    private void pickVideoForCut() {
        Acp.getInstance(getContext())
                .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        openVideoPick(VideoPickActivity.TYPE_CUT);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                    }
                });
    }

    private void pickVideoForAudio() {
        Acp.getInstance(getContext())
                .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        openVideoPick(VideoPickActivity.TYPE_AUDIO);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                    }
                });
    }

    private void pickVideoForCompress() {
        Acp.getInstance(getContext())
                .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        openVideoPick(VideoPickActivity.TYPE_COMPRESS);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                    }
                });
    }

    private void pickVideoForFilter() {
        Acp.getInstance(getContext())
                .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        openVideoPick(VideoPickActivity.TYPE_FILTER);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                    }
                });
    }

    private void pickVideoForFormat() {
        Acp.getInstance(getContext())
                .request(new AcpOptions.Builder().setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
                    @Override
                    public void onGranted() {
                        openVideoPick(VideoPickActivity.TYPE_FORMAT);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        b_2.b(getContext(), "没有打开读写手机存储权限无法读取手机内视频");
                    }
                });
    }

    @Override
    public ContextPresenter createPresenter() {
        return new ContextPresenter(getApp());
    }

    /**
     * onServiceDisconnected leaves dealService and videoInfos as they were.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {


        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the binder that VideoDealService returns to be its LocalBinder.
            VideoDealService.LocalBinder binder = (VideoDealService.LocalBinder) service;
            dealService = binder.getService();
            videoInfos = dealService.getTaskQueue();
            loadVideoInfos();
        }
    };

    /**
     * A progress callback shows the first queued task's percentage. A success repaints the idle
     * value only when the queue is empty, and a failure changes nothing.
     */
    private void loadVideoInfos() {
        dealService.setCallback(new VideoDealService.VideoDealCallback() {
            @Override
            public void onProgress(int progress) {
                if (videoInfos.size() > 0) {
                    updateProgress(videoInfos.get(0));
                }
            }

            @Override
            public void onSuccess(String outPath) {
                if (videoInfos.size() == 0) {
                    updateProgress(null);
                }
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    /**
     * With no task, the bar shows the fixed value 88 instead of a task percentage. The service
     * keeps calling back after onDestroyView has unbound the bar; those calls are skipped.
     */
    private void updateProgress(VideoInfo videoInfo) {
        if (homeProgressBar == null) {
            return;
        }
        if (videoInfo == null) {
            homeProgressBar.setValue(88);
        } else {
            homeProgressBar.setValue(videoInfo.getProgresspecent());
        }

    }
}
