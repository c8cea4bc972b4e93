/*
 * Robolectric tests for the Mine tab, WeChat sign-in, the user centre and membership, together
 * with static helpers that AccountPagesTest reuses. startServer serves stubs/server and puts its
 * origin in the videoformat.server property. Each test begins with mineTab, which binds the task
 * service, launches MainActivity, dismisses the start-up update offer and opens the tab. signIn
 * ticks the agreement, has wechatAnswers pass a SendAuth response through the WeChat SDK to
 * WXEntryActivity, and waits for the login page to finish. Screens opened through launch go into
 * one static list, which closeScreens destroys after each test.
 */
package com.talsavex.videoformat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.bean.BaseConfig;
import com.talsavex.videoformat.bean.VipInfo;
import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.mvvm.view.LoginActivity;
import com.talsavex.videoformat.mvvm.view.MemberPayActivity;
import com.talsavex.videoformat.mvvm.view.PayListActivity;
import com.talsavex.videoformat.mvvm.view.UserCenterActivity;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.utils.TokenProvider;
import com.talsavex.videoformat.utils.UpdateUtil;
import com.talsavex.videoformat.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Mine tab, WeChat sign-in and user centre, membership, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Shared with AccountPagesTest, whose tests point the property back at this server's origin
     * after switching it.
     */
    static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer(0, new File("stubs/server"));
        System.setProperty("videoformat.server", server.origin());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Clears the property before stopping the server, then drops UpdateUtil's cached answer.
        System.clearProperty("videoformat.server");
        server.stop();
        forgetUpdateInfo();
    }

    /** UpdateUtil keeps the last answer in a static instance: later tests start without one. */
    static void forgetUpdateInfo() throws Exception {
        // Reflection on the field named "instance": if it is renamed, getDeclaredField throws
        // NoSuchFieldException and the class teardown fails. The field must be static, since set
        // is given null as its target.
        Field instance = UpdateUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Runs the tasks queued on the main looper that are due now; it does not wait for work on
     * other threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition before any idling, so a condition that already holds returns at once.
     * Otherwise it idles and sleeps 20 ms per round until 30 s have passed, then fails with the
     * given description. The real sleep gives network threads time to post their results.
     */
    static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle();
            Thread.sleep(20);
        }
    }

    /** Text of the latest toast: a plain one, or utilcode's, which shows its text in its own view. */
    static String toast() {
        // When no toast has been shown, the first branch returns null.
        Toast latest = ShadowToast.getLatestToast();
        if (latest == null || ShadowToast.getTextOfLatestToast() != null) {
            return ShadowToast.getTextOfLatestToast();
        }
        // utilcode toasts carry a custom view, for which ShadowToast reports no text, so the text
        // is read from that view's message TextView.
        return ((TextView) latest.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * performClick returns false when no click listener handled the click, so a view without one
     * fails the test here.
     */
    static void click(View view) {
        assertTrue(view.performClick());
        idle();
    }

    /**
     * Static, so one list serves both test classes. Activities built directly through Robolectric
     * are not in it.
     */
    static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume until it is visible. The
        // looper is then idled so that posted start-up work runs before the caller reads views.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        LAUNCHED.add(controller);
        idle();
        return controller.get();
    }

    /** Closes the screens a test opened, so they leave the event bus. */
    @After
    public void closeScreens() {
        // Destroys the screens in launch order. Clearing the list afterwards keeps the next test
        // from destroying them again.
        for (ActivityController<?> controller : LAUNCHED) {
            controller.pause().stop().destroy();
        }
        LAUNCHED.clear();
    }

    /** Follows the intent the given activity just started, which must open the given class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Consumes the next intent from that activity's queue, so calling this twice for one start
        // fails on the null check.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /**
     * Casts the latest dialog to the androidx AlertDialog; any other dialog type throws
     * ClassCastException.
     */
    static void clickDialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle();
    }

    /** The main screen (its start-up update check offers the newer version: "以后再说"), then the Mine tab. */
    static MainActivity mineTab() throws Exception {
        // the config is cached in a static: start from what this install stores
        BaseConfig.getInstance(true);
        // the system binds the task service the home page asks for
        Application app = RuntimeEnvironment.getApplication();
        // Creates the service and registers its binder, so that a bindService call for this
        // component from MainActivity is connected to it.
        Intent service = new Intent(app, VideoDealService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VideoDealService.class),
                Robolectric.buildService(VideoDealService.class, service).create().get().onBind(service));
        MainActivity main = launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Waits for the dialog whose negative button reads 以后再说; any other dialog keeps the wait
        // going.
        waitFor("update offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing()
                        && "以后再说".equals(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            }
        });
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        click(main.findViewById(R.id.tab_rb_me));
        return main;
    }

    /** WeChat answers an auth request: its SDK sends the response to the app's WXEntryActivity. */
    static void wechatAnswers(int errCode, String code) {
        // errCode and code come from the caller; the cancelled case passes a null code.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "test";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WECHAT_APP_ID_PLACEHOLDER";
        args.bundle = bundle;
        // The wrapper reports com.tencent.mm as its package name, so the SDK's send call goes out
        // under that package rather than the app's own.
        Context wechat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // send must succeed. The intent it starts is then taken from the application's queue of
        // started activities.
        assertTrue(MMessageActV2.send(wechat, args));
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Adds the wx_token_key extra before delivery. The command type written into the intent
        // must be COMMAND_SENDAUTH.
        delivered.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        assertEquals(ConstantsAPI.COMMAND_SENDAUTH, delivered.getIntExtra("_wxapi_command_type", 0));
        // Created outside launch, so it is not in the list that closeScreens destroys.
        Robolectric.buildActivity(WXEntryActivity.class, delivered).setup();
        idle();
    }

    /** From the Mine tab: user card -> sign-in page -> agreement -> WeChat -> signed in. */
    static LoginActivity signIn(MainActivity main, String code) throws Exception {
        click(main.findViewById(R.id.userCard));
        final LoginActivity login = follow(main, LoginActivity.class);
        // The agreement box has to be ticked first; without it the container click only toasts and
        // the page stays open.
        login.binding.checkBox.setChecked(true);
        click(login.binding.container);
        wechatAnswers(BaseResp.ErrCode.ERR_OK, code);
        // The caller takes the login page finishing as the sign-in having completed, and then
        // checks TokenProvider.
        waitFor("sign-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        return login;
    }

    @Test
    public void mineTabRowsOpenTheirPages() throws Exception {
        MainActivity main = mineTab();
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.nameText)).getText().toString());
        assertEquals("暂未开通会员", ((TextView) main.findViewById(R.id.expireText)).getText().toString());
        // Pairs a view id with the key_fragment its click must send to ContentActivity. Both
        // mine_item_setting and settingsIcon send 5.
        int[][] pages = {{R.id.mine_item_mytask, 6}, {R.id.mine_item_finishtask, 4}, {R.id.mine_item_setting, 5},
                {R.id.settingsIcon, 5}, {R.id.mine_item_download, 9}, {R.id.mine_softlist, 18},
                {R.id.mine_help, 34}, {R.id.mine_feedback, 33}};
        for (int[] page : pages) {
            click(main.findViewById(page[0]));
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(page[1], intent.getIntExtra("key_fragment", -1));
        }
        // signed out, the account and membership entries lead to sign-in
        for (int id : new int[]{R.id.userCard, R.id.iv_mine_avatar, R.id.mine_vip, R.id.vipCard}) {
            // Each click's intent is consumed, so the next check sees only the intent of the next
            // click.
            click(main.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Share starts a chooser intent rather than a ContentActivity page.
        click(main.findViewById(R.id.mine_share));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void signInNeedsAgreementThenUserCentreSignsOutAndClosesAccount() throws Exception {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.userCard));
        LoginActivity login = follow(main, LoginActivity.class);
        // The agreement box is not ticked yet, so this click must only toast and leave the page
        // open.
        click(login.binding.container);
        assertEquals("请同意隐私协议", toast());
        assertFalse(login.isFinishing());

        // The nickname the server gives for code wx-code-1 starts with 微信用户, and the tab must show
        // it.
        signIn(main, "wx-code-1");
        assertTrue(TokenProvider.isLoggedIn());
        String nickname = TokenProvider.getLoginBean().getUser().getUser_nickname();
        assertTrue(nickname.startsWith("微信用户"));
        assertEquals(nickname, ((TextView) main.findViewById(R.id.nameText)).getText().toString());

        click(main.findViewById(R.id.userCard));
        UserCenterActivity centre = follow(main, UserCenterActivity.class);
        assertEquals(nickname, centre.binding.nicknameText.getText().toString());
        assertEquals("开通会员", centre.binding.statusText.getText().toString());
        // In the user centre, backButton followed by the dialog's positive button signs out and
        // finishes the page, and the tab goes back to 点击登录.
        click(centre.binding.backButton);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(centre.isFinishing());
        assertFalse(TokenProvider.isLoggedIn());
        assertEquals("点击登录", ((TextView) main.findViewById(R.id.nameText)).getText().toString());

        // the same WeChat account signs in again, then closes the account
        signIn(main, "wx-code-1");
        // The same code gives back the same nickname, which shows that signing in again returns to
        // the same account.
        assertEquals(nickname, TokenProvider.getLoginBean().getUser().getUser_nickname());
        click(main.findViewById(R.id.iv_mine_avatar));
        centre = follow(main, UserCenterActivity.class);
        // logoutButton with its confirmation also leaves the user signed out.
        click(centre.binding.logoutButton);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(TokenProvider.isLoggedIn());
    }

    @Test
    public void cancelledWechatSignInLeavesSignedOut() throws Exception {
        MainActivity main = mineTab();
        click(main.findViewById(R.id.userCard));
        LoginActivity login = follow(main, LoginActivity.class);
        login.binding.checkBox.setChecked(true);
        click(login.binding.container);
        // A cancelled answer carries no code. About 0.4 s of idling, 20 rounds of 20 ms, lets the
        // app act on it before the checks: it must stay signed out with the login page still open.
        wechatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(20);
        }
        assertFalse(TokenProvider.isLoggedIn());
        assertFalse(login.isFinishing());
    }

    @Test
    public void membershipShowsPlansPaymentStaysUnpaidAndNoRecords() throws Exception {
        MainActivity main = mineTab();
        signIn(main, "wx-code-2");
        click(main.findViewById(R.id.mine_vip));
        final MemberPayActivity pay = follow(main, MemberPayActivity.class);
        final RecyclerView plans = pay.binding.benefitList;
        waitFor("plans", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return plans.getAdapter().getItemCount() == 3;
            }
        });
        plans.measure(0, 0);
        // A height of 400 pixels is enough for the first plan to get the view holder that the
        // click needs.
        plans.layout(0, 0, 1080, 400);
        idle();
        click(plans.findViewHolderForAdapterPosition(0).itemView);
        // Choosing the first plan puts its price, 18, into closeButton's label.
        assertEquals("立即支付18元", pay.binding.closeButton.getText().toString());

        // Clicking closeButton starts the payment, which stays unpaid: the toast, the unchanged
        // expiry text and VipInfo all show no membership.
        click(pay.binding.closeButton);
        waitFor("refused payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付未完成".equals(toast());
            }
        });
        assertEquals("暂未开通会员", pay.binding.expireText.getText().toString());
        assertFalse(((VipInfo) new VipInfo().get()).isMember());

        // payButton opens the payment records page.
        click(pay.binding.payButton);
        final PayListActivity records = follow(pay, PayListActivity.class);
        waitFor("records", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return records.binding.title.getVisibility() == View.VISIBLE;
            }
        });
        // With no records, the title is visible and the list is GONE.
        assertEquals(View.GONE, records.binding.list.getVisibility());
    }
}
