/*
 * Shows the processing service's task queue and lets the user remove waiting tasks. initData binds
 * to the service; once connected, the fragment takes the queue as its list, builds the adapter and
 * registers callbacks that refresh the list on the UI thread after progress, failure or success.
 * The destroyed flag, set in onDestroy before unbinding, makes later callbacks return early. Until
 * the connection completes, dealService, videoList and taskAdapter are all null.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavex.videoformat.Constants;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.MessageEvent;
import com.talsavex.videoformat.bean.VideoInfo;
import com.talsavex.videoformat.mvp.activity.VideoPickActivity;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.service.VideoDealService;
import com.talsavex.videoformat.adapter.VideoInfoAdapter;
import com.talsavex.videoformat.presenter.EmptyPresenter;
import com.talsavex.videoformat.widget.ChoiceDialog;
import com.jude.easyrecyclerview.EasyRecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class VideoDealFragment extends BaseFragment<Object, EmptyPresenter> {

    /**
     * Set in onServiceConnected; null until the service is bound.
     */
    VideoDealService dealService;

    @BindView(R.id.fav_vidoe_content)
    EasyRecyclerView easyRecyclerView;
    VideoInfoAdapter taskAdapter;

    List<VideoInfo> videoList;
    /**
     * Position of the last tapped row, read by showTaskMenu for the dialog title and again when an
     * option is chosen.
     */
    private int selectedPosition;
    Unbinder unbinder;

    /**
     * The video is put into the arguments only when non-null, so the key is absent otherwise.
     */
    public static VideoDealFragment newInstance(VideoInfo videoInfo) {
        Bundle args = new Bundle();
        VideoDealFragment fragment = new VideoDealFragment();
        if (videoInfo != null) {
            args.putSerializable("key_videoinfo", videoInfo);
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checked by every service callback before it calls getActivity, which can return null once
     * the fragment is gone.
     */
    boolean destroyed = false;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VideoDealService.LocalBinder binder = (VideoDealService.LocalBinder) iBinder;
            dealService = binder.getService();
            // The adapter and videoList are both built from what getTaskQueue returns, so a
            // removal in the task menu acts on that result.
            videoList = dealService.getTaskQueue();
            taskAdapter = new VideoInfoAdapter(getContext(), videoList);
            easyRecyclerView.setAdapter(taskAdapter);
            // An empty queue shows the empty view, whose click handler in initData sends the user
            // to the video picker.
            if (taskAdapter.f().size() == 0) easyRecyclerView.showEmpty();
            dealService.setCallback(new VideoDealService.VideoDealCallback() {
                @Override
                public void onProgress(int progress) {
                    if (destroyed) return;
                    // The adapter refresh is posted with runOnUiThread because views may only
                    // change on that thread; the null check covers a refresh before the adapter
                    // exists.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taskAdapter != null) taskAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void onFailure(String error) {
                    if (destroyed) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (taskAdapter != null) taskAdapter.notifyDataSetChanged();
                        }
                    });
                }


                @Override
                public void onSuccess(String result) {
                    if (destroyed) return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success also posts videoProcessSuccessEvent with a null payload on
                            // the default EventBus, for any subscribers.
                            EventBus.getDefault().post(new MessageEvent(Constants.videoProcessSuccessEvent, null));
                            if (taskAdapter != null) taskAdapter.notifyDataSetChanged();
                        }
                    });
                }
            });

            taskAdapter.g(new com.king.base.adapter.a_2.b_2() {
                @Override
                public void a(View view, int position) {
                    // The tapped position is saved before the menu opens, so the dialog's handler
                    // can remove that row.
                    selectedPosition = position;
                    showTaskMenu();
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    private void showTaskMenu() {
        String[] strings = {"移除任务", "取消"};
        new ChoiceDialog().showChoices("任务操作:" + videoList.get(selectedPosition).getDisplayName(), strings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Row 0 is never removed; choosing remove on it only shows a message,
                        // while any other row is dropped from videoList and the list redrawn.
                        // Option 1 closes with no change.
                        if (selectedPosition != 0) {
                            videoList.remove(selectedPosition);
                            taskAdapter.notifyDataSetChanged();
                        } else {
                            com.maning.mndialoglibrary.b_2.b(getContext(), "正在进行的任务无法移除！");
                        }
                        break;
                    case 1:
                        break;
                }
            }
        }, getActivity().getSupportFragmentManager());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_video_deal;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.divider_list));
        easyRecyclerView.addItemDecoration(itemDecoration);
        getContext().bindService(new Intent(getContext(), VideoDealService.class), serviceConnection, Service.BIND_AUTO_CREATE);
        // A one-column grid lays the tasks out as a vertical list.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 1);
        easyRecyclerView.setLayoutManager(manager);
        easyRecyclerView.getEmptyView().findViewById(R.id.emptyView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker in format mode and closes this screen.
                openVideoPick(VideoPickActivity.TYPE_FORMAT);
                finishActivity();
            }
        });
    }

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter(getApp());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The field bindings are kept in unbinder and released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        // destroyed is set before unbinding, so a callback that runs during or after this returns
        // early.
        getContext().unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the field bindings made in onCreateView.
        unbinder.unbind();
    }
}
