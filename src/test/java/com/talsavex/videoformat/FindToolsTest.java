/*
 * Drives MainActivity's Find tab under Robolectric: a test taps a tool's title, picks inputs
 * through the chooser, presses OK and examines the VideoInfo carried by the service start intent.
 * openFindTab runs before each test, setting up the media store, writing clip.mp4 to external
 * storage, starting the service, building the activity and switching to the Find tab. Only
 * extractAudioRunsFromTheTabToAFinishedTask drives a job through the service to its output;
 * eachToolQueuesTheCommandItsTitleNames stops at the queued command's arguments, and
 * mediaInfoShowsTheProbe checks that nothing is queued.
 */
package com.talsavex.videoformat;

import static com.talsavex.videoformat.EngineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** The Find tab's tools, from MainActivity's Find tab through the dialog to the queued job. */
@RunWith(RobolectricTestRunner.class)
public class FindToolsTest {
    MainActivity main;
    File storage;
    VideoDealService service;

    @Before
    public void openFindTab() throws Exception {
        // The media store, the clip and the running service all exist before the activity is built
        // and the tab is clicked.
        mediaStore();
        storage = Environment.getExternalStorageDirectory();
        makeClip(new File(storage, "clip.mp4").getPath());
        service = runningService();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.tab_rb_find));
    }

    /** The window, laid out at 1080x3000 so that the Find list's titles can be found in it. */
    View findTab() {
        // EXACTLY specs force the decor view to 1080x3000 whatever its children ask for, and
        // layout then places them inside that box; it runs again on every call.
        View decor = main.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 3000);
        return decor;
    }

    /** Opens the tool's dialog from its title in the Find list and picks the inputs through the chooser. */
    AlertDialog openTool(String title, String... inputs) {
        click(findText(findTab(), title));
        AlertDialog tool = latestDialog();
        // inputs[i] goes through the i-th chooser button, so at most two inputs can be given; with
        // none, both stay unpicked for the test to fill.
        int[] buttons = {R.id.btn_first_input, R.id.btn_second_input};
        for (int i = 0; i < inputs.length; i++) {
            click(tool.findViewById(buttons[i]));
            pickItem(inputs[i]);
        }
        return tool;
    }

    static void setText(AlertDialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    /** Presses OK and returns the job the tool handed to VideoDealService. */
    VideoInfo confirm(AlertDialog tool) throws Exception {
        click(tool.getButton(DialogInterface.BUTTON_POSITIVE));
        // awaitJobStart yields the service start intent, whose key_videoinfo extra holds the job.
        return (VideoInfo) awaitJobStart().getSerializableExtra("key_videoinfo");
    }

    @Test
    public void extractAudioRunsFromTheTabToAFinishedTask() throws Exception {
        // All four section headings must be present before any tool is used.
        for (String section : new String[]{"视频处理", "视频趣玩", "音频处理", "图片处理"}) {
            assertNotNull(section, findText(findTab(), section));
        }
        AlertDialog tool = openTool("抽取音频", "clip.mp4");
        // The default output name comes from the input: clip.mp4 becomes new_clip.mp3.
        assertEquals("new_clip.mp3", ((TextView) tool.findViewById(R.id.et_file_name)).getText().toString());
        click(tool.getButton(DialogInterface.BUTTON_POSITIVE));
        // The recorded start intent is handed to the service by hand, with startId 1.
        service.onStartCommand(awaitJobStart(), 0, 1);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The page opened after OK is fragment 6; it is built before the wait, which ends when the
        // service's task queue is empty.
        assertEquals(6, page.getIntExtra("key_fragment", 0));
        Robolectric.buildActivity(com.talsavex.videoformat.mvp.activity.ContentActivity.class, page).setup();
        waitFor("the job to finish", () -> service.getTaskQueue().isEmpty());

        String out = FileUtils.getAppDir() + "/new_clip.mp3";
        String probe = probe(out);
        // Everything in the probe before the duration line must be exactly the mp3 audio stream's
        // two fields.
        assertEquals(probe, "codec_name=mp3\ncodec_type=audio", probe.substring(0, probe.indexOf("\nduration")));
        assertEquals(2.0, duration(probe), 0.15);
        List<VideoInfo> records = VideoInfo.GetListAll();
        // A finished job leaves one record, pointing at the output, with state 2.
        assertEquals(1, records.size());
        assertEquals(out, records.get(0).getTargpath());
        assertEquals(2, records.get(0).getState());
    }

    @Test
    public void eachToolQueuesTheCommandItsTitleNames() throws Exception {
        makeClip(new File(storage, "second.mp4").getPath());
        ffmpeg("-f", "lavfi", "-i", "sine=duration=1", new File(storage, "tone.mp3").getPath());

        // 视频拼接: the first input can be picked again before the second one is chosen
        AlertDialog tool = openTool("视频拼接", "clip.mp4");
        click(tool.findViewById(R.id.btn_first_input));
        pickItem("second.mp4");
        assertEquals(storage + "/second.mp4", ((TextView) tool.findViewById(R.id.tv_first_input)).getText().toString());
        // Dismissed without OK, so nothing is queued and the next confirm reads the concat job.
        tool.dismiss();

        // 视频拼接: the concat list is written before the job is queued
        VideoInfo job = confirm(openTool("视频拼接", "clip.mp4", "second.mp4"));
        List<String> args = Arrays.asList(job.getCommandArgs());
        assertTrue(args.toString(), args.containsAll(Arrays.asList("-f", "concat", FileUtils.getAppDir() + "/new_clip.mp4")));
        // The list file's path is expected two places after "concat", and its text names
        // tempname1.mp4 rather than a picked path.
        String list = args.get(args.indexOf("concat") + 2);
        assertTrue(new String(java.nio.file.Files.readAllBytes(new File(list).toPath())).contains("file tempname1.mp4"));

        // 音频合并: the picked audio goes into the picked video
        job = confirm(openTool("音频合并", "tone.mp3", "second.mp4"));
        // The video goes in as the first input even though the tone was picked first.
        assertEquals(Arrays.asList("ffmpeg", "-y", "-i", storage + "/second.mp4", "-i", storage + "/tone.mp3"),
                Arrays.asList(job.getCommandArgs()).subList(0, 6));

        // 视频获取一帧图片: its time field is shown and used
        tool = openTool("视频获取一帧图片", "clip.mp4");
        assertEquals(View.VISIBLE, tool.findViewById(R.id.layout_first_param).getVisibility());
        setText(tool, R.id.et_first_param, "1");
        args = Arrays.asList(confirm(tool).getCommandArgs());
        // The typed time reaches -ss unchanged, as the string "1".
        assertEquals("1", args.get(args.indexOf("-ss") + 1));

        // 视频编码H264 encodes with x264
        args = Arrays.asList(confirm(openTool("视频编码H264", "clip.mp4")).getCommandArgs());
        assertEquals("libx264", args.get(args.indexOf("-c:v") + 1));

        // 图片转视频 reads the typed picture format
        tool = openTool("图片转视频");
        click(tool.findViewById(R.id.btn_first_input));
        // OK in the chooser without tapping an entry gives external storage as the picture folder;
        // the command then reads three-digit numbered files in the typed format.
        click(latestDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        setText(tool, R.id.et_first_param, "png");
        assertTrue(Arrays.asList(confirm(tool).getCommandArgs()).contains(storage + "/%3d.png"));

        // 视频剪切 takes whole seconds: its keyboard types no "." (typing 1.5 gives 15)
        tool = openTool("视频剪切", "clip.mp4");
        EditText start = tool.findViewById(R.id.et_first_param);
        // Sent as key presses instead of setText, so the field's own key handling decides which
        // characters get in.
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5}) {
            start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        setText(tool, R.id.et_second_param, "1");
        args = Arrays.asList(confirm(tool).getCommandArgs());
        assertEquals("15", args.get(args.indexOf("-ss") + 1));

        // an empty parameter shows its message and queues nothing
        tool = openTool("视频剪切", "clip.mp4");
        // OK with both parameters left empty.
        click(tool.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("参数不能为空！", ShadowToast.getTextOfLatestToast());
        // null means no service start was recorded after the refused OK.
        assertEquals(null, takeJobStart());
    }

    @Test
    public void mediaInfoShowsTheProbe() throws Exception {
        AlertDialog tool = openTool("获取媒体信息", "clip.mp4");
        click(tool.getButton(DialogInterface.BUTTON_POSITIVE));
        // The info dialog comes later, so the wait ends once the newest dialog is a different one
        // and is showing.
        waitFor("the media info", () -> latestDialog() != tool && latestDialog().isShowing());
        TextView message = latestDialog().findViewById(android.R.id.message);
        assertNotNull(message);
        // The probe text holds key=value pairs ending in ';', here the clip's 320 px video width.
        assertTrue(message.getText().toString(), message.getText().toString().contains("videostream_codecpar_width=320;"));
        assertEquals(null, takeJobStart());
    }
}
