/*
 * Tests the app's start under Robolectric: the consent dialog, the permission explanation, the
 * splash hand-off, and MainActivity's rate and exit dialogs. It also covers the return splash
 * after time in the background, the member banner, one home page kept through recreation, and the
 * signature key. host() runs before each test to point the server property at a closed local port
 * and bind a real VideoDealService. It also reloads BaseConfig and resets utilcode's activity
 * counters, so each test starts like a new process. Config is changed by storing JSON under
 * Constants.configInfoKey and calling BaseConfig.getInstance(true). startApp(), launch() and
 * backgroundFor() chain to reach and leave the main screen.
 */
package com.talsavex.videoformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.talsavex.videoformat.bean.BaseConfig;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.mvp.activity.SplashActivity;
import com.talsavex.videoformat.mvp.activity.WelcomeActivity2;
import com.talsavex.videoformat.mvp.fragment.HomeFragment;
import com.talsavex.videoformat.mvp.fragment.HomeFunctionFragment;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;
import com.talsavex.videoformat.widget.PrivacyDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jonathanfinerty.once.Once;

/** The start: consent, permission explanation, splash, main screen, exit dialog; return splash, banner, rate dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The bound service, which one test also uses directly to run a job.
     */
    VideoDealService service;

    @Before
    public void host() {
        // the update check and member refresh must fail quietly: nothing listens there
        System.setProperty("videoformat.server", "http://127.0.0.1:9");
        // the system binds the task service the home page asks for
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VideoDealService.class);
        service = Robolectric.buildService(VideoDealService.class, intent).create().get();
        // The binder from onBind is registered for the component, so the home page's bindService
        // connects to this instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDealService.class), service.onBind(intent));
        // the config is cached in a static: start each test from what this install stores
        BaseConfig.getInstance(true);
        // Without this reset, activity counts left by an earlier test would change how the app
        // judges foreground and background.
        freshAppStatus();
    }

    /** utilcode counts started activities in a static: a new process starts at none. */
    static void freshAppStatus() {
        try {
            // Reads private fields of utilcode's lifecycle class by name. If any name is missing,
            // setup fails with IllegalStateException. Counts return to 0, the background flag to
            // false, and the listeners are dropped.
            Class<?> impl = Class.forName("com.blankj.utilcode.util.UtilsActivityLifecycleImpl");
            Object instance = field(impl, "INSTANCE").get(null);
            field(impl, "mForegroundCount").setInt(instance, 0);
            field(impl, "mConfigCount").setInt(instance, 0);
            field(impl, "mIsBackground").setBoolean(instance, false);
            ((java.util.List<?>) field(impl, "mStatusListeners").get(instance)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static java.lang.reflect.Field field(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only fields declared on that class itself, and setAccessible
        // allows reading private ones.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @After
    public void clearServer() {
        // Clearing the property keeps this test's address from reaching later tests.
        System.clearProperty("videoformat.server");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent launch(ActivityController<SplashActivity> splash) {
        // without an ad the splash waits 2 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        return next;
    }

    /** Launcher start with the permissions already granted, through consent to the main screen. */
    static Intent startApp() {
        // Permissions are granted beforehand, so only the consent dialog is answered before
        // launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_agree).performClick();
        Intent next = launch(splash);
        // The splash is destroyed once it has handed off, so it does not linger beside the main
        // screen.
        splash.pause().stop().destroy();
        return next;
    }

    /** The back time is read from the stored config: 1 s keeps the test short (the wall clock counts). */
    static void backTimeOneSecond() {
        App.getInstance().putString(Constants.configInfoKey, "{\"backTime\":1}");
        // Reloads the config from the string just stored, as host() does.
        BaseConfig.getInstance(true);
    }

    static Intent backgroundFor(ActivityController<MainActivity> main, long millis) throws InterruptedException {
        // Real time passes while the page is stopped. Afterwards the test returns whatever
        // MainActivity started on resume, or null. getNextStartedActivity removes what it returns,
        // so each call sees only new starts.
        main.pause().stop();
        Thread.sleep(millis);
        main.restart().resume();
        idle();
        return shadowOf(main.get()).getNextStartedActivity();
    }

    @Test
    public void returnAfterBackTimeShowsSplashToNonMember() throws InterruptedException {
        backTimeOneSecond();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        idle();

        // 0 ms stays within the 1 s back time, while 1100 ms exceeds it and brings the return
        // splash.
        assertNull("back within the back time: no splash", backgroundFor(main, 0));
        Intent splash = backgroundFor(main, 1100);
        assertEquals(WelcomeActivity2.class.getName(), splash.getComponent().getClassName());
        ActivityController<WelcomeActivity2> welcome = Robolectric.buildActivity(WelcomeActivity2.class, splash).setup();
        idle();
        // With no ad to show, the welcome page finishes at once.
        assertTrue("the ad fails: back to the main screen", welcome.get().isFinishing());
    }

    @Test
    public void memberSeesNoReturnSplashNorBanner() throws InterruptedException {
        backTimeOneSecond();
        Intent start = startApp();
        // Only created, so the banner's first state can be read before the page starts.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start).create();
        View banner = main.get().findViewById(R.id.layoutA);
        assertEquals("the banner is requested for a non-member", View.VISIBLE, banner.getVisibility());
        // membership bought: the refresh event hides the banner area
        new Gson().fromJson("{\"mem_time\":\"2099-12-31 00:00:00\",\"memberType\":1}", VipInfo.class).save();
        // The banner hides as soon as the post returns, with no idle needed.
        EventBus.getDefault().post(new MessageEvent(Constants.refreshVipEvent, null));
        assertEquals(View.GONE, banner.getVisibility());
        main.start().postCreate(null).resume().visible();
        idle();
        // After the member update, even 1100 ms in the background starts nothing.
        assertNull(backgroundFor(main, 1100));

        // A fresh page reads the stored membership and never shows the banner area.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, start).create().get();
        assertEquals("no banner request for a member", View.GONE, again.findViewById(R.id.layoutA).getVisibility());
    }

    @Test
    public void rateDialogOpensTheMarketOnce() {
        // A stored "hprat" of "100" and a message set up the rate dialog that appears on the first
        // main start.
        App.getInstance().putString(Constants.configInfoKey, "{\"hprat\":\"100\",\"goodMessge\":\"给个好评吧\"}");
        BaseConfig.getInstance(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, startApp()).setup();
        idle();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button opens a market details link for the app's own package.
        Intent market = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.talsavex.videoformat", market.getDataString());

        // asked once: the next start shows no rate dialog
        ShadowDialog.reset();
        // A later start shows no dialog, because the first answer is remembered.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateDialogWithNoStoreInstalledLeavesTheMainScreenOpen() {
        App.getInstance().putString(Constants.configInfoKey, "{\"hprat\":\"100\",\"goodMessge\":\"给个好评吧\"}");
        BaseConfig.getInstance(true);
        Intent start = startApp();
        // no app store on this device: nothing answers the market link
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // startApp() runs before checkActivities(true) so the splash hand-off is not checked. From
        // then on, starting an intent that no activity resolves throws ActivityNotFoundException.
        // The rate dialog must catch that, show a toast and leave the page open.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, start).setup();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("未找到应用市场", ShadowToast.getTextOfLatestToast());
        assertFalse(main.get().isFinishing());
    }

    @Test
    public void mainScreenKeepsOneHomeThroughRecreationAndAViewRebuild() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // Recreation must not add a second HomeFragment beside the restored one.
        main.recreate();
        idle();
        List<HomeFragment> homes = new ArrayList<>();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) homes.add((HomeFragment) f);
        }
        assertEquals("one Home page after a recreation", 1, homes.size());

        // Home's view goes while the fragment stays (as on a back stack); a job runs meanwhile
        HomeFragment home = homes.get(0);
        // Detaching destroys Home's view but keeps the fragment, and commitNow applies the change
        // before the job runs.
        main.get().getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        EngineTestSupport.mediaStore();
        String clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4").getPath();
        // Swaps the extension for the audio output, e.g. clip.mp4 becomes clip.mp3.
        String out = clip.replace(".mp4", ".mp3");
        EngineTestSupport.makeClip(clip);
        VideoInfo job = VideoInfo.buildVideoInfo(clip);
        job.setCommand(FfmpegCommands.extractAudio(clip, out));
        job.setTargpath(out);
        // The job goes straight to onStartCommand with flags 0 and startId 1. The wait ends when
        // the service's queue has emptied.
        service.onStartCommand(new Intent().putExtra("key_videoinfo", job), 0, 1);
        EngineTestSupport.waitFor("the job", () -> service.getTaskQueue().isEmpty());
        // the view comes back
        main.get().getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Attaching rebuilds the view, and the home page must show again after the job ran without
        // it.
        idle();
        assertTrue(home.isVisible());
    }

    @Test
    public void firstLaunchAsksConsentThenHomeAndSecondLaunchSkipsIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // The splash shows the version text "V1.0".
        assertEquals("V1.0", ((TextView) splash.get().findViewById(R.id.splanshTextVer)).getText().toString());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        // The "ys" flag is unset before consent, becomes set on agreeing, and stays unset on
        // refusal.
        assertFalse(Once.c("ys"));

        privacy.findViewById(R.id.privacy_agree).performClick();
        idle();
        assertTrue("consent is recorded", Once.c("ys"));
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        // The explanation's positive button triggers the permission request.
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the host answers the permission request
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer the request itself, so the result for code 1024 is delivered
        // by hand.
        splash.get().onRequestPermissionsResult(1024, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // no ad can be had: the splash goes on to the main screen
        Intent next = launch(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(home.isVisible());
        ViewPager pages = home.getView().findViewById(R.id.mFunctionViewPager);
        // Home has two function pages, and the first page's grid lists 8 items.
        assertEquals(2, pages.getAdapter().getCount());
        HomeFunctionFragment first = (HomeFunctionFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = first.getView().findViewById(R.id.function_grid);
        assertEquals(8, grid.getAdapter().getItemCount());

        // second launch: no consent dialog, straight on to the main screen
        ShadowDialog.reset();
        // Consent is already stored, so the second launch needs no dialog and launch() alone
        // reaches the main screen.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), launch(again).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // Refusing finishes the splash, starts nothing and records no consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.privacy_disagree).performClick();
        idle();
        assertTrue(splash.get().isFinishing());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertFalse(Once.c("ys"));
    }

    @Test
    public void backOnMainAsksExitOrBackground() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.onBackPressed();
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The exit dialog has two buttons. The negative one starts the home screen intent and
        // leaves the page open.
        assertEquals("退出", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("后台运行", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void theSignatureCheckHasNoKeyForAnUnsignedInstall() {
        Application app = RuntimeEnvironment.getApplication();
        // The key JNIUtils gives for Robolectric's package info must equal App.publicKey and be
        // longer than 100 characters.
        assertEquals(App.publicKey, com.talsavex.auth.JNIUtils.getPublicKey(app));
        assertTrue(App.publicKey.length() > 100);
        // Removing the package's signatures makes the lookup return "error".
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = null;
        assertEquals("error", com.talsavex.auth.JNIUtils.getPublicKey(app));
    }
}
