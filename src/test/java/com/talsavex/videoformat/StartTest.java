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
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talsavex.videoformat.mvp.activity.SplashActivity;
import com.talsavex.videoformat.mvp.fragment.HomeFragment;
import com.talsavex.videoformat.mvp.fragment.HomeFunctionFragment;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.widget.PrivacyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import jonathanfinerty.once.Once;

/** The start: consent, permission explanation, splash, main screen, exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void host() {
        // the update check and member refresh must fail quietly: nothing listens there
        System.setProperty("videoformat.server", "http://127.0.0.1:9");
        // the system binds the task service the home page asks for
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, VideoDealService.class);
        VideoDealService service = Robolectric.buildService(VideoDealService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDealService.class), service.onBind(intent));
    }

    @After
    public void clearServer() {
        System.clearProperty("videoformat.server");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent launch(ActivityController<SplashActivity> splash) {
        idle();
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertNotNull("the splash opens the next screen", next);
        return next;
    }

    @Test
    public void firstLaunchAsksConsentThenHomeAndSecondLaunchSkipsIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertEquals("V1.0", ((TextView) splash.get().findViewById(R.id.splanshTextVer)).getText().toString());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof PrivacyDialog);
        assertFalse(Once.c("ys"));

        privacy.findViewById(R.id.privacy_agree).performClick();
        idle();
        assertTrue("consent is recorded", Once.c("ys"));
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(explain.isShowing());
        explain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the host answers the permission request
        String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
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
        assertEquals(2, pages.getAdapter().getCount());
        HomeFunctionFragment first = (HomeFunctionFragment) home.getChildFragmentManager().getFragments().get(0);
        RecyclerView grid = first.getView().findViewById(R.id.function_grid);
        assertEquals(8, grid.getAdapter().getItemCount());

        // second launch: no consent dialog, straight on to the main screen
        ShadowDialog.reset();
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), launch(again).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusingConsentClosesTheApp() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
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
        assertEquals("退出", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("后台运行", exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent home = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }
}
