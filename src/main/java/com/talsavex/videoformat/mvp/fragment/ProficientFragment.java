/*
 * Runs FFmpeg command lines typed by the user through FFmpegCommandPresenter and shows their
 * output in a scrolling log. A run click sets the idle flag to false and hands the text to the
 * presenter. The ProgressView callbacks post their view updates to the UI thread, and onFinish
 * sets idle back to true. Back presses that reach this fragment as ContentActivity's
 * BackPressedListener, and taps on the toolbar arrow, both go through confirmExit. confirmExit
 * leaves at once when idle and otherwise asks whether to quit or move to the home screen. A menu
 * item calls openProficientCommandsForResult, and a matching result fills the command box.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talsavex.videoformat.mvp.activity.ContentActivity;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.presenter.FFmpegCommandPresenter;
import com.talsavex.videoformat.view.video.ProgressView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.textfield.TextInputLayout;

import com.talsavex.videoformat.R;

public class ProficientFragment extends BaseFragment<ProgressView, FFmpegCommandPresenter> implements ProgressView, ContentActivity.BackPressedListener {
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.proficientEtCommand)
    AppCompatEditText proficientEtCommand;
    @BindView(R.id.proficientTilTips)
    TextInputLayout proficientTilTips;
    @BindView(R.id.proficientTextProgress)
    TextView proficientTextProgress;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    /**
     * False from a run click until onFinish; confirmExit reads it to decide whether to ask before
     * leaving.
     */
    private boolean idle = true;
    Unbinder unbinder;

    /**
     * Returns a fragment whose arguments are an empty Bundle.
     */
    public static ProficientFragment newInstance() {
        Bundle args = new Bundle();
        ProficientFragment fragment = new ProficientFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_proficient;
    }

    @Override
    public void initViews() {

    }

    /**
     * Reached through the BackPressedListener registered in initData, so it shares confirmExit
     * with the toolbar arrow.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public FFmpegCommandPresenter createPresenter() {
        return new FFmpegCommandPresenter(getApp());
    }

    @Override
    public void initData() {
        // The casts here require the host activity to be both an AppCompatActivity and a
        // ContentActivity, or a ClassCastException is thrown.
        toolbar.setTitle("专家模式");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        ((ContentActivity) getActivity()).setBackListener(this);
    }

    /**
     * Shows the message on the input layout and moves focus into its EditText. The view is made
     * focusable first because requestFocus does nothing on a view that can't take focus.
     */
    private void showError(TextInputLayout tilTips, String errorMsg) {
        tilTips.setError(errorMsg);
        tilTips.getEditText().setFocusable(true);
        tilTips.getEditText().setFocusableInTouchMode(true);
        tilTips.getEditText().requestFocus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 1 and result code 35 is used. The command in its
        // key_proficientfragment extra replaces the box text, and the cursor is put after the last
        // character.
        if (requestCode == 1 && resultCode == 35) {
            String command = data.getStringExtra("key_proficientfragment");
            proficientEtCommand.setText(command);
            proficientEtCommand.setSelection(proficientEtCommand.getText().length());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share_command, menu);
        // The shared menu is reused: the action_profic item is shown with the title 常用命令 (common
        // commands) and the share item is dropped.
        menu.findItem(R.id.action_profic).setTitle("常用命令").setVisible(true);
        menu.removeItem(R.id.share);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bindings made in onCreateView; the binding class throws if unbind runs a
        // second time.
        unbinder.unbind();
    }

    @Override
    public void onError(Throwable e) {
        com.maning.mndialoglibrary.b_2.b(getContext(), "无法运行,有任务正在处理。");
    }


    @Override
    public void onFinish() {
        // Posted to the UI thread because it touches views. The end line is appended, and idle
        // becomes true so leaving no longer asks for confirmation.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proficientTextProgress.append("命令结束" + "\n");
                idle = true;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_profic) {
            openProficientCommandsForResult();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.btnStop, R.id.btnClean, R.id.btnRun})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnStop:
                // stopFFmpeg reports whether the stop worked; on success the presenter is
                // initialised again with the context so a later run can start.
                if (getPresenter().stopFFmpeg()) {
                    getPresenter().init(getContext());
                    com.maning.mndialoglibrary.b_2.b(getContext(), "停止成功");
                } else {
                    com.maning.mndialoglibrary.b_2.b(getContext(), "停止失败");
                }
                break;
            case R.id.btnClean:
                proficientTextProgress.setText("");
                break;
            case R.id.btnRun:
                // An empty box shows 命令不能为空 (command can't be empty) and returns with idle
                // unchanged. Otherwise the raw text goes to runCommand as typed.
                String command = proficientEtCommand.getText().toString();
                if (TextUtils.isEmpty(command)) {
                    showError(proficientTilTips, "命令不能为空");
                    return;
                }
                idle = false;
                getPresenter().runCommand(command);
                break;
        }
    }

    @Override
    public void showProgressMessage(String message) {
        // Each message becomes one log line, and the scroll view jumps to the bottom so the latest
        // output stays in view.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                proficientTextProgress.append(message + "\n");
                scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * When idle, the activity closes at once. Otherwise a dialog offers 退出 (quit), which closes
     * it, and 后台运行 (run in background), which leaves the activity open behind the home screen.
     */
    private void confirmExit() {
        if (idle) {
            finishActivity();
        } else {
            new AlertDialog.Builder(getContext())
                    .setTitle("退出")
                    .setMessage("退出此界面后任务将停止，确认退出？")
                    .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishActivity();
                        }
                    }).setNegativeButton("后台运行", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An ACTION_MAIN intent with CATEGORY_HOME brings up the launcher without
                    // finishing this activity.
                    Intent home = new Intent(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_HOME);
                    startActivity(home);
                }
            }).show();
        }
    }

}
