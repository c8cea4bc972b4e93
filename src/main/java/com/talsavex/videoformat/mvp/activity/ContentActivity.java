/*
 * Host activity that shows one screen fragment, chosen by the integer "key_fragment" extra of its
 * launching intent; screen arguments come from other extras. onCreate sets the layout and
 * status-bar flags, then puts the chosen fragment into R.id.content. Back presses go to a
 * registered BackPressedListener if one is set, and otherwise finish the activity. Activity
 * results are passed on to the first fragment the fragment manager lists.
 */
package com.talsavex.videoformat.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.mvp.fragment.AboutFragment;
import com.talsavex.videoformat.mvp.fragment.AudioRecordFragment;
import com.talsavex.videoformat.mvp.fragment.AudioShareFragment;
import com.talsavex.videoformat.mvp.fragment.BilibiliVideoFragment;
import com.talsavex.videoformat.mvp.fragment.CompleteFragment;
import com.talsavex.videoformat.mvp.fragment.FeedBackFragment;
import com.talsavex.videoformat.mvp.fragment.HelpFragment;
import com.talsavex.videoformat.mvp.fragment.M3u8MergeFragment;
import com.talsavex.videoformat.mvp.fragment.MusicPickFragment;
import com.talsavex.videoformat.mvp.fragment.MyAppListFragment;
import com.talsavex.videoformat.mvp.fragment.MyTaskFragment;
import com.talsavex.videoformat.mvp.fragment.ProficientCommandsFragment;
import com.talsavex.videoformat.mvp.fragment.ProficientFragment;
import com.talsavex.videoformat.mvp.fragment.SoundEditFragment;
import com.talsavex.videoformat.mvp.fragment.VideoCompressFragment;
import com.talsavex.videoformat.mvp.fragment.VideoDealFragment;
import com.talsavex.videoformat.mvp.fragment.VideoFileFragment;
import com.talsavex.videoformat.mvp.fragment.VideoPlayFragment;
import com.talsavex.videoformat.mvp.fragment.VideoShareFragment;
import com.talsavex.videoformat.mvp.fragment.WebFragment;

import java.util.List;

public class ContentActivity extends AppCompatActivity {

    /**
     * Only one listener is held; each setBackListener call replaces the last, and null restores
     * plain finish on Back.
     */
    private BackPressedListener backListener;

    /**
     * Its View parameter fits the android:onClick handler form; unlike onBackPressed it finishes
     * without asking backListener.
     */
    public void OnBack(View view) {
        finish();
    }

    public interface BackPressedListener {
        void onBackPressed();
    }

    /**
     * replace removes whatever fragment is in the container, and commit schedules the transaction
     * rather than running it at once; no back-stack entry is added, so Back does not return to the
     * earlier fragment.
     */
    public void replaceFragment(@IdRes int id, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
            .replace(id, fragment).commit();
    }

    public void showFragment(Fragment fragment) {
        replaceFragment(R.id.content, fragment);
    }

    public void setBackListener(BackPressedListener backListener) {
        this.backListener = backListener;
    }

    /**
     * Lets the window draw the status bar background itself and drops the translucent-status flag.
     */
    public void setTransparentStatusBar() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * An unknown index, including the default 0 when the extra is missing, returns without showing
     * anything and leaves the container empty.
     */
    public void showFragmentFromIntent(Intent intent) {
        int index = intent.getIntExtra("key_fragment", 0);
        BaseFragment fragment = null;
        switch (index) {
            // Cases 48 and 49 both open the compression screen, for one VideoInfo or for a
            // serialized List of them.
            case 48: {
                fragment = VideoCompressFragment
                    .newInstanceForVideo((VideoInfo) intent.getSerializableExtra("key_videoinfo"));
                break;
            }
            // The unchecked cast assumes "key_videoinfos" holds a List of VideoInfo; any other
            // Serializable fails when its elements are used.
            case 49: {
                //多个视频
                fragment = VideoCompressFragment
                    .newInstanceForVideos((List<VideoInfo>) intent.getSerializableExtra("key_videoinfos"));
                break;
            }
            case 39: {
                fragment = M3u8MergeFragment.newInstance();
                break;
            }
            case 37: {
                //音频编辑
                fragment = SoundEditFragment.newInstance();
                break;
            }
            case 40: {
                //录音
                fragment = AudioRecordFragment.newInstance();
                break;
            }
            // Same recorder screen as case 40, built through newInstanceAndShare instead.
            case 41: {
                fragment = AudioRecordFragment.newInstanceAndShare();
                break;
            }
            //选择音乐
            case 36: {
                fragment = MusicPickFragment.newInstance();
                break;
            }
            case 38: {
                // The audio task type is 0 when the extra is absent.
                fragment = MusicPickFragment.newInstanceWithType(intent.getIntExtra("key_audiotasktype", 0));
                break;
            }
            case 1: {
                fragment = ProficientFragment.newInstance();
                break;
            }
            case 2: {
                fragment = VideoDealFragment.newInstance((VideoInfo) intent.getSerializableExtra("key_videoinfo"));
                break;
            }
            case 33: {
                //意见反馈
                fragment = FeedBackFragment.newInstance();
                break;
            }
            case 18: {
                //我的应用
                fragment = MyAppListFragment.newInstance();
                break;
            }
            case 6: {
                fragment = MyTaskFragment.newInstance();
                break;
            }
            case 4: {
                fragment = VideoFileFragment.newInstance(Constants.videoHistoryKey);
                break;
            }
            case 34: {
                //帮助
                fragment = HelpFragment.newInstance();
                break;
            }
            case 5: {
                //关于
                fragment = AboutFragment.newInstance();
                break;
            }
            case 7: {
                //视频播放
                fragment = VideoPlayFragment.newInstance();
                break;
            }
            case 8: {
                //分享
                fragment = VideoShareFragment.newInstance(intent.getStringExtra("key_path"));
                break;
            }
            case 16: {
                //音频分享
                fragment = AudioShareFragment.newInstance(intent.getStringExtra("key_path"));
                break;
            }
            case 17: {
                fragment = CompleteFragment.newInstance();
                break;
            }
            case 3: {
                //Web
                fragment = WebFragment.newInstance(intent.getStringExtra("key_url"),
                    intent.getStringExtra("key_title"));
                break;
            }
            case 35: {
                fragment = ProficientCommandsFragment.newInstance();
                break;
            }
            case 9: {
                //bilibili视频
                fragment = BilibiliVideoFragment.newInstance(intent.getIntExtra("key_url", 0));
                break;
            }
            default:
                return;
        }
        // Reached only after a case has assigned a fragment, because the default case returns.
        showFragment(fragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> list = getSupportFragmentManager().getFragments();
        // Only the fragment at index 0 gets the result; any others the manager lists are not told.
        list.get(0).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Read once into a local, so the null check and the call use the same reference.
        BackPressedListener listener = backListener;
        if (listener != null) {
            listener.onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        // Window flags are set before the fragment is added, still inside onCreate.
        setTransparentStatusBar();
        showFragmentFromIntent(getIntent());
    }
}
