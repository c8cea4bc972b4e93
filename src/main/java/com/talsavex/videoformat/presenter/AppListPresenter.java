/*
 * Fetches app entries from the HTTP API and passes them to the attached list view, or reports a
 * failure to it. Each view call is guarded by isViewAttached, so a callback that runs after the
 * view is detached does nothing.
 */
package com.talsavex.videoformat.presenter;

import com.talsavex.videoformat.App;
import com.talsavex.videoformat.bean.MyAppInfo;
import com.talsavex.videoformat.http.callback.ResultCallback;
import com.talsavex.videoformat.mvp.base.BasePresenter;
import com.talsavex.videoformat.view.video.AppListView;

import java.util.List;

public class AppListPresenter extends BasePresenter<AppListView> {
    public AppListPresenter(App application) {
        super(application);
    }

    public void loadAppList() {
        if (isViewAttached()) {
            getView().hideLoading();
        }

        // On failure, the code and message are dropped and the view receives onError with a null
        // throwable.
        request(getHttpApi().getMyAppList(), new ResultCallback<List<MyAppInfo>>() {
            @Override
            public void onSuccess(List<MyAppInfo> list) {
                if (isViewAttached()) {
                    getView().showAppList(list);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    getView().onError(null);
                }
            }
        });
    }
}
