/*
 * Main screen that holds three tab fragments in one frame. A tab click calls a show method, which
 * hides every fragment created so far, adds its own fragment on first use under a tag, then shows
 * and commits in one transaction. onCreate checks for updates, refreshes membership when logged
 * in, may show a rating dialog and sets ad provider ratios. App status callbacks can open
 * WelcomeActivity2 after a long time in the background. Banners load only when
 * App.shouldShowBanner is true, and a VIP refresh event can hide them again.
 */
package com.talsavex.videoformat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.Utils;
import com.talsavex.videoformat.bean.BaseConfig;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.cad.AdIds;
import com.talsavex.videoformat.cad.AdProviderType;
import com.talsavex.videoformat.http.RequestManager;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.talsavex.videoformat.mvp.activity.WelcomeActivity2;
import com.talsavex.videoformat.mvp.base.PureActivity;
import com.talsavex.videoformat.mvp.fragment.FindFragment;
import com.talsavex.videoformat.mvp.fragment.HomeFragment;
import com.talsavex.videoformat.mvp.fragment.MineFragment;
import com.talsavex.videoformat.utils.FileUtils;
import com.talsavex.videoformat.utils.RequestParams;
import com.talsavex.videoformat.utils.TokenProvider;
import com.talsavex.videoformat.utils.UpdateUtil;
import com.google.gson.Gson;
import com.ifmvo.togetherad.core.TogetherAd;
import com.ifmvo.togetherad.core.helper.AdHelperBanner;
import com.ifmvo.togetherad.core.listener.BannerListener;
import com.ifmvo.togetherad.core.utils.ScreenUtil;
import com.ifmvo.togetherad.csj.provider.CsjProvider;
import com.qq.e.ads.banner2.UnifiedBannerView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.LinkedHashMap;

