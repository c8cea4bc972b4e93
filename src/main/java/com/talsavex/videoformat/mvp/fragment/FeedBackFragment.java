/*
 * initData wires the toolbar, the message list and the send button, then asks the presenter for
 * this device's feedback history. The presenter answers through showFeedbacks, which rebuilds the
 * shared messages list that MessageAdapter draws. Sending passes the trimmed text and request
 * parameters to the presenter. Its report comes back through showFeedbackError, which clears the
 * box and reloads the history from the server. Both requests carry the same device key, so the
 * history shows what this device sent.
 */
package com.talsavex.videoformat.mvp.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.talsavex.videoformat.R;
import com.talsavex.videoformat.bean.FeedBacks;
import com.talsavex.videoformat.bean.Results;
import com.talsavex.videoformat.mvp.adapter.feedback.ChatMessage;
import com.talsavex.videoformat.mvp.adapter.feedback.MessageAdapter;
import com.talsavex.videoformat.mvp.adapter.feedback.MsgSendStatus;
import com.talsavex.videoformat.mvp.adapter.feedback.MsgType;
import com.talsavex.videoformat.mvp.adapter.feedback.TextMsgBody;
import com.talsavex.videoformat.mvp.base.BaseFragment;
import com.talsavex.videoformat.presenter.FeedbackPresenter;
import com.talsavex.videoformat.utils.DeviceInfo;
import com.talsavex.videoformat.utils.RequestParams;
import com.talsavex.videoformat.view.video.FeedbackView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page 33: this device's earlier feedback as a chat (own messages on the right, replies on the
 * left) and a box to send a new one.
 */
public class FeedBackFragment extends BaseFragment<FeedbackView, FeedbackPresenter> implements FeedbackView {
    /**
     * The adapter is given this same list instance. It must be changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private EditText input;

    public static FeedBackFragment newInstance() {
        FeedBackFragment fragment = new FeedBackFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(getApp());
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData() {
        // All view lookups run here through getView(), so this step needs the fragment's view to
        // exist already.
        Toolbar toolbar = getView().findViewById(R.id.toolbar);
        toolbar.setTitle("意见反馈");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        RecyclerView recyclerView = getView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageAdapter(getContext(), messages);
        recyclerView.setAdapter(adapter);
        input = getView().findViewById(R.id.et_feedback);
        getView().findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means text made only of spaces counts as empty and is never sent.
                String content = input.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort("请输入反馈内容");
                    return;
                }
                Map<String, String> params = RequestParams.feedbackParams(content);
                // device_id is added to the feedback parameters so the new message is tied to the
                // same key that loadFeedbacks queries by.
                params.put("device_id", DeviceInfo.getDeviceKey());
                getPresenter().sendFeedback(content, params);
            }
        });
        loadFeedbacks();
    }

    private void loadFeedbacks() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", DeviceInfo.getDeviceKey());
        getPresenter().loadFeedbacks(params);
    }

    @Override
    public void showFeedbacks(FeedBacks feedBacks) {
        // The list is cleared before refilling, so each load replaces the history instead of
        // appending to it. A null result list leaves the chat empty.
        messages.clear();
        if (feedBacks.getResults() != null) {
            for (Results result : feedBacks.getResults()) {
                ChatMessage message = new ChatMessage();
                message.setId(String.valueOf(result.getAid()));
                message.setType(MsgType.TEXT);
                // type 0 is what this device sent; anything else is a reply to it
                message.setPosition(result.getType() == 0 ? "right" : "left");
                message.setStatus(MsgSendStatus.SENT);
                message.setBody(new TextMsgBody(result.getContent()));
                messages.add(message);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * FeedbackPresenter reports a sent message here ("反馈成功").
     */
    @Override
    public void showFeedbackError(String message) {
        ToastUtils.showShort(message);
        // The box is cleared and the history reloaded, so the sent text shows up as it comes back
        // from the server, not as a local copy.
        input.setText("");
        loadFeedbacks();
    }

    @Override
    public void onError(Throwable e) {
        // The typed text stays in the box, so the user can press send again after any failure.
        ToastUtils.showShort("网络连接错误");
    }

    @Override
    public void hideLoading() {
    }
}
