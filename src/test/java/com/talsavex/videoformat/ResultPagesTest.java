/*
 * Tests four ContentActivity pages, chosen by the "key_fragment" number: 7 video info and
 * playback, 16 audio player, 8 result and 17 complete. Before each test, media() writes a video
 * clip and a 1-second sine tone to external storage. It tells Robolectric's media shadows the
 * files' lengths and records every MediaPlayer the page creates. Tests drive the pages by clicks,
 * menu items and listener calls. They read the started intents from the activity's shadow and the
 * latest dialog or toast from the shadow classes.
 */
package com.talsavex.videoformat;

import static com.talsavex.videoformat.EngineTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.ContentActivity;

import io.microshow.rxffmpeg.player.RxFFmpegPlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Video info and playback (7), audio player (16), result page (8), complete page (17). */
@RunWith(RobolectricTestRunner.class)
public class ResultPagesTest {
    /**
     * Both paths are set afresh by media() before each test.
     */
    String clip;
    String tone;
    /**
     * Every MediaPlayer created during the test, in creation order, so the last one is the page's
     * newest player.
     */
    final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void media() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        // Both files sit in the external storage directory that Robolectric provides for this
        // test.
        clip = new File(storage, "clip.mp4").getPath();
        tone = new File(storage, "tone.mp3").getPath();
        makeClip(clip);
        // The lavfi sine source with duration=1 gives a one-second tone, and the .mp3 extension
        // picks the output format.
        ffmpeg("-f", "lavfi", "-i", "sine=duration=1", tone);
        // the host's media framework: knows the test media's length and reports new players
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo(source.equals(DataSource.toDataSource(tone)) ? 1000 : 2000, 0));
        // The media info provider reports 1000 ms for the tone and 2000 ms for any other source,
        // with a preparation delay of 0. The create listener hands the test each player the page
        // makes privately.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // A metadata retriever set to the tone path reports a duration of "1000".
        ShadowMediaMetadataRetriever.addMetadata(tone, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
    }

    /**
     * The controller is not kept, so pages opened here are never paused or destroyed by the test.
     */
    static Activity page(Intent intent) {
        Activity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Depth-first search returning root itself or the first descendant that is an instance of
     * type, or null if none is.
     */
    static android.view.View findType(android.view.View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View v = findType(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static Intent pageIntent(int n) {
        return new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("key_fragment", n);
    }

    @Test
    public void videoPageShowsInfoAndPlays() throws Exception {
        // Targpath is set to the clip so page 7 opens a file that exists.
        VideoInfo info = VideoInfo.buildVideoInfo(clip);
        info.setTargpath(clip);
        Activity activity = page(pageIntent(7).putExtra("key_videoinfo", info));
        String main = ((TextView) activity.findViewById(R.id.playvideo_txt_main)).getText().toString();
        // Only the prefix of the main text is checked; the rest of it may vary.
        assertTrue(main, main.startsWith("时长:2.0s"));
        assertEquals("编码格式:h264,分辨率:320x240,帧率:10",
                ((TextView) activity.findViewById(R.id.playvideo_txt_video)).getText().toString());
        RxFFmpegPlayerView player = activity.findViewById(R.id.playvideo_show_video);
        // Playback starts as soon as the page opens.
        assertTrue(player.isPlaying());

        // The play button toggles playback: the first click pauses and the second resumes.
        click(activity.findViewById(R.id.btn_play));
        assertFalse(player.isPlaying());
        click(activity.findViewById(R.id.btn_play));
        assertTrue(player.isPlaying());

        ((Switch) findType(activity.getWindow().getDecorView(), Switch.class)).setChecked(true);
        // Idling lets the switch's effects run. The test expects the "autoplay" preference stored
        // and the player both looping and playing.
        idle();
        assertTrue(App.getInstance().getBoolean("autoplay", false));
        assertTrue(player.isLooping() && player.isPlaying());

        // The started intent is a chooser whose EXTRA_INTENT holds the ACTION_SEND intent.
        shadowOf(activity).clickMenuItem(R.id.sure);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A path that does not exist: the page reports it in a dialog message.
        info.setTargpath(clip + ".gone");
        page(pageIntent(7).putExtra("key_videoinfo", info));
        TextView message = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("视频文件不存在！", message.getText().toString());

        // a file that can't be opened: the screen stays until its dialog is closed
        File broken = new File(clip + ".broken.mp4");
        // The file exists but holds text, so it cannot be opened as video.
        java.nio.file.Files.write(broken.toPath(), "not a video".getBytes());
        info.setTargpath(broken.getPath());
        Activity bad = page(pageIntent(7).putExtra("key_videoinfo", info));
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The page must stay open while the dialog shows, and only its positive button finishes
        // it.
        assertFalse(bad.isFinishing());
        click(dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(bad.isFinishing());
    }

    @Test
    public void audioPagePlaysPausesLoopsSeeksAndShares() {
        // as on a device, start() before the player is prepared is an error
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // This listener replaces the one from media(), so it must still record players for
            // players.get() below.
            players.add(player);
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
        Activity activity = page(pageIntent(16).putExtra("key_path", tone));
        // The newest player belongs to the page just opened.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying() && player.isLooping());
        SeekBar seekBar = activity.findViewById(R.id.seekbar_time);
        // The bar's maximum is the tone's 1000 ms length.
        assertEquals(1000, seekBar.getMax());

        ImageView play = activity.findViewById(R.id.img_play);
        click(play);
        assertFalse(player.isPlaying());
        // Progress above 0 after the pause shows the bar followed playback while the looper idled.
        // It must also match the player's position within 20 ms.
        assertTrue("the bar follows playback", seekBar.getProgress() > 0);
        assertEquals(player.getCurrentPosition(), seekBar.getProgress(), 20);
        // After pausing, the button shows the play drawable.
        assertEquals(R.drawable.ic_audio_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        // The listener is called directly with fromUser true, as a drag to 600 would, and the page
        // then seeks the player to 600 ms.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 600, true);
        idle();
        assertEquals(600, player.getCurrentPosition());
        click(play);
        assertTrue(player.isPlaying());

        // The loop button turns looping off and says so in a toast.
        click(activity.findViewById(R.id.img_circle));
        assertFalse(player.isLooping());
        assertEquals("取消单曲循环", ShadowToast.getTextOfLatestToast());

        // Sharing goes through a chooser wrapping ACTION_SEND, as on page 7.
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void resultAndCompletePagesOfferPlayShareAndClose() {
        // Result page 8 shows the output path after its label.
        Activity result = page(pageIntent(8).putExtra("key_path", clip));
        assertEquals("输出文件:" + clip, ((TextView) result.findViewById(R.id.share_path)).getText().toString());
        click(result.findViewById(R.id.share_play));
        Intent play = shadowOf(result).getNextStartedActivity();
        // Playing a video result opens page 7 with a VideoInfo whose targpath is the clip.
        assertEquals(7, play.getIntExtra("key_fragment", 0));
        assertEquals(clip, ((VideoInfo) play.getSerializableExtra("key_videoinfo")).getTargpath());
        click(result.findViewById(R.id.share_share));
        Intent share = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // For the audio file, the started intent carries the path itself in "key_path".
        Activity audio = page(pageIntent(8).putExtra("key_path", tone));
        click(audio.findViewById(R.id.share_play));
        assertEquals(tone, shadowOf(audio).getNextStartedActivity().getStringExtra("key_path"));

        // Complete page 17 finishes itself when its finish button is clicked.
        Activity complete = page(pageIntent(17));
        click(complete.findViewById(R.id.btn_finish));
        assertTrue(complete.isFinishing());
    }
}
