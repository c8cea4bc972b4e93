/*
 * Drives two pages of ContentActivity under Robolectric: the task page (key_fragment 6), which has
 * two tabs, and the finished-records page (key_fragment 4). Jobs reach VideoDealService as start
 * intents that carry a VideoInfo. Before each test, media() sets up a media store and a source
 * clip on external storage. The helpers submit, page, layout, list and row let a test queue jobs,
 * open a page, lay the window out at a fixed size and reach one list row by adapter position. The
 * first test follows jobs from waiting to running to finished, then switches tabs; the second
 * saves records and works through each row's menu and the multi-select delete.
 */
package com.talsavex.videoformat;

import static com.talsavex.videoformat.EngineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.utils.ffmpeg.FfmpegCommands;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/** My tasks (page 6) with its two tabs, and the history page (4). */
@RunWith(RobolectricTestRunner.class)
public class TaskPagesTest {
    /**
     * Set again before each test by media().
     */
    Application app;
    /**
     * Path of the source clip that every submitted and recorded job is built from.
     */
    String clip;

    @Before
    public void media() throws Exception {
        mediaStore();
        app = RuntimeEnvironment.getApplication();
        // The clip sits in the external storage root, the same folder that out() puts every output
        // in.
        clip = new File(Environment.getExternalStorageDirectory(), "clip.mp4").getPath();
        makeClip(clip);
    }

    /** Submits a job the way the app's pages do. */
    void submit(String title, String[] command, String target) {
        // Every job starts from the one clip and differs only in title, display name, command and
        // target, so the queue assertions tell jobs apart by title.
        VideoInfo info = VideoInfo.buildVideoInfo(clip);
        info.setTitle(title);
        info.setDisplayName(title);
        info.setCommand(command);
        info.setTargpath(target);
        // The job travels as the key_videoinfo extra of a start request; the first test hands each
        // request to the service in order with deliverNextStart.
        app.startService(new Intent(app, VideoDealService.class).putExtra("key_videoinfo", info));
    }

    String out(String name) {
        return new File(Environment.getExternalStorageDirectory(), name).getPath();
    }

