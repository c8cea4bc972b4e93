/*
 * Requests help entries from the HTTP API and shows them in the help view, or reports an error.
 * Each view call is made only while a view is attached.
 */
package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.HelpBean;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.HelpView;

import java.util.List;

public class HelpPresenter extends BasePresenter<HelpView> {
    public HelpPresenter(App application) {
        super(application);
    }

    public void loadHelp() {
        if (isViewAttached()) {
            getView().hideLoading();
        }
        request(getHttpApi().getHelp(), new ResultCallback<List<HelpBean>>() {
            @Override
            public void onSuccess(List<HelpBean> list) {
                if (isViewAttached()) {
                    getView().showHelpList(list);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    // A failed request drops the code and message and calls onError with null.
                    getView().onError(null);
                }
            }
        });
    }
}