import jonathanfinerty.once.Once;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends PureActivity implements Utils.OnAppStatusChangedListener {
    @BindView(R.id.mAdlayout)
    LinearLayout mAdlayout;

    @BindView(R.id.tab_rb_home)
    RadioButton mTabRbHome;

    @BindView(R.id.tab_rb_me)
    RadioButton mTabRbMe;

    /**
     * Each fragment stays null until it is first shown or restored by tag in initData, which is
     * why hideFragment checks for null.
     */
    HomeFragment homeFragment;
    MineFragment mineFragment;
    FindFragment findFragment;
    @BindView(R.id.layoutA)
    LinearLayout bannerLayout;


    private RequestManager httpApi = new RequestManager();
    private AlertDialog.Builder dialogBuilder;
    /**
     * Millisecond timestamp of the last background or foreground callback; 0 means none yet, so
     * the first onForeground never opens the welcome screen.
     */
    long lastPauseTime = 0;

    private void fetchVipInfo() {
        httpApi.request(httpApi.getApiService().checkMember(RequestParams.commonParams()), new ResultCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // On success, the server's JSON replaces the locally saved VipInfo.
                new Gson().fromJson(response, VipInfo.class).save();

            }

            @Override
            public void onError(int status, String message) {
                // On error, the loaded copy is set to non-member and the member type in
                // TokenProvider is cleared. The copy is saved, and "has_member" cleared, only for
                // status 10008 or 10007; other errors leave the stored VipInfo as it was.
                VipInfo vipInfo = (VipInfo) new VipInfo().get();
                vipInfo.setMemberType(0);
                TokenProvider.saveMemberType(0);
                vipInfo.setMem_time("0000-00-00 00:00:00");
                if (status == 10008 || status == 10007) {
                    App.getInstance().putBoolean("has_member", false);
                    vipInfo.save();
                }
            }
        });
    }

    private void hideFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        if (fragment != null) {
            fragmentTransaction.hide(fragment);
        }
    }

    private void showBannerAd() {

        // Sets up the ad SDKs here if App skipped it at start; it does nothing when already done.
        App.getInstance().initAds();
        // Banner weights come from BaseConfig, not from the stored ratios that onCreate applies.
        LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
        map.put(AdProviderType.CSJ.getType(), BaseConfig.getInstance().getBn_csj1());
        map.put(AdProviderType.GDT.getType(), BaseConfig.getInstance().getBn_gdt1());
        // 30 * 1000 = 30000 ms between banner slides.
        CsjProvider.Banner.INSTANCE.setSlideIntervalTime(30 * 1000);
        // Uses the screen width converted from pixels to dp as the width and 50 as the height.
        CsjProvider.Banner.INSTANCE.setExpressViewAcceptedSize(ConvertUtils.px2dp(ScreenUtil.INSTANCE.getDisplayMetricsWidth(this)), 50);
        AdHelperBanner.INSTANCE.show(this, AdIds.BANNER, map, bannerLayout, new BannerListener() {
            @Override
            public void onAdClicked(String s) {
                Log.d("bx", s);
            }

            @Override
            public void onAdClose(String s) {
                Log.d("bx", s);

            }

            @Override
            public void onAdExpose(String s) {
                Log.d("bx", s);
            }

            @Override
            public void onAdFailed(String s, String s1) {

            }

            @Override
            public void onAdFailedAll(String s) {
                // Hidden only after every provider fails; onAdStartRequest makes it visible again
                // on the next request.
                bannerLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(String s) {
                // Acts only when mAdlayout has at least two children and its first child is a
                // UnifiedBannerView with at least two children of its own; it then removes that
                // view's first child.
                if (mAdlayout != null && mAdlayout.getChildCount() > 1) {
                    View child = mAdlayout.getChildAt(0);
                    if (child instanceof UnifiedBannerView) {
                        UnifiedBannerView view = (UnifiedBannerView) child;
                        if (view.getChildCount() > 1) {
                            view.removeViewAt(0);
                        }
                    }
                }

            }

            @Override
            public void onAdStartRequest(String s) {
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });


    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main2;
    }

    public void showFragment(FragmentTransaction fragmentTransaction, Fragment fragment) {
        // Commits the transaction, so callers must stage all hide and add calls on it first; a
        // committed transaction can't be used again.
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }

    public void hideAllFragments(FragmentTransaction fragmentTransaction) {
        hideFragment(fragmentTransaction, homeFragment);
        hideFragment(fragmentTransaction, findFragment);
        hideFragment(fragmentTransaction, mineFragment);

    }

    public void showReviewDialog(BaseConfig config) {
        // Nothing is shown when isNeedGood() is false.
        if (config.isNeedGood()) {
            dialogBuilder = new AlertDialog.Builder(this).setIcon(R.drawable.ic_launcher)
                    .setTitle("提示").
                            setMessage(config.getGoodMessge())
                    .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // Opens the store page for the configured package through the
                                // market: scheme. When no app handles it, the caught
                                // ActivityNotFoundException passes a message to a_2.d instead.
                                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + config.getPackgeName())));
                            } catch (ActivityNotFoundException e) {
                                com.mengpeng.mphelper.a_2.d("未找到应用市场");
                            }
                            // Runs whether or not the store opened, after the try block.
                            Once.e("Dialog_Comment");
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            dialogBuilder.create().show();
        }
    }

    public void showFindTab() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        hideAllFragments(ft);
        // Created once, lazily, and added under the "find" tag so initData can find it again after
        // the activity is recreated.
        if (findFragment == null) {
            findFragment = FindFragment.newInstance();
            ft.add(R.id.frame_layout, findFragment, "find");
        }
        showFragment(ft, findFragment);
    }

    public void showHomeTab() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        hideAllFragments(ft);
        if (homeFragment == null) {
            homeFragment = HomeFragment.newInstance();
            ft.add(R.id.frame_layout, homeFragment, "home");
        }
        showFragment(ft, homeFragment);
    }

    @Override
    public void onForeground(Activity activity) {
        // getBackTime() is multiplied by 1000 to compare with the millisecond gap. Example: a back
        // time of 5 gives 5000 ms, so returning after 6 s in the background starts
        // WelcomeActivity2 when shouldShowBanner() is true.
        if (lastPauseTime > 0 && System.currentTimeMillis() - lastPauseTime > BaseConfig.getInstance().getBackTime() * 1000) {
            if (App.getInstance().shouldShowBanner())
                WelcomeActivity2.start(activity);

        }
        // Reset on every foreground as well, so the next gap is measured from whichever callback
        // came last.
        lastPauseTime = System.currentTimeMillis();
    }

    public void showMineTab() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


        hideAllFragments(ft);
        if (mineFragment == null) {
            mineFragment = MineFragment.newInstance();
            ft.add(R.id.frame_layout, mineFragment, "mine");
        }
        showFragment(ft, mineFragment);
    }

    @Override
    public void initData() {
        // After a recreation the fragment manager has restored the tabs; take them up again.
        homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag("home");
        findFragment = (FindFragment) getSupportFragmentManager().findFragmentByTag("find");
        mineFragment = (MineFragment) getSupportFragmentManager().findFragmentByTag("mine");
        // Reuses a restored home fragment if there is one, otherwise creates and adds it.
        showHomeTab();
        if (App.getInstance().shouldShowBanner()) {
            showBannerAd();
        }


    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("退出")
                .setMessage("退出应用后任务将停止，确认退出？")
                .setPositiveButton("退出", (dialog, which) -> {
                    finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                })
                .setNegativeButton("后台运行", (dialog, which) -> {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                })
                .show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; the subscriber receives events only between the two
        // calls.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);

        UpdateUtil.getInstance(this).checkUpdate(false);
        // When both "um_hp" and "haveHP" are stored as true, Once.e("Dialog_Comment") runs before
        // the Once.a check below decides on the rating dialog.
        if (getApp().getBoolean("um_hp", false)) {
            if (getApp().getBoolean("haveHP", false)) {
                Once.e("Dialog_Comment");
            }
        }
        if (TokenProvider.isLoggedIn()) {
            fetchVipInfo();
        }
        BaseConfig config = BaseConfig.getInstance(false);
        if (!Once.a(0, "Dialog_Comment")) {
            showReviewDialog(config);
        }
        //设置各广告平台的展示比例
        LinkedHashMap<String, Integer> maps = new LinkedHashMap<>();
        // Applies the same stored weights, with default 1, that App.initAds uses.
        maps.put(AdProviderType.CSJ.getType(), App.getInstance().getInt(AdProviderType.CSJ.getType(), 1));
        maps.put(AdProviderType.GDT.getType(), App.getInstance().getInt(AdProviderType.GDT.getType(), 1));
        TogetherAd.INSTANCE.setPublicProviderRatio(maps);
        RxFFmpegInvoke.getInstance().setDebug(false);
        // Paired with unregister in onDestroy; it drives onForeground and onBackground.
        AppUtils.registerAppStatusChangedListener(this);


    }

    @Override
    protected void onDestroy() {
        AppUtils.unregisterAppStatusChangedListener(this);
        super.onDestroy();
        // Releases the banner helper, then deletes a cache directory resolved by
        // FileUtils.getCacheFileInDir.
        AdHelperBanner.INSTANCE.destroy();
        com.blankj.utilcode.util.FileUtils.delete(FileUtils.getCacheFileInDir(this, "bilibili", ""));
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event) {
        // Only refreshVipEvent is handled, and only by hiding the banner; it is never shown again
        // here.
        if (event.getMessage().equals(Constants.refreshVipEvent)) {
            if (!App.getInstance().shouldShowBanner()) {
                bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.tab_rb_home, R.id.tab_rb_me, R.id.tab_rb_find})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_rb_find:
                showFindTab();
                break;
            case R.id.tab_rb_home:
                showHomeTab();
                break;

            case R.id.tab_rb_me:
                showMineTab();
                break;
        }
    }

    @Override
    public void onBackground(Activity activity) {
        // Records when the app went to the background so onForeground can measure the gap.
        lastPauseTime = System.currentTimeMillis();
    }


}
