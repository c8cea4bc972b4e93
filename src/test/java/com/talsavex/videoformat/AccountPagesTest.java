/*
 * Robolectric tests that open ContentActivity pages by their key_fragment extra, click through
 * them, and check the screens, dialogs, toasts and started intents that result. The server, the
 * helper steps and the list of launched screens all come from AccountTest, so both classes share
 * one static server and the videoformat.server system property. Answers arrive on other threads,
 * so each wait idles the main looper in a loop until a condition holds. listOf then lays out the
 * RecyclerView so that its rows have view holders.
 */
package com.talsavex.videoformat;

import static com.talsavex.videoformat.AccountTest.click;
import static com.talsavex.videoformat.AccountTest.idle;
import static com.talsavex.videoformat.AccountTest.launch;
import static com.talsavex.videoformat.AccountTest.toast;
import static com.talsavex.videoformat.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.mvp.adapter.feedback.ChatMessage;
import com.talsavex.videoformat.mvp.adapter.feedback.MessageAdapter;
import com.talsavex.videoformat.mvp.adapter.feedback.MsgSendStatus;
import com.talsavex.videoformat.mvp.adapter.feedback.MsgType;
import com.talsavex.videoformat.mvp.adapter.feedback.VideoMsgBody;

import io.reactivex.plugins.RxJavaPlugins;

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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** About and web pages, update check, our apps, help and feedback, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {
    /**
     * Delegates to AccountTest, so this class uses the same static server field that later tests
     * restore the property to.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AccountTest.startServer();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        AccountTest.stopServer();
    }

    /**
     * AccountTest keeps its launched controllers in a static list, so a fresh instance is enough
     * to destroy every screen this test opened through launch.
     */
    @After
    public void closeScreens() {
        new AccountTest().closeScreens();
    }

    /**
     * Wraps the key in a ContentActivity intent. For example, page(5) opens the screen whose
     * tv_ver and cardView_update these tests use.
     */
    static ContentActivity page(int key) {
        return page(new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("key_fragment", key));
    }

    static ContentActivity page(Intent intent) {
        return launch(ContentActivity.class, intent);
    }

    /**
     * Returns only once the adapter holds exactly rows items, and fails when waitFor's 30 s limit
     * passes. The manual measure and layout at 1080x1920 give the visible rows view holders;
     * without them findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView listOf(Activity activity, final int rows) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == rows;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        idle();
        return list;
    }

    /**
     * The row must already be laid out, as listOf does; a position with no holder throws a
     * NullPointerException.
     */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsVersionAndOpensPolicyPagesInTheWebPage() {
        ContentActivity about = page(5);
        assertTrue(((TextView) about.findViewById(R.id.tv_ver)).getText().toString().endsWith("[1.0]"));
        String[][] links = {{"隐私协议", Constants.privacyPolicyUrl}, {"用户协议", Constants.userAgreementUrl}};
        int[] ids = {R.id.tv_privacy_policy, R.id.tv_user_agreement};
        for (int i = 0; i < ids.length; i++) {
            // Each link click must start key 3. The intent is taken from the activity's shadow and
            // launched as a new page, so that its title and the URL loaded in the WebView can be
            // checked against Constants.
            click(about.findViewById(ids[i]));
            Intent intent = shadowOf(about).getNextStartedActivity();
            assertEquals(3, intent.getIntExtra("key_fragment", -1));
            ContentActivity web = page(intent);
            assertEquals(links[i][0], web.getSupportActionBar().getTitle().toString());
            assertEquals(links[i][1], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
    }

    @Test
    public void updateCheckOffersNewerVersionDownloadsAndInstalls() throws Exception {
        // the host lets the app install packages
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        ContentActivity about = page(5);
        click(about.findViewById(R.id.cardView_update));
        waitFor("update dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing();
            }
        });
        // The update answer served by default is newer than the installed build, so the positive
        // button offers the download.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final File apk = new File(about.getCacheDir(), "videoformat-2.apk");
        // The install intent is looked for on the application, not the activity. peek leaves it
        // queued so that getNextStartedActivity can take it below.
        waitFor("install intent", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package must exist in the cache directory under a name carrying version
        // code 2, and it must not be empty.
        assertTrue(apk.isFile());
        assertTrue(Files.readAllBytes(apk.toPath()).length > 0);
    }

    @Test
    public void updateCheckByHandSaysLatestWhenNothingNewer() throws Exception {
        // Builds a second server whose update.json differs only in apkVerCode, which goes from 2
        // to 1, so the app sees no newer version. String.replace needs the exact text, spacing
        // included; if the file's text differs, nothing is replaced and the toast wait times out.
        File dir = Files.createTempDirectory("update").toFile();
        String update = new String(Files.readAllBytes(new File("stubs/server/update.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(dir, "update.json").toPath(),
                update.replace("\"apkVerCode\": 2", "\"apkVerCode\": 1").getBytes(StandardCharsets.UTF_8));
        // The origin of this second server replaces the shared one in the property, so only this
        // test's requests reach it.
        StubServer same = new StubServer(0, dir);
        System.setProperty("videoformat.server", same.origin());
        try {
            ContentActivity about = page(5);
            click(about.findViewById(R.id.cardView_update));
            waitFor("latest toast", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return "您使用的是最新版本".equals(toast());
                }
            });
        } finally {
            // Restores the shared server's origin and stops this one, even when the wait fails.
            System.setProperty("videoformat.server", AccountTest.server.origin());
            same.stop();
        }
    }

    @Test
    public void ourAppsAndHelpListTheServerEntries() throws Exception {
        // Key 18 lists three entries from the server; clicking the first starts key 3 with that
        // entry's key_url.
        ContentActivity apps = page(18);
        RecyclerView list = listOf(apps, 3);
        assertEquals("录音转文字助手", rowText(list, 0, R.id.label));
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent web = shadowOf(apps).getNextStartedActivity();
        assertEquals(3, web.getIntExtra("key_fragment", -1));
        assertEquals("https://apps.example/recorder.html", web.getStringExtra("key_url"));

        // Key 34 also lists three entries; clicking the second shows its answer as the message of
        // an AlertDialog.
        ContentActivity help = page(34);
        list = listOf(help, 3);
        assertEquals("如何转换视频格式？", rowText(list, 0, R.id.help_title));
        click(list.findViewHolderForAdapterPosition(1).itemView);
        AlertDialog answer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(answer);
        assertTrue(((TextView) answer.findViewById(android.R.id.message)).getText().toString().contains("已完成任务"));
    }

    @Test
    public void feedbackSendsAndListsEarlierMessages() throws Exception {
        // Key 33 opens with no messages, and sending with an empty field only toasts, adding no
        // row.
        ContentActivity feedback = page(33);
        listOf(feedback, 0);
        click(feedback.findViewById(R.id.btn_send));
        assertEquals("请输入反馈内容", toast());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("转换后没有声音");
        click(feedback.findViewById(R.id.btn_send));
        RecyclerView list = listOf(feedback, 1);
        assertEquals("反馈成功", toast());
        assertEquals("转换后没有声音", rowText(list, 0, R.id.feedback_text));
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.progress_bar).getVisibility());

        // a new visit lists what was sent before
        list = listOf(page(33), 1);
        assertEquals("转换后没有声音", rowText(list, 0, R.id.feedback_text));

        // a video message shows its preview in the chat
        ChatMessage video = new ChatMessage();
        // Builds a VIDEO message with position "right" and status SENT, whose body extra is a path
        // in the cache directory.
        video.setType(MsgType.VIDEO);
        video.setPosition("right");
        video.setStatus(MsgSendStatus.SENT);
        VideoMsgBody body = new VideoMsgBody();
        body.setExtra(new File(feedback.getCacheDir(), "preview.jpg").getPath());
        video.setBody(body);
        ((MessageAdapter) list.getAdapter()).r().add(video);
        // The adapter is notified and the list laid out again, so that position 1, the new row,
        // gets a view holder holding feedback_image.
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        idle();
        assertNotNull(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.feedback_image));
    }

    @Test
    public void feedbackAnswersAfterThePageIsLeftFindNoPage() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        // Collects errors that RxJava hands to its global handler, such as those no subscriber can
        // take once the page is gone. The list must end empty.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            // the server answers, or can't be reached, only after the user has left the page
            for (String server : new String[]{AccountTest.server.origin(), "http://127.0.0.1:9"}) {
                System.setProperty("videoformat.server", server);
                // Built directly rather than through launch, so closeScreens never sees it; it is
                // destroyed right after the send, before any answer.
                ActivityController<ContentActivity> left = Robolectric.buildActivity(ContentActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("key_fragment", 33)).setup();
                ((EditText) left.get().findViewById(R.id.et_feedback)).setText("离开前发的");
                assertTrue(left.get().findViewById(R.id.btn_send).performClick());
                left.pause().stop().destroy();
                // Allows about one second, 50 rounds of 20 ms, for the answer or the connection
                // failure to arrive after the screen is destroyed.
                for (int i = 0; i < 50; i++) {
                    idle();
                    Thread.sleep(20);
                }
            }
        } finally {
            // Restores the shared origin and RxJava's default error handling before the assertion,
            // even when a step throws.
            System.setProperty("videoformat.server", AccountTest.server.origin());
            RxJavaPlugins.reset();
        }
        assertEquals("[]", errors.toString());
    }
}