    /**
     * Runs the activity through setup (create, start, resume) with the page chosen by
     * key_fragment, then idles so the page's first load has run.
     */
    static Activity page(int n) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("key_fragment", n);
        Activity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Measures and lays out the decor at exactly 1080x1920, so RecyclerViews bind holders for the
     * rows on screen; looking up a row by adapter position needs a bound holder.
     */
    static View layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        return decor;
    }

    /** The visible list of the page (the current tab's). */
    static RecyclerView list(Activity activity) {
        View decor = layout(activity);
        ViewPager pager = decor.findViewById(R.id.my_task_viewpager);
        int shown = pager == null ? 0 : pager.getCurrentItem();
        List<androidx.fragment.app.Fragment> pages = ((ContentActivity) activity).getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().getFragments();
        View root = pager == null ? decor : pages.get(shown).getView();
        return findRecycler(root.findViewById(R.id.fav_vidoe_content));
    }

    static View row(Activity activity, int position) {
        // Throws NullPointerException if that position has no bound holder yet, which is why the
        // first test waits for row 2 before clicking.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void taskQueueShowsProgressRemovesWaitingTasksAndListsFinishedOnes() throws Exception {
        // The task page opens before any job is submitted, so it must pick up jobs that arrive
        // while it is shown.
        VideoDealService service = runningService();
        Activity tasks = page(6);
        // The slow job reads a 4-second test pattern at real-time rate (-re), so it stays running
        // while the other two wait behind it.
        submit("slow", new String[]{"ffmpeg", "-y", "-re", "-f", "lavfi", "-i", "testsrc=size=160x120:duration=4", out("slow.mp4")}, out("slow.mp4"));
        submit("removed", FfmpegCommands.extractAudio(clip, out("removed.mp3")), out("removed.mp3"));
        submit("audio", FfmpegCommands.extractAudio(clip, out("audio.mp3")), out("audio.mp3"));
        // One delivery per submit, in order: slow, removed, audio.
        deliverNextStart(service);
        deliverNextStart(service);
        deliverNextStart(service);
        // The third row is bound once all three jobs are listed.
        waitFor("the live queue", () -> list(tasks).findViewHolderForAdapterPosition(2) != null);
        // Row 1 is the waiting "removed" job; removing it leaves slow and audio, so the queue
        // holds 2 with audio second.
        click(row(tasks, 1));
        pickItem("移除任务");
        assertEquals(2, service.getTaskQueue().size());
        assertEquals("audio", service.getTaskQueue().get(1).getTitle());
        // Row 0 is the running slow job; removing it is refused with a toast and the list keeps
        // its 2 rows.
        click(row(tasks, 0));
        pickItem("移除任务");
        assertEquals("正在进行的任务无法移除！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(tasks).getAdapter().getItemCount());

        // The running row's status text switches to the processed-time prefix once progress
        // arrives.
        waitFor("progress on the running task", () ->
                ((TextView) row(tasks, 0).findViewById(R.id.video_formate_status_tv)).getText().toString().startsWith("已处理时长:"));
        // After the queue drains, the removed job has written no mp3, and the slow job's output is
        // among the media store rows.
        waitFor("the queue to empty", () -> service.getTaskQueue().isEmpty());
        assertFalse(new File(out("removed.mp3")).exists());
        assertTrue(EngineTestSupport.MediaStoreProvider.rows.contains(out("slow.mp4")));

        ((ViewPager) layout(tasks).findViewById(R.id.my_task_viewpager)).setCurrentItem(1);
        // Lets the second tab's fragment load its finished records.
        idle();
        RecyclerView records = list(tasks);
        // Only slow and audio finished; audio finished last and is row 0.
        assertEquals(2, records.getAdapter().getItemCount());
        assertEquals("audio.mp3", ((TextView) row(tasks, 0).findViewById(R.id.file_name_tv)).getText().toString());
        assertEquals("slow.mp4", ((TextView) row(tasks, 1).findViewById(R.id.file_name_tv)).getText().toString());
    }

    void record(String name) throws Exception {
        String path = out(name);
        // A real output file (a clip for .mp4, a one-second sine tone otherwise) is written, then
        // a VideoInfo pointing at it is saved with state 2, which the history page lists.
        if (name.endsWith(".mp4")) makeClip(path); else ffmpeg("-f", "lavfi", "-i", "sine=duration=1", path);
        VideoInfo info = VideoInfo.buildVideoInfo(clip);
        info.setTargpath(path);
        info.setState(2);
        info.save();
    }

    @Test
    public void finishedRecordsPlayShareAndDelete() throws Exception {
        // Saved in the order one, two, three; the list shows them newest first, so row 2 is
        // one.mp4 and row 1 is two.mp3.
        record("one.mp4");
        record("two.mp3");
        record("three.mp4");
        Activity history = page(4);
        assertEquals(View.VISIBLE, history.findViewById(R.id.appbar).getVisibility());
        assertEquals(3, list(history).getAdapter().getItemCount());

        // A video opened in the built-in player goes to key_fragment 7 with the whole VideoInfo.
        click(row(history, 2));
        pickItem("内置播放器打开");
        Intent play = shadowOf(history).getNextStartedActivity();
        assertEquals(7, play.getIntExtra("key_fragment", 0));
        assertEquals(out("one.mp4"), ((VideoInfo) play.getSerializableExtra("key_videoinfo")).getTargpath());

        // An audio file goes to key_fragment 16 with only its path.
        click(row(history, 1));
        pickItem("内置播放器打开");
        play = shadowOf(history).getNextStartedActivity();
        assertEquals(16, play.getIntExtra("key_fragment", 0));
        assertEquals(out("two.mp3"), play.getStringExtra("key_path"));

        // External player and share both open a chooser whose EXTRA_INTENT holds VIEW or SEND.
        click(row(history, 1));
        pickItem("外置播放器打开");
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(row(history, 1));
        pickItem("分享");
        chooser = shadowOf(history).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Delete removes the row, the file and the saved record, leaving 2 of each.
        click(row(history, 1));
        pickItem("删除");
        assertEquals(2, list(history).getAdapter().getItemCount());
        assertFalse(new File(out("two.mp3")).exists());
        assertEquals(2, VideoInfo.GetListAll().size());

        // multi-select: long press starts the action mode, select all, delete
        row(history, 0).performLongClick();
        idle();
        // In the action mode that the long press started, select all and then delete remove both
        // remaining records and files.
        click(findText(layout(history), "全选"));
        click(findText(layout(history), "删除"));
        assertEquals(0, VideoInfo.GetListAll().size());
        assertFalse(new File(out("one.mp4")).exists() || new File(out("three.mp4")).exists());
        assertEquals(0, list(history).getAdapter().getItemCount());
    }
}
