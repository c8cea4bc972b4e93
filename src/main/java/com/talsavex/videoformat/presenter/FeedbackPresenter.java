/*
 * Loads past feedback and sends new feedback through the HTTP API, each request carrying a map of
 * extra parameters. The feedback list arrives as a JSON string and is parsed here into FeedBacks
 * before it reaches the view. A successful send only produces a fixed message.
 */
package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.FeedBacks;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.FeedbackView;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class FeedbackPresenter extends BasePresenter<FeedbackView> {
    public FeedbackPresenter(App application) {
        super(application);
    }

    public void loadFeedbacks(Map<String, String> submitMap) {
        request(getHttpApi().getFeedbackList(submitMap), new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                GsonBuilder gsonBuilder = new GsonBuilder();
                // Date fields in the JSON must follow the pattern yyyy-MM-dd HH:mm:ss; otherwise
                // Gson fails the parse.
                gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
                // The anonymous TypeToken gives Gson the target type. The parse runs directly in
                // onSuccess with no surrounding try.
                FeedBacks feedBacks = gsonBuilder.create().fromJson(json, new TypeToken<FeedBacks>() {
                }.getType());
                if (getView() != null) {
                    getView().showFeedbacks(feedBacks);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (getView() != null) {
                    // Both requests report failure with a new, empty Throwable, so neither the
                    // server code nor the message reaches the view.
                    getView().onError(new Throwable());
                }
            }
        });
    }

    public void sendFeedback(String content, Map<String, String> submitMap) {
        request(getHttpApi().feedback(content, submitMap), new ResultCallback<String>() {
            @Override
            public void onSuccess(String json) {
                if (getView() != null) {
                    // A successful send is announced through showFeedbackError with a fixed
                    // success text; the response body is not read.
                    getView().showFeedbackError("反馈成功");
                }
            }

            @Override
            public void onError(int code, String message) {
                if (getView() != null) {
                    getView().onError(new Throwable());
                }
            }
        });
    }
}
